/*
 * One shared instance checks a URL's host against a fixed domain list. The host is lowercased
 * first, so case never matters.
 */
package com.prirorix.app.utils.adblock;

import android.net.Uri;

import java.util.Locale;

/**
 * 判断网页发出的请求是否指向广告或统计服务，嗅探时这些请求不去检查。
 * 按主机名匹配：主机名等于表中域名或是其子域名即拦截。
 */
public class AdBlockHelper {

    private static final String[] AD_HOSTS = {
            "doubleclick.net",
            "googlesyndication.com",
            "googleadservices.com",
            "google-analytics.com",
            "googletagmanager.com",
            "googletagservices.com",
            "adservice.google.com",
            "hm.baidu.com",
            "pos.baidu.com",
            "cpro.baidu.com",
            "cbjs.baidu.com",
            "cnzz.com",
            "umeng.com",
            "51.la",
            "tanx.com",
            "mmstat.com",
            "gdt.qq.com",
            "pingjs.qq.com",
            "pangolin-sdk-toutiao.com",
            "adkwai.com",
    };

    /**
     * Created eagerly; the helper has no mutable state, so sharing it needs no locking.
     */
    private static final AdBlockHelper INSTANCE = new AdBlockHelper();

    public static AdBlockHelper getInstance() {
        return INSTANCE;
    }

    private AdBlockHelper() {
    }

    public boolean shouldBlock(String url) {
        if (url == null) {
            return false;
        }
        // A URL without an authority, such as a relative path, has no host and is never blocked.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        for (String adHost : AD_HOSTS) {
            // The dot before the suffix keeps look-alike names out: "a.doubleclick.net" matches,
            // "notdoubleclick.net" does not.
            if (host.equals(adHost) || host.endsWith("." + adHost)) {
                return true;
            }
        }
        return false;
    }
}
