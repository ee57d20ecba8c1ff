/*
 * Holds a version code, a ConnectionResult and a zav account response, and writes them to a Parcel
 * as safe-parcel fields 1 to 3. ResolveAccountResultCreator reads them back, and
 * SignInCallbacksStub receives one in transaction 8.
 */
package signin;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>Used for sign in.</p>
 */
public final class ResolveAccountResult extends AbstractSafeParcelable {

    public static final Parcelable.Creator<ResolveAccountResult> CREATOR = new ResolveAccountResultCreator();

    final int versionCode;
    /**
     * Both values are set only by the constructor and exposed through the getters; either may be
     * null when built from a parcel that lacks its field.
     */
    private final ConnectionResult connectionResult;
    private final zav accountResponse;

    ResolveAccountResult(int versionCode, ConnectionResult connectionResult, zav accountResponse) {

        this.versionCode = versionCode;

        this.connectionResult = connectionResult;
        this.accountResponse = accountResponse;
    }

    public final ConnectionResult getConnectionResult() {

        return connectionResult;
    }

    public final zav getAccountResponse() {

        return accountResponse;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {

        // Field ids here must stay equal to the case labels in ResolveAccountResultCreator.
        int i = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, versionCode);
        SafeParcelWriter.writeParcelable(out, 2, connectionResult, flags, false);

        SafeParcelWriter.writeParcelable(out, 3, accountResponse, flags, false);

        SafeParcelWriter.finishObjectHeader(out, i);
    }
}
