package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AccountResultCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {

		// Fields absent from the parcel keep 0 or null.
		int end = SafeParcelReader.y(parcel);

		t6.f0_2 response = null;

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

					response = (t6.f0_2) SafeParcelReader.f(parcel, header, t6.f0_2.CREATOR);
					break;

				default:
					SafeParcelReader.x(parcel, header);
					break;
			}
		}

		SafeParcelReader.l(parcel, end);

		return new AccountResult(versionCode, response);
	}

	@Override
	public final Object[] newArray(int size) {

		return new AccountResult[size];
	}
}
