/*
 * Hosts the download list screen: a two-page ViewPager with matching tabs, one page for downloads
 * in progress and one for finished downloads. Two floating buttons pause or resume every download
 * through the shared VideoDownloader singleton. An optional WrapperDownloadBean comes in through
 * the launching intent and is handed to the in-progress page. The activity registers with EventBus
 * when its view is set up and unregisters before it is destroyed, so theme color events recolor
 * the title bar while it lives. After setup it asks for notification permission, later on older
 * Android versions, and shows a dialog explaining the need if the user refuses.
 */
package com.prirorix.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.prirorix.app.R;
import com.prirorix.app.bean.WrapperDownloadBean;
import com.prirorix.app.exodownload.VideoDownloader;
import com.prirorix.app.ui.adapter.ViewPagerAdapter;
import com.prirorix.app.ui.fragment.VideoDownloadSuccessFragment;
import com.prirorix.app.ui.fragment.VideoDownloadingFragment;
import com.prirorix.app.ui.view.TitleX;
import com.github.clans.fab.FloatingActionButton;
import com.prirorix.app.utils.ThemeColors;
import com.google.android.material.tabs.TabLayout;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import com.prirorix.app.ui.fragment.MovieInfoCallback;
import com.prirorix.app.ui.dialog.DialogHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.model2.IntValue;
import com.prirorix.app.ui.ITabUpdate;

/*下载列表*/
public class ExoVideoDownloadActivity extends BaseActivity implements ITabUpdate {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.fabStopAll)
    FloatingActionButton fabStopAll;
    @BindView(R.id.fabResumeAll)
    FloatingActionButton fabResumeAll;
    /**
     * Page fragments keyed by position; keys must stay contiguous from zero because setupTabs
     * reads them with get(i) for i below size().
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    /**
     * Stays null when the screen is opened through start(Context).
     */
    private WrapperDownloadBean downloadData;

    @Override
    protected boolean usesSystemStatusBar() {
        return true;
    }

    @Override
    protected void parseIntent(Intent intent) {
        // Reads from the activity's own intent, under the same key that start() writes.
        downloadData = (WrapperDownloadBean) getIntent().getSerializableExtra("wrapper_download_data");
    }

    /**
     * Opens the screen with nothing to pass along; the extra is stored as null.
     */
    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, WrapperDownloadBean bean) {
        Intent intent = new Intent();
        intent.putExtra("wrapper_download_data", bean);
        intent.setClass(context, ExoVideoDownloadActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exo_video_download;
    }

    @Override
    public void setCurrentPage(int pos) {
        // Skips the move while the pager field is not bound.
        if (viewPager != null) {
            viewPager.setCurrentItem(pos, false);
        }
    }


    @Override
    public void setTabTitle(int position, CharSequence content) {
        // getTabAt returns null for an out-of-range position, so such a call does nothing.
        TabLayout.Tab downloadTab = tabLayout.getTabAt(position);
        if (downloadTab != null) {
            downloadTab.setText(content);
        }
    }

    @Override
    protected void initData() {
        fabStopAll.setOnClickListener(ExoVideoDownloadActivity::stopAllClick);
        fabResumeAll.setOnClickListener(ExoVideoDownloadActivity::resumeAllClick);
    }

    /**
     * Static because it acts only on the VideoDownloader singleton and needs nothing from this
     * activity.
     */
    private static void resumeAllClick(View v) {
        VideoDownloader.INSTANCE.resumeAllDownloads();
    }

    private static void stopAllClick(View v) {
        VideoDownloader.INSTANCE.pauseAllDownloads();
    }

    /**
     * Any IntValue posted on the default EventBus triggers this; the event's value is ignored and
     * the current theme color is read again.
     */
    @Subscribe
    public void onThemeColorEvent(IntValue event) {
        TitleX.newBuilder()
                .statusBarColor(ThemeColors.getThemeColor())
                .backgroundColor(ThemeColors.getThemeColor())
                .build(this)
                .applyOnMainThread();
    }

    @Override
    public void onPreDestroy() {
        // Pairs with the register call in initView so the bus no longer holds this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        TitleX.newBuilder()
                .excludeStatusBar(false)
                .statusBarColor(ThemeColors.getThemeColor())
                .backgroundColor(ThemeColors.getThemeColor())
                .middleTextStr("下载列表")
                .middleTextColor(Color.WHITE)
                .showDefaultLeftBackWhite(true)
                .leftClick(backClickListener)
                .rightIconResID(R.mipmap.icon_title_help)
                .rightImageColorFilter(Color.WHITE)
                .rightClick(this::showHelpDialog)
                .build(this).applyOnMainThread();
        setupTabs();
        requestPermissionDelayed();
    }

    private void showHelpDialog(View v) {
        DialogHelper.showInfo(activity, activity.getString(R.string.title_warm_prompt), getResources().getString(R.string.download_warm_tips), Gravity.LEFT, null, true);
    }

    private void setupTabs() {
        tabLayout.setSelectedTabIndicatorColor(ThemeColors.getThemeColor());
        // Position 0 gets the in-progress list seeded with downloadData, which may be null;
        // position 1 gets the finished list.
        fragments.put(0, VideoDownloadingFragment.newInstance(downloadData));
        fragments.put(1, new VideoDownloadSuccessFragment());

        for (int i = 0; i < fragments.size(); i++) {
            // Each fragment must implement MovieInfoCallback, otherwise this cast throws
            // ClassCastException; its title becomes the tab label.
            Fragment fragment = fragments.get(i);
            tabLayout.addTab(tabLayout.newTab().setText(((MovieInfoCallback) fragment).getTitle()));
        }
        // With a limit equal to the page count (2), neither page is destroyed while the other one
        // is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        // Swipes move the tab indicator; the listener added below does the reverse and moves the
        // pager when a tab is tapped, so the two stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setTabRippleColor(null);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (viewPager != null)
                    viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void requestPermissionDelayed() {
        // Below Android 13 (API 33) the request waits 2000 ms; from Android 13 on it runs at once.
        long timeout = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? 2000 : 0;
        // Posting through the pager runs the request on the main thread after the delay.
        viewPager.postDelayed(this::requestNotificationPermission, timeout);
    }

    private void requestNotificationPermission() {
        XXPermissions.with(this)
                .permission("android.permission.POST_NOTIFICATIONS")
                .unchecked()
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {

                    }

                    // The dialog is shown whatever the value of never, so it appears even when the
                    // system will not ask again.
                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        //用户拒绝授予通知权限后进行弹窗提示
                        AlertDialog.Builder builder = new AlertDialog.Builder(ExoVideoDownloadActivity.this);
                        builder.setTitle("报告");
                        builder.setMessage("点点需要通知权限，才能通知下载进度");
                        builder.setPositiveButton("知道了", null);
                        builder.setIcon(getResources().getDrawable(R.mipmap.icon_launcher));
                        //显示提醒对话框
                        builder.show();
                    }
                });
    }

}
