/*
 * Rebuilds an AccountResult from a Parcel by reading safe-parcel fields until the end offset taken
 * from the object header.
 */
package signin;

import com.google.android.gms.common.internal.zat;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AccountResultCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {

		int end = SafeParcelReader.validateObjectHeader(parcel);

		zat response = null;

		int versionCode = 0;

		// Fields may come in any order; unknown ids are skipped, and a missing field leaves 0 or
		// null in place.
		while (parcel.dataPosition() < end) {

			int header = SafeParcelReader.readHeader(parcel);
			int fieldId = SafeParcelReader.getFieldId(header);

			switch (fieldId) {

				case 1:

					versionCode = SafeParcelReader.readInt(parcel, header);
					break;

				case 2:

					response = (zat) SafeParcelReader.createParcelable(parcel, header, zat.CREATOR);
					break;

				default:
					SafeParcelReader.skipUnknownField(parcel, header);
					break;
			}
		}

		// Fails if reading did not stop exactly at the end offset.
		SafeParcelReader.ensureAtEnd(parcel, end);

		return new AccountResult(versionCode, response);
	}

	@Override
	public final Object[] newArray(int size) {

		return new AccountResult[size];
	}
}
