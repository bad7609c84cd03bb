/*
 * Puts plain text on the system clipboard through the application context, with no label,
 * replacing the current clip.
 */
package com.prirorix.app.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 描述：剪切板工具类
 */

public class ClipboardUtils {
    public static void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager)
                com.blankj.utilcode.util.Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);
    }
}
