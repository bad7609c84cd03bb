/*
 * Opens a video URL in one external browser app by naming its component explicitly. When that
 * app's package is missing, it instead shows a confirm dialog whose confirm action opens a fixed
 * web page through BrowserLauncher. Both public methods follow the same check-then-launch path and
 * differ only in the activity they target.
 */
package com.prirorix.app.utils.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.AppUtils;
import com.prirorix.app.utils.BrowserLauncher;

import com.prirorix.app.ui.dialog.DialogHelper;

public final class QqBrowserLauncher {
    /**
     * 使用QQ 浏览器打开视频
     */
    public static void openInQqBrowser(Context context, String url) {
        // The install check must come first: with an explicit component, startActivity would throw
        // ActivityNotFoundException if the package were absent.
        if (AppUtils.isAppInstalled("com.tencent.mtt")) {
            Intent intent = new Intent();
            //包名 包名+类名（全路径）
            intent.setClassName("com.tencent.mtt", "com.tencent.mtt.MainActivity");
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            // NEW_TASK lets the launch work from a non-Activity context, such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            DialogHelper.showConfirmDialog(context, context.getString(2131952105), QqBrowserLauncher::openDownloadPage);
        }
    }

    private static void openSitePage() {
        BrowserLauncher.openUrl("https://www.lanzous.com/i56s3pc", null);
    }

    private static void openDownloadPage() {
        BrowserLauncher.openUrl("https://www.lanzous.com/i56s3pc", null);
    }

    //跳到QQ播放器/视频详情
    public static void openInQqVideoPage(Context context, String url) {
        if (AppUtils.isAppInstalled("com.tencent.mtt")) {
            Intent intent = new Intent();
            // This targets a video activity in the same package rather than its main activity, so
            // the URL lands on the app's video page.
            intent.setClassName("com.tencent.mtt", "com.tencent.mtt.browser.video.H5VideoThrdcallActivity");
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            DialogHelper.showConfirmDialog(context, context.getString(2131952105), QqBrowserLauncher::openSitePage);
        }
    }


}
