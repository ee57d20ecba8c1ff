/*
 * Reads a ResolveAccountResult back from a Parcel: field 1 is the version code, field 2 a
 * ConnectionResult and field 3 a zav, each built with its own CREATOR.
 */
package signin;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResolveAccountResultCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {

		int end = SafeParcelReader.validateObjectHeader(parcel);

		ConnectionResult connectionResult = null;
		zav accountResponse = null;

		int versionCode = 0;

		// Loops over field headers until the end offset; fields may arrive in any order and
		// unknown ids are skipped.
		while (parcel.dataPosition() < end) {

			int header = SafeParcelReader.readHeader(parcel);
			int fieldId = SafeParcelReader.getFieldId(header);

			switch (fieldId) {

				case 1:

					versionCode = SafeParcelReader.readInt(parcel, header);
					break;

				case 2:

					connectionResult = (ConnectionResult) SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
					break;

				case 3:

					accountResponse = (zav) SafeParcelReader.createParcelable(parcel, header, zav.CREATOR);
					break;

				default:
					SafeParcelReader.skipUnknownField(parcel, header);
					break;
			}

		}

		SafeParcelReader.ensureAtEnd(parcel, end);

		// Absent fields reach the constructor as 0 or null, so callers of the getters must allow
		// null.
		return new ResolveAccountResult(versionCode, connectionResult, accountResponse);
	}

	@Override
	public final Object[] newArray(int size) {

		return new ResolveAccountResult[size];
	}
}
