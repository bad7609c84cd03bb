package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class u5723u8901u8317u9be5u7a81u89a4u9170u6c53u7cce_2 implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		String sessionId = null;
		u691fu8162u8451u785au5625u60edu63acu800au6af9u6a51.u79f9u5cd1u8cd6u99f5u8df7u9511u697fu4ef4u9034u664cu7df6u5739_2 textTrackStyle = null;
		String subtitle = null;
		String image = null;
		String poster = null;
		long startAbsoluteTime = 0;
		long duration = 0;
		int streamType = 0;
		String contentId = null;
		String contentType = null;
		u691fu8162u8451u785au5625u60edu63acu800au6af9u6a51.u8e57u90b0u9ae6_2 adBreakInfo = null;
		ArrayList tracks = null;
		u691fu8162u8451u785au5625u60edu63acu800au6af9u6a51.u5723u8901u8317u9be5u7a81u89a4u9170u6c53u7cce_2 metadata = null;
		String entity = null;
		ArrayList adBreakClips = null;
		ArrayList queueItems = null;
		String title = null;
		int propertyType = u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.鴐杽耊(parcel);
		while (parcel.dataPosition() < propertyType) {
			int propertyHeader = u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.飇酅繟娓櫙絾氡丷叹絅(parcel);
			switch (u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.秹峑賖駵跷锑楿仴逴晌緶圹(propertyHeader)) {
			case 2:
				contentId = u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.竝嬨签婡鑂(parcel, propertyHeader);
				break;
			case 3:
				streamType = u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.殠鷝蒪篝(parcel, propertyHeader);
				break;
			case 4:
				contentType = u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.竝嬨签婡鑂(parcel, propertyHeader);
				break;
			case 5:
				adBreakInfo = u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.餿蠺殇滚竅維凳侖倡儰(parcel, propertyHeader, u691fu8162u8451u785au5625u60edu63acu800au6af9u6a51.u8e57u90b0u9ae6_2.CREATOR);
				break;
			case 6:
				duration = u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.昭笝覊苘祥棌豭爀頝(parcel, propertyHeader);
				break;
			case 7:
				tracks = u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.德銘杍轏痲(parcel, propertyHeader, MediaTrack.CREATOR);
				break;
			case 8:
				metadata = u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.餿蠺殇滚竅維凳侖倡儰(parcel, propertyHeader, u691fu8162u8451u785au5625u60edu63acu800au6af9u6a51.u5723u8901u8317u9be5u7a81u89a4u9170u6c53u7cce_2.CREATOR);
				break;
			case 9:
				entity = u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.竝嬨签婡鑂(parcel, propertyHeader);
				break;
			case 10:
				adBreakClips = u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.德銘杍轏痲(parcel, propertyHeader, u691fu8162u8451u785au5625u60edu63acu800au6af9u6a51.u77feu6f61_2.CREATOR);
				break;
			case 11:
				queueItems = u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.德銘杍轏痲(parcel, propertyHeader, u77feu6f61_2.CREATOR);
				break;
			case 12:
				sessionId = u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.竝嬨签婡鑂(parcel, propertyHeader);
				break;
			case 13:
				textTrackStyle = u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.餿蠺殇滚竅維凳侖倡儰(parcel, propertyHeader, u691fu8162u8451u785au5625u60edu63acu800au6af9u6a51.u79f9u5cd1u8cd6u99f5u8df7u9511u697fu4ef4u9034u664cu7df6u5739_2.CREATOR);
				break;
			case 14:
				startAbsoluteTime = u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.昭笝覊苘祥棌豭爀頝(parcel, propertyHeader);
				break;
			case 15:
				title = u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.竝嬨签婡鑂(parcel, propertyHeader);
				break;
			case 16:
				subtitle = u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.竝嬨签婡鑂(parcel, propertyHeader);
				break;
			case 17:
				image = u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.竝嬨签婡鑂(parcel, propertyHeader);
				break;
			case 18:
				poster = u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.竝嬨签婡鑂(parcel, propertyHeader);
				break;
			default:
				u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.爟溍橵胝亟屣(parcel, propertyHeader);
				break;
			}
		}
		u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.圣褁茗鯥突覤酰汓糎(parcel, propertyType);
		return new MediaInfo(contentId, streamType, contentType, adBreakInfo, duration, tracks, metadata, entity, adBreakClips, queueItems, sessionId, textTrackStyle, startAbsoluteTime, title, subtitle, image, poster);
	}

	@Override
	public final Object[] newArray(int size) {
		return new MediaInfo[size];
    }
}
