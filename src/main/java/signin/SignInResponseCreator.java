/*
 * Rebuilds a SignInResponse from a Parcel by reading safe-parcel fields up to the end offset from
 * the object header, mapping ids 1, 2 and 3 to version code, status code and Intent.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInResponseCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {

        int end = SafeParcelReader.validateObjectHeader(parcel);

        int versionCode = 0;
        // If field 2 is absent, statusCode stays 0, which SignInResponse.getStatus reports as
        // RESULT_SUCCESS.
        int statusCode = 0;

        android.content.Intent data = null;

        while (parcel.dataPosition() < end) {

            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);

            switch (fieldId) {

                case 1:

                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;

                case 2:

                    statusCode = SafeParcelReader.readInt(parcel, header);
                    break;

                case 3:

                    data = (android.content.Intent) SafeParcelReader.createParcelable(parcel, header, android.content.Intent.CREATOR);
                    break;

                default:
                    // Unknown ids are skipped, and ensureAtEnd below fails if reading overshoots
                    // or stops short of the end offset.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, end);

        return new SignInResponse(versionCode, statusCode, data);
    }

    @Override
    public final Object[] newArray(int size) {

        return new SignInResponse[size];
    }
}
