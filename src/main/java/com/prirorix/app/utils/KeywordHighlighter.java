/*
 * Finds the keyword in a lowercased copy of the text and places a colour span on the original text
 * at the same offsets.
 */
package com.prirorix.app.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/**
 * 把文字里出现的关键词（不分大小写，每一处）染成指定颜色。
 */
public class KeywordHighlighter {

    public static CharSequence highlight(int color, String text, String keyword) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            // Null or empty text or keyword returns the text unchanged, with no spans.
            return text;
        }
        SpannableString span = new SpannableString(text);
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKeyword = keyword.toLowerCase(Locale.ROOT);
        int start = lowerText.indexOf(lowerKeyword);
        while (start >= 0) {
            int end = start + lowerKeyword.length();
            span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes at the end of each match, so matches never overlap: "aaa" with
            // the keyword "aa" gets one span, from 0 to 2.
            start = lowerText.indexOf(lowerKeyword, end);
        }
        return span;
    }
}
