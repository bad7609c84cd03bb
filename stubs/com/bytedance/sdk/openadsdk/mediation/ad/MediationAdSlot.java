// Stand-in for the Pangle ad SDK (com.pangle.cn:ads-sdk-pro / mediation-sdk), which no registry serves: only the members this app calls. It never loads an ad.
package com.bytedance.sdk.openadsdk.mediation.ad;

/**
 * Mediation options of an ad slot.
 */
public class MediationAdSlot {

    private boolean muted;

    public static class Builder {

        private final MediationAdSlot slot = new MediationAdSlot();

        public Builder setMuted(boolean muted) {
            slot.muted = muted;
            return this;
        }

        public MediationAdSlot build() {
            return slot;
        }
    }
}
