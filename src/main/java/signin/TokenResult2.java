/*
 * Carries a list of strings and a token string through a Parcel as safe-parcel fields 1 and 2,
 * read back by TokenResultCreator; SignInCallbacksStub reads one in transaction 9.
 */
package signin;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.api.Result;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

/**
 * Result carrying a string list and an optional token; it succeeds when the token is present.
 */
public final class TokenResult2 extends AbstractSafeParcelable implements Result {

    public static final Parcelable.Creator<TokenResult2> CREATOR = new TokenResultCreator();

    private final List scopes;
    private final String token;

    public TokenResult2(List scopes, String token) {
        this.scopes = scopes;
        this.token = token;
    }

    @Override
    public final Status getStatus() {
        // Only null counts as absent, so an empty token string still gives RESULT_SUCCESS; the
        // list plays no part.
        if (token != null) {
            return Status.RESULT_SUCCESS;
        } else {
            return Status.RESULT_CANCELED;
        }
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {

        List list = this.scopes;
        int i = SafeParcelWriter.beginObjectHeader(out);

        // Ids 1 and 2 must match the case labels in TokenResultCreator.
        SafeParcelWriter.writeStringList(out, 1, list, false);

        SafeParcelWriter.writeString(out, 2, token, false);

        SafeParcelWriter.finishObjectHeader(out, i);
    }
}
