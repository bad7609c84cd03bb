/*
 * Produces the _sig and _ts query values that the frodo requests in DouBanDataUtils attach. The
 * URL's encoded path is URL-encoded once more and joined with the upper-cased method, an optional
 * token and the current epoch second; that string is hashed with API_SECRET, Base64-encoded and
 * URL-encoded for the query.
 */
package com.prirorix.app.utils.source;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signature of the Douban Frodo API: Base64(HMAC-SHA1(secret, "METHOD&path[&token]&ts")),
 * with the path URL-encoded and ts in epoch seconds.
 */
public class DouBanSignUtils {
    private static final String API_SECRET = "YOUR_DOUBAN_API_SECRET";

    /**
     * Returns a new mutable map holding "_sig" and "_ts". Callers append the values to the query
     * string as they are, so "_sig" comes back URL-encoded. token may be null.
     */
    public static Map<String, String> sign(String url, String method, String token) {
        // Only the path is signed: a GET on the search endpoint at second T signs
        // "GET&%2Fapi%2Fv2%2Fsearch%2Fmovie&T", as URLEncoder turns each '/' into %2F.
        String path = Uri.parse(url).getEncodedPath();
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        StringBuilder raw = new StringBuilder();
        raw.append(method.toUpperCase()).append('&').append(encode(path));
        if (!TextUtils.isEmpty(token)) {
            raw.append('&').append(token);
        }
        raw.append('&').append(ts);
        Map<String, String> map = new HashMap<>();
        // Base64 output can contain '+', '/' and '=', which a raw query string would misread,
        // hence the second encode.
        map.put("_sig", encode(hmacSha1(raw.toString())));
        map.put("_ts", ts);
        return map;
    }

    private static String hmacSha1(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(API_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] digest = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the signature on one line, with no trailing newline that would end up
            // in the query.
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // HmacSHA1 is a standard algorithm on Android, so this failure is not expected and is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String value) {
        try {
            // A null path is encoded as an empty string, so a URL with no path still yields a
            // signature.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
