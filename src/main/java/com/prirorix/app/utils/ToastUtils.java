/*
 * Shows short or long toasts from any thread by posting each one to a main-looper handler and
 * building it with the application context.
 */
package com.prirorix.app.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.Utils;

public final class ToastUtils {

    /**
     * Bound to the main looper, so toasts posted from background threads are still shown on the UI
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(final CharSequence chars) {
        mainHandler.post(() -> makeShortToast(chars));
    }

    private static void makeResToast(@StringRes final int resId) {
        Toast.makeText(Utils.getApp(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * resId must name a string resource; Toast.makeText throws when the resource cannot be found.
     */
    public static void showToastRes(@StringRes final int resId) {
        mainHandler.post(() -> makeResToast(resId));
    }

    private static void makeLongToast(CharSequence chars) {
        Toast.makeText(Utils.getApp(), chars, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(final CharSequence chars) {
        mainHandler.post(() -> makeLongToast(chars));
    }

    private static void makeShortToast(CharSequence chars) {
        Toast.makeText(Utils.getApp(), chars, Toast.LENGTH_SHORT).show();
    }
}
