package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class MediaInfoCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		String sessionId = null;
		VastAdsRequest textTrackStyle = null;
		String subtitle = null;
		String image = null;
		String poster = null;
		long startAbsoluteTime = 0;
		long duration = 0;
		int streamType = 0;
		String contentId = null;
		String contentType = null;
		MediaMetadata adBreakInfo = null;
		ArrayList tracks = null;
		TextTrackStyle metadata = null;
		String entity = null;
		ArrayList adBreakClips = null;
		ArrayList queueItems = null;
		String title = null;
		int propertyType = SafeParcelReader.validateObjectHeader(parcel);
		while (parcel.dataPosition() < propertyType) {
			int propertyHeader = SafeParcelReader.readHeader(parcel);
			switch (SafeParcelReader.getFieldId(propertyHeader)) {
			case 2:
				contentId = SafeParcelReader.createString(parcel, propertyHeader);
				break;
			case 3:
				streamType = SafeParcelReader.readInt(parcel, propertyHeader);
				break;
			case 4:
				contentType = SafeParcelReader.createString(parcel, propertyHeader);
				break;
			case 5:
				adBreakInfo = SafeParcelReader.createParcelable(parcel, propertyHeader, MediaMetadata.CREATOR);
				break;
			case 6:
				duration = SafeParcelReader.readLong(parcel, propertyHeader);
				break;
			case 7:
				tracks = SafeParcelReader.createTypedList(parcel, propertyHeader, MediaTrack.CREATOR);
				break;
			case 8:
				metadata = SafeParcelReader.createParcelable(parcel, propertyHeader, TextTrackStyle.CREATOR);
				break;
			case 9:
				entity = SafeParcelReader.createString(parcel, propertyHeader);
				break;
			case 10:
				adBreakClips = SafeParcelReader.createTypedList(parcel, propertyHeader, AdBreakInfo.CREATOR);
				break;
			case 11:
				queueItems = SafeParcelReader.createTypedList(parcel, propertyHeader, AdBreakClipInfo.CREATOR);
				break;
			case 12:
				sessionId = SafeParcelReader.createString(parcel, propertyHeader);
				break;
			case 13:
				textTrackStyle = SafeParcelReader.createParcelable(parcel, propertyHeader, VastAdsRequest.CREATOR);
				break;
			case 14:
				startAbsoluteTime = SafeParcelReader.readLong(parcel, propertyHeader);
				break;
			case 15:
				title = SafeParcelReader.createString(parcel, propertyHeader);
				break;
			case 16:
				subtitle = SafeParcelReader.createString(parcel, propertyHeader);
				break;
			case 17:
				image = SafeParcelReader.createString(parcel, propertyHeader);
				break;
			case 18:
				poster = SafeParcelReader.createString(parcel, propertyHeader);
				break;
			default:
				SafeParcelReader.skipUnknownField(parcel, propertyHeader);
				break;
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, propertyType);
		return new MediaInfo(contentId, streamType, contentType, adBreakInfo, duration, tracks, metadata, entity, adBreakClips, queueItems, sessionId, textTrackStyle, startAbsoluteTime, title, subtitle, image, poster);
	}

	@Override
	public final Object[] newArray(int size) {
		return new MediaInfo[size];
    }
}
