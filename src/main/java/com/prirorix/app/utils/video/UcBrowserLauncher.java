/*
 * Opens an address in one specific browser app when it is installed, and otherwise asks the user
 * before opening that app's store listing through BrowserLauncher.
 */
package com.prirorix.app.utils.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.AppUtils;
import com.prirorix.app.R;
import com.prirorix.app.ui.dialog.DialogHelper;
import com.prirorix.app.utils.BrowserLauncher;

/**
 * 使用UC浏览器打开视频
 */
public final class UcBrowserLauncher {

    private static final String PACKAGE_UC = "com.UCMobile";

    /**
     * Opens the address in UC Browser. Without it, the user is asked before its store page opens.
     */
    public static void openInUcBrowser(Context context, String url) {
        if (AppUtils.isAppInstalled(PACKAGE_UC)) {
            // No MIME type is set, unlike the player launcher, so the browser gets a plain view
            // request for the address.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(PACKAGE_UC);
            // NEW_TASK lets a non-Activity context start the browser.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            DialogHelper.showConfirmDialog(context, context.getString(R.string.uc_browser_not_installed), UcBrowserLauncher::openDownloadPage);
        }
    }

    private static void openDownloadPage() {
        BrowserLauncher.openUrl("market://details?id=" + PACKAGE_UC, null);
    }
}
