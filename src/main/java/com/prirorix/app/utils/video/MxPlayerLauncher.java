/*
 * Opens a video address in an installed external player, preferring the free package over the paid
 * one, and otherwise offers that free package's store listing. openInMxPlayer makes the choice;
 * openDownloadPage runs only as the confirm action of the dialog.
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
 * 使用MX播放器播放视频
 */
public final class MxPlayerLauncher {

    private static final String PACKAGE_FREE = "com.mxtech.videoplayer.ad";
    private static final String PACKAGE_PRO = "com.mxtech.videoplayer.pro";

    /**
     * Hands the address to whichever MX Player is installed (the free one first). Without either,
     * the user is asked before the store page of the free one opens.
     */
    public static void openInMxPlayer(Context context, String url) {
        String packageName = AppUtils.isAppInstalled(PACKAGE_FREE) ? PACKAGE_FREE
                : AppUtils.isAppInstalled(PACKAGE_PRO) ? PACKAGE_PRO : null;
        if (packageName != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "video/*");
            // Setting the package sends the intent to that app alone, with no chooser.
            intent.setPackage(packageName);
            // NEW_TASK lets a non-Activity context, such as the application, start the player.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            DialogHelper.showConfirmDialog(context, context.getString(R.string.mx_player_not_installed), MxPlayerLauncher::openDownloadPage);
        }
    }

    private static void openDownloadPage() {
        // The market: address is handed to BrowserLauncher with null as its second argument.
        BrowserLauncher.openUrl("market://details?id=" + PACKAGE_FREE, null);
    }
}
