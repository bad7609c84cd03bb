// Stand-in for the Pangle ad SDK (com.pangle.cn:ads-sdk-pro / mediation-sdk), which no registry serves: only the members this app calls. It never loads an ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

/**
 * Mediation handle of a loaded full-screen ad (none is ever loaded here).
 */
public interface MediationFullScreenManager {

    void destroy();
}
