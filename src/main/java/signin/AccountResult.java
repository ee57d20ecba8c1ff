/*
 * Carries an int version code and a zat value across a Parcel in safe-parcel form;
 * AccountResultCreator rebuilds it by the same field ids.
 */
package signin;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.zat;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>SafeParcelable holding a version code and a nested parcelable.</p>
 */
public final class AccountResult extends AbstractSafeParcelable {

    public static final Parcelable.Creator<AccountResult> CREATOR = new AccountResultCreator();

    final int versionCode;
    final zat response;

    AccountResult(int versionCode, zat response) {

        this.versionCode = versionCode;

        this.response = response;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {

        // The position returned here lets finishObjectHeader write the object's size. Field 1 is
        // the version code and field 2 the response, matching the creator's switch.
        int i = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, versionCode);
        SafeParcelWriter.writeParcelable(out, 2, response, flags, false);

        SafeParcelWriter.finishObjectHeader(out, i);
    }
}
