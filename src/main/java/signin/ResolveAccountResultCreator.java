package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResolveAccountResultCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {

		// Fields absent from the parcel keep 0 or null.
		int end = SafeParcelReader.y(parcel);

		p6.a_2 connectionResult = null;
		t6.h0_2 accountResponse = null;

		int versionCode = 0;

		// Fields are read by id, so their order does not matter. A repeated id overwrites the
		// earlier value.
		while (parcel.dataPosition() < end) {

			int header = SafeParcelReader.r(parcel);
			int fieldId = SafeParcelReader.m(header);

			switch (fieldId) {

				case 1:

					versionCode = SafeParcelReader.t(parcel, header);
					break;

				case 2:

					connectionResult = (p6.a_2) SafeParcelReader.f(parcel, header, p6.a_2.CREATOR);
					break;

				case 3:

					accountResponse = (t6.h0_2) SafeParcelReader.f(parcel, header, t6.h0_2.CREATOR);
					break;

				// Unrecognised field ids are not stored.
				default:
					SafeParcelReader.x(parcel, header);
					break;
			}

		}

		SafeParcelReader.l(parcel, end);

		return new ResolveAccountResult(versionCode, connectionResult, accountResponse);
	}

	@Override
	public final Object[] newArray(int size) {

		return new ResolveAccountResult[size];
	}
}
