package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

public final class u5132u7285u6668u7432u953eu6463u85cdu52a9u59deu6718u894fu95bf_2 implements Parcelable.Creator {
	
	@Override
	public final Object createFromParcel(Parcel parcel) {
		String contentId = null;
		String subtypeString = null;
		long trackId = 0;
		long startTime = 0;
		long endTime = 0;
		int propertyType = u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.鴐杽耊(parcel);
		while (parcel.dataPosition() < propertyType) {
			int propertyHeader = u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.飇酅繟娓櫙絾氡丷叹絅(parcel);
			int propertyId = u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.秹峑賖駵跷锑楿仴逴晌緶圹(propertyHeader);
			switch (propertyId) {
			case 2:
				trackId = u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.昭笝覊苘祥棌豭爀頝(parcel, propertyHeader);
				break;
			case 3:
				startTime = u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.昭笝覊苘祥棌豭爀頝(parcel, propertyHeader);
				break;
			case 4:
				contentId = u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.竝嬨签婡鑂(parcel, propertyHeader);
				break;
			case 5:
				subtypeString = u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.竝嬨签婡鑂(parcel, propertyHeader);
				break;
			case 6:
				endTime = u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.昭笝覊苘祥棌豭爀頝(parcel, propertyHeader);
				break;
			default:
				u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.爟溍橵胝亟屣(parcel, propertyHeader);
				break;
			}
		}
		u9188u6eb1u9389u7ce3u67a1u737d.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2.圣褁茗鯥突覤酰汓糎(parcel, propertyType);
		return new u8ef3u87c9u5445u6746u7814u6699u9183u6571_2(trackId, startTime, contentId, subtypeString, endTime);
	}

	@Override
	public final Object[] newArray(int size) {
		return new u8ef3u87c9u5445u6746u7814u6699u9183u6571_2[size];
    }

}
