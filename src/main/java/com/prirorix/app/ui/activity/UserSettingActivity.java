/*
 * Settings screen that loads saved preferences into its widgets and wires handlers that write them
 * back through SPUtils. initView builds the title bar, tints both switches and fills the timeout
 * hints. initData attaches the listeners and shows the current size of two cache directories.
 * Switch changes are saved at once, but timeout edits are only checked and stored when the confirm
 * text is tapped. The preference keys are string literals shared between the reads in initView and
 * the writes in the handlers, so renaming one side alone would lose saved values.
 */
package com.prirorix.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.prirorix.app.R;
import com.prirorix.app.ui.view.TitleX;
import com.prirorix.app.utils.ThemeColors;
import com.prirorix.app.utils.AppConstants;
import com.prirorix.app.utils.ToastUtils;
import com.prirorix.app.utils.AnimUtil;

import java.io.File;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class UserSettingActivity extends BaseActivity {


    @BindView(R.id.content_player)
    ViewGroup contentPlayer;
    @BindView(R.id.content_delete_ads_cache)
    ViewGroup contentDeleteAdsCache;
    @BindView(R.id.content_delete_video_cache)
    ViewGroup contentDeleteVideoCache;
    @BindView(R.id.switch_useRandomUA)
    SwitchCompat switchUseRandomUA;
    @BindView(R.id.switch_useRealMovieDetailMessageInfo)
    SwitchCompat switchUseRealMovieDetailMessageInfo;
    @BindView(R.id.edt_setConnectTimeOut)
    EditText edtConnectTimeOut;
    @BindView(R.id.edt_setReadTimeOut)
    EditText edtReadTimeOut;
    @BindView(R.id.tv_confirm_timeOutSetting)
    TextView tvConfirmSettingTimeOut;
    @BindView(R.id.tv_adCacheSize)
    TextView tvAdCacheTitle;
    @BindView(R.id.tv_videoCacheSize)
    TextView tvVideoCacheTitle;

    /**
     * Opens this screen from any Context with an explicit intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, UserSettingActivity.class);
        context.startActivity(intent);
    }


    @SuppressLint("StringFormatMatches")
    @Override
    protected void initView() {

        TitleX.newBuilder()
                .middleTextStr(getString(R.string.setting))
                .showDefaultLeftBack(true)
                .leftClick(backClickListener)
                .build(this)
                .applyOnMainThread();

        // States are matched in order and the first match wins. A disabled switch gets the first
        // color even when checked, an enabled checked switch gets the theme color, and the empty
        // set catches every other case.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled}, //disabled
                new int[]{android.R.attr.state_checked}, //checked
                new int[]{}
        };

        // Each color pairs with the state at the same index. As an ARGB int, -1 is opaque white.
        int[] colors = new int[]{
                -1,
                ThemeColors.getThemeColor(),
                -1
        };

        ColorStateList tintList = new ColorStateList(states, colors);
        switchUseRandomUA.setThumbTintList(tintList);
        switchUseRandomUA.setTrackTintList(tintList);
        switchUseRealMovieDetailMessageInfo.setThumbTintList(tintList);
        switchUseRealMovieDetailMessageInfo.setTrackTintList(tintList);

        // Loads the saved toggle and falls back to off when the key has never been written.
        if (SPUtils.getInstance().getBoolean("sp_use_random_ua", false)) {
            switchUseRandomUA.setChecked(true);
        } else {
            switchUseRandomUA.setChecked(false);
        }

        if (SPUtils.getInstance().getBoolean("sp_use_real_movie_detail_message_info", false)) {
            switchUseRealMovieDetailMessageInfo.setChecked(true);
        } else {
            switchUseRealMovieDetailMessageInfo.setChecked(false);
        }

        tvConfirmSettingTimeOut.setTextColor(ThemeColors.getThemeColor());
        // Timeouts are stored in seconds, and the fallback divides the AppConstants value by 1000.
        // For example, a default of 15000 would show as 15 here.
        edtConnectTimeOut.setHint("当前连接超时时间:" + SPUtils.getInstance().getInt("sp_connect_time_out",
                (AppConstants.connectTimeout / 1000))
                + "秒");
        edtReadTimeOut.setHint("当前读取超时时间:" + SPUtils.getInstance().getInt("sp_read_time_out",
                (AppConstants.readTimeout / 1000))
                + "秒");

    }

    @Override
    protected void initData() {

        switchUseRandomUA.setOnCheckedChangeListener(UserSettingActivity::onRandomUaChanged);
        switchUseRealMovieDetailMessageInfo.setOnCheckedChangeListener(UserSettingActivity::onRealMovieDetailChanged);
        contentPlayer.setOnClickListener(this::onPlayerClick);
        contentDeleteAdsCache.setOnClickListener(this::onDeleteAdCacheClick);
        // Each cache size is added under its label when the screen opens and worked out again
        // after each delete.
        tvAdCacheTitle.setText(getString(R.string.settings_delete_ads_cache) + getAdCacheSize());
        contentDeleteVideoCache.setOnClickListener(this::onDeleteVideoCacheClick);
        tvVideoCacheTitle.setText(getString(R.string.setting_delete_video_cache) + getVideoCacheSize());
        tvConfirmSettingTimeOut.setOnClickListener(this::saveTimeOutSetting);

    }

    /**
     * Reads both fields and checks them, then saves only if every filled-in value is in range.
     */
    private void saveTimeOutSetting(View v) {
        AnimUtil.playPressFeedback(v);
        // -1 marks a field that was left empty
        int connectTime = -1;
        int readTime = -1;

        if (!TextUtils.isEmpty(edtConnectTimeOut.getText())) {
            connectTime = Integer.parseInt(edtConnectTimeOut.getText().toString());
        }
        if (!TextUtils.isEmpty(edtReadTimeOut.getText())) {
            readTime = Integer.parseInt(edtReadTimeOut.getText().toString());
        }

        // The checks run in order. A bad connect value is reported before a bad read value, and
        // nothing is saved if either fails. For example, connect 3 with read 10 shows the connect
        // message and keeps both old values, while an empty connect with read 12 saves only the
        // read timeout.
        String hint = "";
        if (connectTime != -1 && (connectTime < 5 || connectTime > 30)) {
            hint = "连接超时时间应设定在5到30秒之间";
        } else if (readTime != -1 && (readTime < 5 || readTime > 30)) {
            hint = "读取超时时间应设定在5到30秒之间";
        } else if (connectTime == -1 && readTime == -1) {
            hint = "啥也没改呀~~";
        } else {
            // After saving, each field is emptied and its hint is rebuilt from storage so it shows
            // the new value. For example, entering 20 leaves an empty box whose hint reads 20
            // seconds.
            if (connectTime != -1) {
                SPUtils.getInstance().put("sp_connect_time_out", connectTime);
                edtConnectTimeOut.clearFocus();
                edtConnectTimeOut.setText("");
                edtConnectTimeOut.setHint("当前连接超时时间:"
                        + SPUtils.getInstance().getInt("sp_connect_time_out",
                        (AppConstants.connectTimeout / 1000))
                        + "秒");
            }
            if (readTime != -1) {
                SPUtils.getInstance().put("sp_read_time_out", readTime);
                edtReadTimeOut.clearFocus();
                edtReadTimeOut.setText("");
                edtReadTimeOut.setHint("当前读取超时时间:"
                        + SPUtils.getInstance().getInt("sp_read_time_out", AppConstants.readTimeout / 1000)
                        + "秒");
            }

            KeyboardUtils.hideSoftInput(this);
            hint = "修改成功";
        }

        ToastUtils.showToast(hint);

    }

    /**
     * Stores the new state as soon as the switch changes, with no confirm step.
     */
    private static void onRandomUaChanged(CompoundButton buttonView, boolean isChecked) {
        SPUtils.getInstance().put("sp_use_random_ua", isChecked);

    }

    private static void onRealMovieDetailChanged(CompoundButton buttonView, boolean isChecked) {
        SPUtils.getInstance().put("sp_use_real_movie_detail_message_info", isChecked);
    }

    private void onPlayerClick(View v) {
        AnimUtil.playPressFeedback(v);
        VideoCoreTransitionActivity.start(activity);
    }

    /**
     * Deletes the ad download directory in the external cache, then reads its size again so the
     * label shows the emptied state.
     */
    private void onDeleteAdCacheClick(View v) {
        AnimUtil.playPressFeedback(v);
        FileUtils.delete(getExternalCacheDir().getPath() + File.separator + "com_qq_e_download");
        ToastUtils.showToastRes(R.string.settings_delete_ads_cache_done);
        tvAdCacheTitle.setText(getString(R.string.settings_delete_ads_cache) + getAdCacheSize());
    }

    /**
     * Clears the player's default cache through GSYVideoManager, then refreshes the size label.
     */
    private void onDeleteVideoCacheClick(View v) {
        AnimUtil.playPressFeedback(v);
        GSYVideoManager.instance().clearAllDefaultCache(v.getContext());
        ToastUtils.showToastRes(R.string.setting_delete_cache_done);
        tvVideoCacheTitle.setText(getString(R.string.setting_delete_video_cache) + getVideoCacheSize());
    }

    /**
     * Measures the exo folder under the internal cache dir. An empty size string is replaced by a
     * placeholder meaning none.
     */
    private String getVideoCacheSize() {
        String dirSize = FileUtils.getSize(new File(activity.getCacheDir().getAbsolutePath() + File.separator + "exo"));
        return "\n总计：" + (TextUtils.isEmpty(dirSize) ? "暂无" : dirSize);
    }

    /**
     * Uses the same format as getVideoCacheSize, but for the external-cache ad directory that
     * onDeleteAdCacheClick removes.
     */
    private String getAdCacheSize() {
        String dirSize = FileUtils.getSize(new File(getExternalCacheDir().getPath() + File.separator + "com_qq_e_download"));
        return "\n总计：" + (TextUtils.isEmpty(dirSize) ? "暂无" : dirSize);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_setting;
    }
}
