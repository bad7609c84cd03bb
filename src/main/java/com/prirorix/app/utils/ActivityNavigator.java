/*
 * Static entry points that open the app's screens from any Context, mostly by handing off to each
 * activity's own start method. openCollection and openFocusOn check the Bmob session first. With a
 * logged-in user they start their activity directly; otherwise they show a toast and go through
 * openLogin. openLogin starts the login screen only when no user is logged in, so calling it
 * during an active session does nothing. shareText builds a plain-text send intent and wraps it in
 * a system chooser titled with the app name.
 */
package com.prirorix.app.utils;

import android.content.Context;
import android.content.Intent;

import cn.bmob.v3.BmobUser;

import com.blankj.utilcode.util.Utils;
import com.prirorix.app.bean.PlayVideoDataBean;
import com.prirorix.app.ui.activity.BangumiTagDetailActivity;
import com.prirorix.app.ui.activity.CollectionActivity;
import com.prirorix.app.ui.activity.ExoVideoDownloadActivity;
import com.prirorix.app.ui.activity.FocusOnActivity;
import com.prirorix.app.ui.activity.GoPlayVideoActivity;
import com.prirorix.app.ui.activity.LoginActivity;
import com.prirorix.app.ui.activity.PrimaryFragmentActivity;
import com.prirorix.app.ui.activity.QuestionsAnswersActivity;
import com.prirorix.app.ui.activity.SourceManagerActivity;
import com.prirorix.app.ui.activity.ThemeSettingActivity;
import com.prirorix.app.ui.activity.UserSettingActivity;
import com.prirorix.app.ui.activity.WatchHistoryActivity;
import com.prirorix.app.R;

public final class ActivityNavigator {

    public static void openUserSetting(Context context) {
        UserSettingActivity.start(context);
    }

    public static void openSourceManager(Context context) {
        SourceManagerActivity.start(context);
    }

    public static void openPrimaryFragment(Context context, String title) {
        PrimaryFragmentActivity.start(context, title);
    }

    /**
     * The chooser asks the user to pick a receiving app each time. The uri travels as plain text
     * in EXTRA_TEXT, not as a data Uri. The chooser title is read from the application's resources
     * via Utils.getApp(), not from the passed context.
     */
    public static void shareText(Context context, String uri) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, uri);
        context.startActivity(Intent.createChooser(share, Utils.getApp().getResources().getString(R.string.app_name)));
    }

    public static void openBangumiTagDetail(Context context, String category, String tag) {
        BangumiTagDetailActivity.start(context, category, tag);
    }

    public static void openThemeSetting(Context context) {
        ThemeSettingActivity.start(context);
    }

    public static void openWatchHistory(Context context) {
        WatchHistoryActivity.start(context);
    }

    public static void openExoVideoDownload(Context context) {
        ExoVideoDownloadActivity.start(context);
    }

    public static void openQuestionsAnswers(Context context) {
        QuestionsAnswersActivity.start(context);
    }

    /**
     * A null result from getCurrentUser means there is no session, so the user gets a toast and
     * the login screen instead of the collection list.
     */
    public static void openCollection(Context context) {
        if (BmobUser.getCurrentUser(BmobUser.class) != null)
            context.startActivity(new Intent(context, CollectionActivity.class));
        else {
            ToastUtils.showToast(context.getResources().getString(2131951916));
            openLogin(context);
        }
    }

    public static void openFocusOn(Context context) {
        if (BmobUser.getCurrentUser(BmobUser.class) != null)
            context.startActivity(new Intent(context, FocusOnActivity.class));
        else {
            ToastUtils.showToast(context.getResources().getString(2131951916));
            openLogin(context);
        }
    }

    /**
     * The check is repeated here so that direct callers also skip the login screen when a session
     * already exists.
     */
    public static void openLogin(Context context) {
        if (BmobUser.getCurrentUser(BmobUser.class) == null)
            context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void openGoPlayVideo(Context context, PlayVideoDataBean videoData) {
        GoPlayVideoActivity.start(context, videoData);
    }
}
