// Stand-in for the Tencent GDT ad SDK (com.qq.e.union:union), which no registry serves: only the members this app calls. It never loads an ad.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

/**
 * Events of an interstitial; with this stand-in only onNoAD comes.
 */
public interface UnifiedInterstitialADListener {

    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError adError);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();

    void onRenderSuccess();

    void onRenderFail();
}
