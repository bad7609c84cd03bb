/*
 * Wraps android.util.Base64 decoding in a small holder: the text goes to the constructor, and
 * decode() turns it into UTF-8 text.
 */
package com.prirorix.app.utils.source;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Some HTML sources serve their page text as Base64. NormalVideoSourceParseUtil decodes it here
 * before parsing the page again.
 */
public class Base64Codec {

    public static class Decoder {
        private final String text;

        public Decoder(String text) {
            this.text = text;
        }

        /**
         * Characters outside the Base64 alphabet, such as the spaces and line breaks left by page
         * text, are skipped. Text that is not Base64 at all throws IllegalArgumentException.
         */
        public String decode() {
            // Bytes that are not valid UTF-8 become replacement characters rather than an error.
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        }
    }
}
