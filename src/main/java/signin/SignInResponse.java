/*
 * Wraps a version code, an int status code and an optional Intent as a Result that can cross a
 * Parcel. SignInResponseCreator reads back the fields that writeToParcel writes, and
 * SignInCallbacksStub reads one in transaction 3.
 */
package signin;

import android.content.Intent;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.api.Result;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

/**
 * Result carrying a status code and an optional intent.
 */
public final class SignInResponse extends AbstractSafeParcelable implements Result {

    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();

    final int versionCode;
    /**
     * Set only by the constructor; getStatus reads statusCode and writeToParcel writes data.
     */
    private int statusCode;
    private Intent data;

    SignInResponse(int versionCode, int statusCode, Intent data) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.data = data;
    }

    @Override
    public final Status getStatus() {
        // A status code of 0 means success.
        if (statusCode == 0) {
            return Status.RESULT_SUCCESS;
        } else {
            return Status.RESULT_CANCELED;
        }
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {

        int versionCode = this.versionCode;
        int i = SafeParcelWriter.beginObjectHeader(out);

        // Field ids 1 to 3: version code, status code, intent.
        SafeParcelWriter.writeInt(out, 1, versionCode);
        SafeParcelWriter.writeInt(out, 2, statusCode);
        SafeParcelWriter.writeParcelable(out, 3, data, flags, false);

        SafeParcelWriter.finishObjectHeader(out, i);
    }
}
