package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

/**
 * Result carrying a string list and an optional token; it succeeds when the token is present.
 */
public final class TokenResult2 extends u6.a_2 implements q6.j_2 {

    /**
     * The creator reads field 1 as the list and field 2 as the token.
     */
    public static final Parcelable.Creator<TokenResult2> CREATOR = new TokenResultCreator();

    private final List scopes;
    private final String token;

    public TokenResult2(List scopes, String token) {
        this.scopes = scopes;
        this.token = token;
    }

    @Override
    public final Status H() {
        // A null token reports failure no matter what the list contains.
        if (token != null) {
            return Status.f;
        } else {
            return Status.j;
        }
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {

        List list = this.scopes;
        int i = u6.b_2.a(out);

        u6.b_2.s(out, 1, list, false);

        u6.b_2.q(out, 2, token, false);

        u6.b_2.b(out, i);
    }
}
