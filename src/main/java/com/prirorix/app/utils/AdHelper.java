/*
 * Shows ads from two SDKs, TTAdSdk and GDT, and falls back from one to the other when a load
 * fails. The reward path runs from showRewardDialog through a confirm dialog to
 * loadTtRewardVideoAd, then to loadGdtRewardVideoAd if that load errors. The full-screen path runs
 * from showFullScreenAd to a TTAdSdk full-screen video, or to loadInterstitialAd when the SDK is
 * not ready or the load errors. initAdSdk must run first, or isSdkReady stays false and only the
 * GDT interstitial is tried. The static fields hold the ads loaded last, so their listeners can
 * show them and releaseAds can destroy them.
 */
package com.prirorix.app.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.prirorix.app.cache.OCacheFactory;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import com.prirorix.app.ui.dialog.DialogHelper;

/**
 * Every member is static, so one copy of each ad field is shared by all activities that call in.
 */
public class AdHelper {

    /**
     * Every LogUtils.logDebug call in this class uses this tag.
     */
    private static final String LogTag = "ADUtil";

    /**
     * Set only in onFullScreenVideoCached. releaseAds reads it to destroy the ad through its
     * mediation manager.
     */
    private static TTFullScreenVideoAd mTTFullVideoAd;
    /**
     * Written by both the load callback and the cached callback, just before each shows the ad it
     * received.
     */
    private static TTRewardVideoAd mttRewardVideoAd;
    /**
     * Assigned before loadAD is called, so onADLoad can reach the loaded ad through this field.
     */
    private static RewardVideoAD gdtRewardVideoAD;
    /**
     * Assigned before loadAD is called, so the listener callbacks can show or destroy it.
     * releaseAds closes it and clears it to null.
     */
    private static UnifiedInterstitialAD gtdUnifiedInterstitialAD;


    /**
     * Requests a TTAdSdk reward video for the given activity and shows it as soon as a callback
     * delivers it. Any load error passes control to the GDT reward video instead.
     */
    private static void loadTtRewardVideoAd(Activity context) {
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId("YOUR_REWARD_CODE_ID")
                .setExpressViewAcceptedSize(500, 500)
                .build();

        // The listener handles both a load result and a cached result. Each of these attaches the
        // same reward listener and calls showRewardVideoAd.
        TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.logDebug(LogTag, "onError() called with: i = [" + i +
                        "], s = [" + s + "]");
                // A failed load does not end the reward flow here; the same activity is handed to
                // the GDT reward path.
                loadGdtRewardVideoAd(context);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                mttRewardVideoAd = ttRewardVideoAd;
                // The interaction listener is attached before showRewardVideoAd, so onAdShow and
                // onRewardArrived fire for this showing.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        ToastUtils.showLongToast("谢谢您的支持,看完广告将会获得三天的免广告权限嗷~~");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logDebug(LogTag, "onAdVideoBarClick() called");
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logDebug(LogTag, "onAdClose() called");
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logDebug(LogTag, "onVideoComplete() called");
                    }

                    @Override
                    public void onVideoError() {
                        LogUtils.logDebug(LogTag, "onVideoError() called");
                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                        LogUtils.logDebug(LogTag, "onRewardVerify() called with: b = [" + b + "], i = [" + i + "], s = [" + s + "], i1 = [" + i1 + "], s1 = [" + s1 + "]");
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logDebug(LogTag, "onSkippedVideo() called");
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {
                        // Granting the reward means writing OCacheFactory.AD. That is the value
                        // showRewardDialog checks with isNotNull and showFullScreenAd checks with
                        // isNull.
                        OCacheFactory.AD.set("");
                        ToastUtils.showLongToast("再次感谢您的支持,将会为您免除三天的广告显示");
                    }
                });
                mttRewardVideoAd.showRewardVideoAd(context);
            }

            @Override
            public void onRewardVideoCached() {
                LogUtils.logDebug(LogTag, "onRewardVideoCached() called");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                // Same handling as onRewardVideoAdLoad: store the ad, attach the reward listener,
                // then show it.
                mttRewardVideoAd = ttRewardVideoAd;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        ToastUtils.showLongToast("谢谢您的支持,看完广告将会获得三天的免广告权限嗷~~");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logDebug(LogTag, "onAdVideoBarClick() called");
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logDebug(LogTag, "onAdClose() called");
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logDebug(LogTag, "onVideoComplete() called");
                    }

                    @Override
                    public void onVideoError() {
                        LogUtils.logDebug(LogTag, "onVideoError() called");
                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                        LogUtils.logDebug(LogTag, "onRewardVerify() called with: b = [" + b + "], i = [" + i + "], s = [" + s + "], i1 = [" + i1 + "], s1 = [" + s1 + "]");
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logDebug(LogTag, "onSkippedVideo() called");
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {
                        OCacheFactory.AD.set("");
                        ToastUtils.showLongToast("再次感谢您的支持,将会为您免除三天的广告显示");
                    }
                });
                mttRewardVideoAd.showRewardVideoAd(context);
            }
        });
    }

    /**
     * Builds the dialog text from OCacheFactory.AD.isNotNull, so a user who has already been
     * rewarded sees a different message. The confirming button starts loadTtRewardVideoAd, and the
     * other button is given a null action.
     */
    public static void showRewardDialog(Activity context) {
        DialogHelper.showConfirmDialog(context, true,
                OCacheFactory.AD.isNotNull() ? "当前已经免广告啦,还要再次支持点点吗?\n\n万分感谢~~"
                        : "点点将会展示激励广告(大家不必点击,看完广告就行的),广告结束后将会免三天的广告显示.\n\nO(∩_∩)O谢谢您的支持.",
                "支持一下", () -> loadTtRewardVideoAd(context), "算啦算啦", null);
    }

    /**
     * Second step of the reward chain, reached only from the TTAdSdk onError callback.
     */
    private static void loadGdtRewardVideoAd(Activity context) {
        gdtRewardVideoAD = new RewardVideoAD(context, "YOUR_GDT_REWARD_POS_ID", new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // 广告数据加载成功，回调后，调用 showAD
                if (gdtRewardVideoAD != null) {
                    // The null check guards against the field having been replaced or left unset
                    // when the callback fires.
                    gdtRewardVideoAD.showAD();
                }
            }


            @Override
            public void onVideoCached() {
                // 视频素材缓存成功
                LogUtils.logDebug(LogTag, "onVideoCached: ");
            }

            @Override
            public void onADShow() {
                ToastUtils.showLongToast("谢谢您的支持,看完广告将会获得三天的免广告权限嗷~~");
                LogUtils.logDebug(LogTag, "onADShow: ");
            }

            @Override
            public void onADExpose() {
                LogUtils.logDebug(LogTag, "onADExpose: ");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // 广告可计费的有效曝光，返回激励，在此回调发放奖励
                OCacheFactory.AD.set("");
                ToastUtils.showLongToast("再次感谢您的支持,将会为您免除三天的广告显示");
                LogUtils.logDebug(LogTag, "onReward: ");
            }

            @Override
            public void onADClick() {
                LogUtils.logDebug(LogTag, "onADClick: ");
            }

            @Override
            public void onVideoComplete() {
                // 视频素材播放完毕，或者视频播放出错时，会回调此方法
                LogUtils.logDebug(LogTag, "onVideoComplete: ");
            }

            @Override
            public void onADClose() {
                // 广告被关闭
                LogUtils.logDebug(LogTag, "onADClose: ");
            }

            @Override
            public void onError(AdError error) {
                // Only logs; the reward chain has no further fallback after GDT.
                LogUtils.logDebug(LogTag, "onError: ");
            }
        }, true);
        // Called after the field assignment above, so onADLoad finds gdtRewardVideoAD set.
        gdtRewardVideoAD.loadAD();
    }

    /**
     * Does nothing when OCacheFactory.AD is not null, for example after a reward has been granted.
     * Otherwise it tries a TTAdSdk full-screen video first, then the GDT interstitial.
     */
    public static void showFullScreenAd(Activity context) {
        if (OCacheFactory.AD.isNull()) {
            // When TTAdSdk has not finished starting, the code goes straight to the GDT
            // interstitial instead of trying to load.
            if (TTAdSdk.isSdkReady()) {
                TTAdSdk.getAdManager()
                        .createAdNative(context)
                        .loadFullScreenVideoAd(new AdSlot.Builder()
                                        .setCodeId("YOUR_FULLSCREEN_CODE_ID")
                                        .setExpressViewAcceptedSize(500, 500)
                                        .setSupportDeepLink(true)
                                        .setMediationAdSlot(new MediationAdSlot.Builder()
                                                .setMuted(true)
                                                .build())
                                        .build(),
                                new TTAdNative.FullScreenVideoAdListener() {
                                    @Override
                                    public void onError(int i, String s) {
                                        LogUtils.logDebug(LogTag, "onError() called with: i = [" + i + "], s = [" + s + "]");
                                        // A load error switches to the GDT interstitial for the
                                        // same activity.
                                        loadInterstitialAd(context);
                                    }

                                    @Override
                                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                                        // Only logs; showing waits for the cached callback below,
                                        // which receives the same kind of ad object.
                                        LogUtils.logDebug(LogTag, "onFullScreenVideoAdLoad() called with: ad = [" + ttFullScreenVideoAd + "]");
                                    }

                                    @Override
                                    public void onFullScreenVideoCached() {
                                        LogUtils.logDebug(LogTag, "onFullScreenVideoCached() called");
                                    }

                                    @Override
                                    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                                        LogUtils.logDebug(LogTag, "onFullScreenVideoCached() called with: ad = [" + ttFullScreenVideoAd + "]");
                                        // Kept in the field so releaseAds can destroy it later.
                                        mTTFullVideoAd = ttFullScreenVideoAd;
                                        mTTFullVideoAd.showFullScreenVideoAd(context);
                                    }
                                });
            } else {
                loadInterstitialAd(context);
            }
        }
    }

    /**
     * Both SDKs are initialised from the Application context. TTAdSdk needs init before start, and
     * readiness is later checked through isSdkReady.
     */
    public static void initAdSdk(Application context) {
        GDTAdSdk.initWithoutStart(context, "YOUR_GDT_APP_ID");
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId("YOUR_PANGLE_APP_ID")
                .supportMultiProcess(true)
                .build());
        // Both callbacks are empty, so a failed start is not reported. It only shows up as
        // isSdkReady returning false in showFullScreenAd.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() { /* SDK 初始化成功 */ }

            @Override
            public void fail(int code, String msg) { /* SDK 初始化失败 */ }
        });
    }

    /**
     * Frees the interstitial and the full-screen ad held in the static fields. Because each field
     * is set to null after destroying, a second call finds nothing to free.
     */
    public static void releaseAds() {
        if (gtdUnifiedInterstitialAD != null) {
            // close stops playback before destroy releases the ad.
            gtdUnifiedInterstitialAD.close();//停止播放并关闭广告
            gtdUnifiedInterstitialAD.destroy();
            gtdUnifiedInterstitialAD = null;
        }

        // The full-screen ad is destroyed only through its mediation manager. If
        // getMediationManager returns null, the field keeps the ad.
        if (mTTFullVideoAd != null && mTTFullVideoAd.getMediationManager() != null) {
            mTTFullVideoAd.getMediationManager().destroy();
            mTTFullVideoAd = null;
        }
    }

    /**
     * Fallback for the full-screen path. It builds a GDT interstitial whose listener shows the ad
     * on receipt and destroys it on close or on no-ad.
     */
    private static void loadInterstitialAd(Activity context) {
        gtdUnifiedInterstitialAD = new UnifiedInterstitialAD(context, "YOUR_INTERSTITIAL_POS_ID", new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // 广告被获取成功
                if (!context.isFinishing() && gtdUnifiedInterstitialAD != null) {
                    gtdUnifiedInterstitialAD.show();
                }
                LogUtils.logDebug(LogTag, "onADReceive() called");
            }

            @Override
            public void onVideoCached() {
                LogUtils.logDebug(LogTag, "onVideoCached() called");
            }

            @Override
            public void onNoAD(AdError adError) {
                //广告加载错误
                if (gtdUnifiedInterstitialAD != null) {
                    // A failed load destroys the ad object but leaves the field set; releaseAds
                    // later clears it.
                    gtdUnifiedInterstitialAD.destroy();
                }
                LogUtils.logDebug(LogTag, "onNoAD: " + adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {
                LogUtils.logDebug(LogTag, "onADOpened() called");
            }

            @Override
            public void onADExposure() {
                LogUtils.logDebug(LogTag, "onADExposure() called");
            }

            @Override
            public void onADClicked() {
                LogUtils.logDebug(LogTag, "onADClicked() called");
            }

            @Override
            public void onADLeftApplication() {
                LogUtils.logDebug(LogTag, "onADLeftApplication() called");
            }

            @Override
            public void onADClosed() {
                LogUtils.logDebug(LogTag, "onADClosed() called");
                // The closed ad is destroyed here. releaseAds still calls close and destroy on the
                // same field if it is not null.
                if (gtdUnifiedInterstitialAD != null) {
                    gtdUnifiedInterstitialAD.destroy();
                }
            }

            @Override
            public void onRenderSuccess() {
                LogUtils.logDebug(LogTag, "onRenderSuccess() called");
            }

            @Override
            public void onRenderFail() {
                LogUtils.logDebug(LogTag, "onRenderFail() called");
            }
        });
        // Options are set before loadAD: video always autoplays, and starts muted.
        gtdUnifiedInterstitialAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)//始终自动播放
                .setAutoPlayMuted(true)
                .build());

        gtdUnifiedInterstitialAD.loadAD();
    }
}
