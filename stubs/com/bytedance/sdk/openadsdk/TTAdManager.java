// Stand-in for the Pangle ad SDK (com.pangle.cn:ads-sdk-pro / mediation-sdk), which no registry serves: only the members this app calls. It never loads an ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Entry to the ad loaders.
 */
public interface TTAdManager {

    TTAdNative createAdNative(Context context);
}
