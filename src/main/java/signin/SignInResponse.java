package signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

/**
 * Result carrying a status code and an optional intent.
 */
public final class SignInResponse extends u6.a_2 implements q6.j_2 {

    /**
     * The creator reads field ids 1 to 3, so the writer and the reader must change together.
     */
    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();

    final int versionCode;
    private int statusCode;
    private Intent data;

    /**
     * Package-private. Instances come from the creator.
     */
    SignInResponse(int versionCode, int statusCode, Intent data) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.data = data;
    }

    @Override
    public final Status H() {
        // A status code of 0 means success.
        if (statusCode == 0) {
            return Status.f;
        } else {
            return Status.j;
        }
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {

        int versionCode = this.versionCode;
        // The value returned by the opening call must be passed to the closing call once all
        // fields are written.
        int i = u6.b_2.a(out);

        // Field ids 1 to 3: version code, status code, intent.
        u6.b_2.j(out, 1, versionCode);
        u6.b_2.j(out, 2, statusCode);
        u6.b_2.p(out, 3, data, flags, false);

        u6.b_2.b(out, i);
    }
}
