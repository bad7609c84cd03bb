/*
 * Two independent string helpers, one for episode labels and one for description text.
 */
package com.prirorix.app.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 集数和简介文字的处理。
 */
public class EpisodeTextUtils {

    private static final Pattern NUMBERS = Pattern.compile("\\d+");

    /**
     * 取文字里的第一串数字，例如 "更新至6集" 得 "6"，"第12集" 得 "12"；没有数字时为 ""。
     */
    public static String extractNumbers(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        Matcher matcher = NUMBERS.matcher(text);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * 整理简介：统一换行，去掉每行首尾的空白（含全角空格），去掉空行。
     */
    public static String formatText(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // \r\n is replaced before any lone \r, so a Windows line break becomes one newline, not
        // two.
        for (String line : text.replace("\r\n", "\n").replace('\r', '\n').split("\n")) {
            // In Java's default mode \s matches neither U+3000 nor U+00A0, so both are listed
            // explicitly.
            String trimmed = line.replaceAll("^[\\s\\u3000\\u00a0]+|[\\s\\u3000\\u00a0]+$", "");
            if (trimmed.length() > 0) {
                // Blank lines are dropped, and a newline goes only between kept lines: the lines "
                // a", "" and full-width-space "b " become "a", newline, "b".
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(trimmed);
            }
        }
        return sb.toString();
    }
}
