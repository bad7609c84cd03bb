/*
 * Tracks whether any of the app's activities is visible by counting started minus stopped
 * activities in a lifecycle callback, and tells the listener when that count leaves or returns to
 * zero.
 */
package com.prirorix.app.utils;

import android.app.Activity;
import android.app.Application;

/**
 * 描述：App前后台状态监听工具类
 */

public class AppForegroundWatcher {

    private static int backgroundState; // 0:前台 1:后台

    public static void register(Application application, ForegroundListener listener) {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            private int activeCount = 0; // 记录有多少个Activity处于可见状态

            @Override
            public void onActivityStarted(Activity activity) {
                // Only the first visible activity fires onForeground, so moving between activities
                // does not.
                if (activeCount == 0) {
                    backgroundState = 0;
                    listener.onForeground();
                }
                activeCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The count drops before the check, so the last stop (1 to 0) fires onBackground.
                activeCount--;
                if (activeCount == 0) {
                    backgroundState = 1;
                    listener.onBackground();
                }
            }
        });
    }

    public interface ForegroundListener {
        void onForeground();
        void onBackground();
    }
}
