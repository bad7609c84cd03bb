// Stand-in for the Pangle ad SDK (com.pangle.cn:ads-sdk-pro / mediation-sdk), which no registry serves: only the members this app calls. It never loads an ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * SDK entry. init then start make it ready (start reports success); every ad load then answers
 * "no ad" (code 20001) on the main thread.
 */
public class TTAdSdk {

    /** The error code of a load that found no ad. */
    static final int NO_AD = 20001;

    private static TTAdConfig config;
    private static boolean ready;

    /**
     * Ignores the slot and sends no request, unlike the Pangle SDK, which fetches an ad.
     */
    private static final TTAdNative NO_AD_NATIVE = new TTAdNative() {
        @Override
        public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(NO_AD, "没有广告"));
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(NO_AD, "没有广告"));
        }
    };

    private static final TTAdManager AD_MANAGER = context -> NO_AD_NATIVE;

    public interface Callback {

        void success();

        void fail(int code, String msg);
    }

    /**
     * The context is ignored and nothing is set up; only the config is kept, for start to check.
     */
    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (config == null) {
            main.post(() -> callback.fail(4000, "TTAdSdk.init has not been called"));
            return;
        }
        ready = true;
        main.post(callback::success);
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
