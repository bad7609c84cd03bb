// Stand-in for com.google.android.gms.cast.AdBreakInfo (play-services-cast): the registry serves
// play-services-cast only at 18.1.0, older than the creators in src/main/java/com/google/android/gms/cast
// were written for. Only what those creators use.
package com.google.android.gms.cast;

import android.os.Parcelable;

public class AdBreakInfo extends EmptyParcelable {

    public static final Parcelable.Creator<AdBreakInfo> CREATOR = creator(AdBreakInfo::new, AdBreakInfo[]::new);
}
