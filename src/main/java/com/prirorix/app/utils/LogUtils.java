/*
 * Debug logging helpers that stay silent unless the static enabled flag is set, and that flag
 * starts false. Messages go through logLong, which cuts them into 3000-character pieces to stay
 * under logcat's per-entry limit and prefixes each piece with the caller's file, line and method.
 * The error variants log the throwable and then each nested cause.
 */
package com.prirorix.app.utils;

import android.util.Log;

public class LogUtils {

    private static boolean enabled;

    public static void logDebug(String tag, String msg) {
        if (enabled && msg != null)
            logLong(tag, msg, null, true, false);
    }

    // Splits the message into chunks of 3000 characters.
    private static void logLong(String tag, String str, Throwable e, boolean includeStackTrace, boolean isError) {
        // A 7000-character message gives i = 0, 1 and 2, covering 0–3000, 3000–6000 and 6000–7000.
        // For the last piece, end is clamped to the string length.
        for (int i = 0; i <= str.length() / 3000; i++) {
            int start = i * 3000;
            int end = (i + 1) * 3000;
            end = end > str.length() ? str.length() : end;
            String stackTrace = includeStackTrace ? getCallerInfo(5) : "";
            if (e != null) {
                if (isError) {
                    Log.e(tag, "", e);
                    logCause(tag, e);
                } else {
                    Log.d(tag, stackTrace + str.substring(start, end), e);
                }
            } else {
                Log.d(tag, stackTrace + str.substring(start, end));
            }
        }
    }

    public static void logThrowable(String tag, Throwable e) {
        if (enabled) {
            logLong(tag, "", e, true, true);
        }
    }

    public static void logError(String tag, String msg, Throwable e) {
        if (enabled) {
            logLong(tag, msg, e, true, true);
        }
    }

    public static void logCrash(Throwable e) {
        if (enabled) {
            logLong("AndroidRuntime", "", e, true, true);
        }
    }

    /**
     * Recurses down the cause chain to its end: for a exception a caused by b caused by c, this
     * logs b and then c.
     */
    private static void logCause(String tag, Throwable e) {
        if (e.getCause() != null) {
            Log.e(tag, "", e.getCause());
            logCause(tag, e.getCause());
        }
    }

    /**
     * On Android, the frames before index 5 are the VM stack call, getStackTrace, getCallerInfo,
     * logLong and the public log method, so index 5 is the code that called LogUtils.
     */
    private static String getCallerInfo(int stack) {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        StackTraceElement targetElement = stackTraceElements[stack];

        return targetElement.getFileName() + "(" + targetElement.getLineNumber() + ") " + targetElement.getMethodName() + ": ";
    }
}
