package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds a SignInResponse by field id. Fields absent from the parcel keep 0 or null.
 */
public final class SignInResponseCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {

        int end = SafeParcelReader.y(parcel);

        int versionCode = 0;
        int statusCode = 0;

        android.content.Intent data = null;

        // Fields may arrive in any order. A repeated id overwrites the earlier value.
        while (parcel.dataPosition() < end) {

            int header = SafeParcelReader.r(parcel);
            int fieldId = SafeParcelReader.m(header);

            switch (fieldId) {

                case 1:

                    versionCode = SafeParcelReader.t(parcel, header);
                    break;

                case 2:

                    statusCode = SafeParcelReader.t(parcel, header);
                    break;

                case 3:

                    data = (android.content.Intent) SafeParcelReader.f(parcel, header, android.content.Intent.CREATOR);
                    break;

                // Unrecognised field ids are not stored.
                default:
                    SafeParcelReader.x(parcel, header);
                    break;
            }
        }

        // Runs after the loop and receives the end position computed before it.
        SafeParcelReader.l(parcel, end);

        return new SignInResponse(versionCode, statusCode, data);
    }

    @Override
    public final Object[] newArray(int size) {

        return new SignInResponse[size];
    }
}
