package com.prirorix.app.utils.source.commonjsoup;

import android.text.TextUtils;

import com.prirorix.app.utils.UserAgentUtils;

/**
 * Stateless helper called from both source beans' getUA.
 */
public final class UserAgentUtil {

    // A source's own UA wins; otherwise a PC or mobile default is picked.
    public static String resolveUserAgent(IVideoSourceJsonBasicParams source) {
        // A null specialUA is treated the same as an empty one and falls through to the default.
        return TextUtils.isEmpty(source.getSpecialUA()) ? UserAgentUtils.getInstance().pickUserAgent(source.isPcUA()) : source.getSpecialUA();
    }
}
