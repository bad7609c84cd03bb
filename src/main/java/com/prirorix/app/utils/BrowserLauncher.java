/*
 * Opens a URL in whichever app handles ACTION_VIEW. The outcome goes to an optional callback;
 * without a callback, a failure shows a toast instead.
 */
package com.prirorix.app.utils;

import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.Utils;

public final class BrowserLauncher {

    public static void openUrl(String url, OpenCallback callback) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The start goes through the application context, which is not an activity and has no
            // task of its own, so this flag is required.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utils.getApp().startActivity(intent);
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure();
            } else {
                ToastUtils.showToast(Utils.getApp().getString(2131952149));
            }
        }
    }

    public interface OpenCallback {
        void onSuccess();
        void onFailure();
    }

}
