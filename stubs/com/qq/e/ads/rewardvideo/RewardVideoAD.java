// Stand-in for the Tencent GDT ad SDK (com.qq.e.union:union), which no registry serves: only the members this app calls. It never loads an ad.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

/**
 * A reward video slot. loadAD always ends in onError (code 5004, no ad) on the main thread, so
 * there is never anything to show.
 */
public class RewardVideoAD {

    private final String posId;
    private final RewardVideoADListener listener;
    /**
     * Kept but never read here; the SDK uses it to choose whether the video plays with sound.
     */
    private final boolean volumeOn;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
        this.volumeOn = volumeOn;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new AdError(5004, "没有广告")));
    }

    /**
     * Nothing was loaded, so nothing is shown.
     */
    public void showAD() {
    }
}
