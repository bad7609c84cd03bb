// Stand-in for com.google.android.gms.cast.AdBreakStatus (play-services-cast): the registry serves
// play-services-cast only at 18.1.0, older than the creators in src/main/java/com/google/android/gms/cast
// were written for. Only what those creators use.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class AdBreakStatus implements Parcelable {

    public static final Parcelable.Creator<AdBreakStatus> CREATOR = new AdBreakStatusCreator();

    private final long currentBreakTimeInMs;
    private final long currentBreakClipTimeInMs;
    private final String breakId;
    private final String breakClipId;
    private final long whenSkippableInMs;

    /**
     * Set only through this package-private constructor and read only by writeToParcel; the stub
     * has none of the real class's getters.
     */
    AdBreakStatus(long currentBreakTimeInMs, long currentBreakClipTimeInMs, String breakId,
            String breakClipId, long whenSkippableInMs) {
        this.currentBreakTimeInMs = currentBreakTimeInMs;
        this.currentBreakClipTimeInMs = currentBreakClipTimeInMs;
        this.breakId = breakId;
        this.breakClipId = breakClipId;
        this.whenSkippableInMs = whenSkippableInMs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeLong(dest, 2, currentBreakTimeInMs);
        SafeParcelWriter.writeLong(dest, 3, currentBreakClipTimeInMs);
        SafeParcelWriter.writeString(dest, 4, breakId, false);
        SafeParcelWriter.writeString(dest, 5, breakClipId, false);
        SafeParcelWriter.writeLong(dest, 6, whenSkippableInMs);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
