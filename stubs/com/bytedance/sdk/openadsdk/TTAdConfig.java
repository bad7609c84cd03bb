// Stand-in for the Pangle ad SDK (com.pangle.cn:ads-sdk-pro / mediation-sdk), which no registry serves: only the members this app calls. It never loads an ad.
package com.bytedance.sdk.openadsdk;

/**
 * SDK settings given to TTAdSdk.init.
 */
public class TTAdConfig {

    private String appId;
    private boolean supportMultiProcess;

    public static class Builder {

        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            config.supportMultiProcess = supportMultiProcess;
            return this;
        }

        /**
         * TTAdSdk.start only checks that a config exists; none of these values is read.
         */
        public TTAdConfig build() {
            return config;
        }
    }
}
