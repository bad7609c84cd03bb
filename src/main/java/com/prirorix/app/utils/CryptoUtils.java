/*
 * Passes text through when, after trimming, it starts with a JSON array or object bracket, and
 * throws otherwise. Null text is treated as empty and so throws.
 */
package com.prirorix.app.utils;

/**
 * Only the plain JSON form of the config is read. Encrypted text is refused: decrypt throws, and
 * every caller catches the exception and keeps its previous or empty data.
 */
public class CryptoUtils {

    public static String decrypt(String text, String key) {
        String trimmed = text == null ? "" : text.trim();
        if (trimmed.startsWith("[") || trimmed.startsWith("{")) {
            // The untrimmed text is returned, so surrounding whitespace stays.
            return text;
        }
        throw new IllegalArgumentException("encrypted text is not supported");
    }
}
