/*
 * Rebuilds a MediaInfo from a SafeParcel-encoded Parcel. createFromParcel walks the property
 * headers up to the end recorded in the object header, routes each one by field id into a local,
 * and skips ids it does not know. It requires the position to land exactly on the end before
 * calling the MediaInfo constructor. Absent fields stay null, or 0 for the numbers, and the order
 * of fields in the parcel does not matter.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class MediaInfoCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		String entity = null;
		VastAdsRequest vmapAdsRequest = null;
		String contentUrl = null;
		String hlsSegmentFormat = null;
		String hlsVideoSegmentFormat = null;
		long startAbsoluteTime = 0;
		long duration = 0;
		int streamType = 0;
		String contentId = null;
		String contentType = null;
		MediaMetadata metadata = null;
		ArrayList tracks = null;
		TextTrackStyle textTrackStyle = null;
		String customData = null;
		ArrayList adBreaks = null;
		ArrayList adBreakClips = null;
		String atvEntity = null;
		// The returned end is the absolute parcel position where this object's data stops. The
		// loop therefore reads only this object, even inside a larger parcel.
		int end = SafeParcelReader.validateObjectHeader(parcel);
		while (parcel.dataPosition() < end) {
			int propertyHeader = SafeParcelReader.readHeader(parcel);
			// If an id appears twice, the later value overwrites the earlier one.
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
				// Nested objects and lists are built by the CREATOR passed in, with one call per
				// element for the typed lists.
				metadata = SafeParcelReader.createParcelable(parcel, propertyHeader, MediaMetadata.CREATOR);
				break;
			case 6:
				duration = SafeParcelReader.readLong(parcel, propertyHeader);
				break;
			case 7:
				tracks = SafeParcelReader.createTypedList(parcel, propertyHeader, MediaTrack.CREATOR);
				break;
			case 8:
				textTrackStyle = SafeParcelReader.createParcelable(parcel, propertyHeader, TextTrackStyle.CREATOR);
				break;
			case 9:
				customData = SafeParcelReader.createString(parcel, propertyHeader);
				break;
			case 10:
				adBreaks = SafeParcelReader.createTypedList(parcel, propertyHeader, AdBreakInfo.CREATOR);
				break;
			case 11:
				adBreakClips = SafeParcelReader.createTypedList(parcel, propertyHeader, AdBreakClipInfo.CREATOR);
				break;
			case 12:
				entity = SafeParcelReader.createString(parcel, propertyHeader);
				break;
			case 13:
				vmapAdsRequest = SafeParcelReader.createParcelable(parcel, propertyHeader, VastAdsRequest.CREATOR);
				break;
			case 14:
				startAbsoluteTime = SafeParcelReader.readLong(parcel, propertyHeader);
				break;
			case 15:
				atvEntity = SafeParcelReader.createString(parcel, propertyHeader);
				break;
			case 16:
				contentUrl = SafeParcelReader.createString(parcel, propertyHeader);
				break;
			case 17:
				hlsSegmentFormat = SafeParcelReader.createString(parcel, propertyHeader);
				break;
			case 18:
				hlsVideoSegmentFormat = SafeParcelReader.createString(parcel, propertyHeader);
				break;
			default:
				SafeParcelReader.skipUnknownField(parcel, propertyHeader);
				break;
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, end);
		// Arguments follow field-id order, from id 2 first to id 18 last, so argument n carries
		// field n+1.
		return new MediaInfo(contentId, streamType, contentType, metadata, duration, tracks, textTrackStyle, customData, adBreaks, adBreakClips, entity, vmapAdsRequest, startAbsoluteTime, atvEntity, contentUrl, hlsSegmentFormat, hlsVideoSegmentFormat);
	}

	@Override
	public final Object[] newArray(int size) {
		return new MediaInfo[size];
    }
}
