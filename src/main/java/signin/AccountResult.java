package signin;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>SafeParcelable holding a version code and a nested parcelable.</p>
 */
public final class AccountResult extends u6.a_2 {

    /**
     * The creator reads field 1 as the version code and field 2 as the nested value.
     */
    public static final Parcelable.Creator<AccountResult> CREATOR = new AccountResultCreator();

    final int versionCode;
    final t6.f0_2 response;

    AccountResult(int versionCode, t6.f0_2 response) {

        this.versionCode = versionCode;

        this.response = response;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {

        int i = u6.b_2.a(out);
        // The field ids must match AccountResultCreator.
        u6.b_2.j(out, 1, versionCode);
        u6.b_2.p(out, 2, response, flags, false);

        u6.b_2.b(out, i);
    }
}
