/*
 * Rebuilds an AdBreakStatus from a SafeParcel-encoded Parcel. createFromParcel reads field headers
 * until the object's end, storing fields 2 to 6 by id in any order. It then checks that it stopped
 * exactly at that end. Fields absent from the parcel keep their defaults: null for the ids and 0
 * for the times.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdBreakStatusCreator implements Parcelable.Creator {
	
	@Override
	public final Object createFromParcel(Parcel parcel) {
		String breakId = null;
		String breakClipId = null;
		long currentBreakTimeInMs = 0;
		long currentBreakClipTimeInMs = 0;
		long whenSkippableInMs = 0;
		int end = SafeParcelReader.validateObjectHeader(parcel);
		while (parcel.dataPosition() < end) {
			int propertyHeader = SafeParcelReader.readHeader(parcel);
			int fieldId = SafeParcelReader.getFieldId(propertyHeader);
			switch (fieldId) {
			case 2:
				currentBreakTimeInMs = SafeParcelReader.readLong(parcel, propertyHeader);
				break;
			case 3:
				currentBreakClipTimeInMs = SafeParcelReader.readLong(parcel, propertyHeader);
				break;
			case 4:
				breakId = SafeParcelReader.createString(parcel, propertyHeader);
				break;
			case 5:
				breakClipId = SafeParcelReader.createString(parcel, propertyHeader);
				break;
			case 6:
				whenSkippableInMs = SafeParcelReader.readLong(parcel, propertyHeader);
				break;
			default:
				// An unknown id is skipped by its encoded size, so a parcel written with extra
				// fields still reads.
				SafeParcelReader.skipUnknownField(parcel, propertyHeader);
				break;
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new AdBreakStatus(currentBreakTimeInMs, currentBreakClipTimeInMs, breakId, breakClipId, whenSkippableInMs);
	}

	@Override
	public final Object[] newArray(int size) {
		return new AdBreakStatus[size];
    }

}
