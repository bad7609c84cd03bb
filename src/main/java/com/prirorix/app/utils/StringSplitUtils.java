/*
 * Null-tolerant helpers that return the part of a string before or after the first occurrence of a
 * separator.
 */
package com.prirorix.app.utils;

public class StringSplitUtils {

    private static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static String substringBefore(final String str, final String separator) {
        if (isEmpty(str) || separator == null) {
            return str;
        }
        // An empty separator matches at position 0, so nothing comes before it.
        if (separator.isEmpty()) {
            return "";
        }
        final int pos = str.indexOf(separator);
        if (pos == -1) {
            return str;
        }
        return str.substring(0, pos);
    }

    public static String substringAfter(final String str, final String separator) {
        if (isEmpty(str)) {
            return str;
        }
        if (separator == null) {
            return "";
        }
        final int pos = str.indexOf(separator);
        // Not found gives an empty string here, whereas substringBefore returns the whole input;
        // e.g. "a=b" after "=" is "b".
        if (pos == -1) {
            return "";
        }
        return str.substring(pos + separator.length());
    }


}
