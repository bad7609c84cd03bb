// Stand-in for the Pangle ad SDK (com.pangle.cn:ads-sdk-pro / mediation-sdk), which no registry serves: only the members this app calls. It never loads an ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;

/**
 * A loaded full-screen video (this stand-in never delivers one).
 */
public interface TTFullScreenVideoAd {

    void showFullScreenVideoAd(Activity activity);

    MediationFullScreenManager getMediationManager();
}
