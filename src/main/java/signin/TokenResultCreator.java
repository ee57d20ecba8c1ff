/*
 * Rebuilds a TokenResult2 from a Parcel, reading field 1 as a string list and field 2 as a string
 * until the end offset from the object header.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class TokenResultCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {

		int end = SafeParcelReader.validateObjectHeader(parcel);

		ArrayList scopes = null;

		String token = null;

		while (parcel.dataPosition() < end) {

			int header = SafeParcelReader.readHeader(parcel);
			int fieldId = SafeParcelReader.getFieldId(header);

			switch (fieldId) {

				case 1:

					scopes = SafeParcelReader.createStringList(parcel, header);
					break;

				case 2:

					token = SafeParcelReader.createString(parcel, header);
					break;

				default:
					SafeParcelReader.skipUnknownField(parcel, header);
					break;
			}
		}

		SafeParcelReader.ensureAtEnd(parcel, end);

		// A parcel without field 2 leaves token null, so the result's getStatus gives
		// RESULT_CANCELED; without field 1 the list is null.
		return new TokenResult2(scopes, token);
	}

	@Override
	public final Object[] newArray(int size) {

		return new TokenResult2[size];
	}
}
