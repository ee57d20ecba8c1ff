package signin;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>Used for sign in.</p>
 */
public final class ResolveAccountResult extends u6.a_2 {

    public static final Parcelable.Creator<ResolveAccountResult> CREATOR = new ResolveAccountResultCreator();

    final int versionCode;
    private final p6.a_2 connectionResult;
    private final t6.h0_2 accountResponse;

    ResolveAccountResult(int versionCode, p6.a_2 connectionResult, t6.h0_2 accountResponse) {

        this.versionCode = versionCode;

        this.connectionResult = connectionResult;
        this.accountResponse = accountResponse;
    }

    /**
     * Returns null when field 2 was absent from the parcel.
     */
    public final p6.a_2 getConnectionResult() {

        return connectionResult;
    }

    /**
     * Returns null when field 3 was absent from the parcel.
     */
    public final t6.h0_2 getAccountResponse() {

        return accountResponse;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {

        int i = u6.b_2.a(out);
        // Field ids 1 to 3 must match ResolveAccountResultCreator.
        u6.b_2.j(out, 1, versionCode);
        u6.b_2.p(out, 2, connectionResult, flags, false);

        u6.b_2.p(out, 3, accountResponse, flags, false);

        u6.b_2.b(out, i);
    }
}
