package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdBreakStatusCreator implements Parcelable.Creator {
	
	@Override
	public final Object createFromParcel(Parcel parcel) {
		String contentId = null;
		String subtypeString = null;
		long trackId = 0;
		long startTime = 0;
		long endTime = 0;
		int propertyType = SafeParcelReader.validateObjectHeader(parcel);
		while (parcel.dataPosition() < propertyType) {
			int propertyHeader = SafeParcelReader.readHeader(parcel);
			int propertyId = SafeParcelReader.getFieldId(propertyHeader);
			switch (propertyId) {
			case 2:
				trackId = SafeParcelReader.readLong(parcel, propertyHeader);
				break;
			case 3:
				startTime = SafeParcelReader.readLong(parcel, propertyHeader);
				break;
			case 4:
				contentId = SafeParcelReader.createString(parcel, propertyHeader);
				break;
			case 5:
				subtypeString = SafeParcelReader.createString(parcel, propertyHeader);
				break;
			case 6:
				endTime = SafeParcelReader.readLong(parcel, propertyHeader);
				break;
			default:
				SafeParcelReader.skipUnknownField(parcel, propertyHeader);
				break;
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, propertyType);
		return new AdBreakStatus(trackId, startTime, contentId, subtypeString, endTime);
	}

	@Override
	public final Object[] newArray(int size) {
		return new AdBreakStatus[size];
    }

}
