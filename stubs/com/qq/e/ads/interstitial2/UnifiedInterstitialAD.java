// Stand-in for the Tencent GDT ad SDK (com.qq.e.union:union), which no registry serves: only the members this app calls. It never loads an ad.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

/**
 * An interstitial slot. loadAD always ends in onNoAD (code 5004) on the main thread; show, close
 * and destroy have nothing to act on.
 */
public class UnifiedInterstitialAD {

    private final String posId;
    private UnifiedInterstitialADListener listener;
    private VideoOption videoOption;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Kept but never read here, whereas the SDK applies these video options to the ad it loads.
     */
    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void loadAD() {
        final UnifiedInterstitialADListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onNoAD(new AdError(5004, "没有广告")));
        }
    }

    /**
     * Empty here, whereas the SDK displays the loaded interstitial.
     */
    public void show() {
    }

    public void close() {
    }

    public void destroy() {
        listener = null;
    }
}
