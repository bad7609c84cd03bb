/*
 * Supplies one shared HostnameVerifier instance for the sniffing requests; its verify returns true
 * for every host name and session.
 */
package com.prirorix.app.xiutan;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * 嗅探请求用的 TLS 设置。视频资源常挂在证书主机名与域名不符的 CDN 上，嗅探时不校验主机名。
 */
public class SslHelper {

    public static class AllowAllHostnameVerifier implements HostnameVerifier {
        /**
         * A single static instance is enough, as the verifier holds no state.
         */
        public static final AllowAllHostnameVerifier hostnameVerifier = new AllowAllHostnameVerifier();

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }
}
