/*
 * Robolectric tests that drive the download screen, local playback, the live TV tab and DLNA
 * casting end to end, through the app's real screens, against WebStandIn and RendererStandIn. The
 * tests run in name order, job1 to job4. Every wait goes through until(), which pumps the main
 * looper and also hands each service start request to a ServiceController kept per class, so the
 * app's services really run. AppHost resets statics around each test, validatedNetwork gives
 * media3 a network it accepts, and stopServices removes downloads and destroys the services
 * afterwards.
 */
package com.prirorix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import com.gauravk.bubblenavigation.BubbleNavigationConstraintView;
import com.prirorix.app.ui.fragment.LiveTvFragment;
import com.prirorix.app.utils.AppConstants;
import com.prirorix.app.utils.LiveTvHistory;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.prirorix.app.bean.WrapperDownloadBean;
import com.prirorix.app.exodownload.VideoDownloader;
import com.prirorix.app.exodownload.VideoItem;
import com.blankj.utilcode.util.ConvertUtils;
import com.prirorix.app.ui.activity.ExoVideoDownloadActivity;
import com.prirorix.app.ui.activity.LocalPlayVideoActivity;
import com.prirorix.app.ui.activity.MainActivity;
import com.prirorix.app.ui.view.UiExpandGsyVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import standin.dlna.RendererStandIn;
import standin.web.WebStandIn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Issue 9: downloads, local play, live TV and DLNA cast. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DownloadLiveCastJobsTest {

    /**
     * A file the media site serves, used wherever a download has to finish.
     */
    private static final String FILM = "https://media.standin.test/v/1001/1.mp4";
    /** An HLS episode: its playlist and three segments. */
    private static final String EPISODE = "https://media.standin.test/v/1003/1.m3u8";
    /**
     * Kept on the download list when the test needs a row that never finishes, so it stays
     * downloading, paused or failed.
     */
    private static final String MISSING = "https://media.standin.test/v/1001/2.mp4";

    @Rule
    public final AppHost host = new AppHost();

    /**
     * JUnit builds a new test instance per method, so this is always the application of the
     * running test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keyed by service class name, so repeated start requests reach one running service, as they
     * would on a device.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Grows across all start requests of one test and gives each onStartCommand its own id: 1, 2,
     * 3 and so on.
     */
    private int startId;

    /** The host's network: connected and validated (media3 downloads wait for that). */
    @Before
    public void validatedNetwork() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The capabilities are attached to the active network, which is the one the connectivity
        // checks read.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** Statics outlive a test here: the downloads are removed and the services stopped, as at an app's end. */
    @After
    public void stopServices() throws Exception {
        // Removal completes asynchronously, so the wait below keeps the looper and services
        // running until the list is empty; otherwise AppHost would reset statics while downloads
        // are still live.
        VideoDownloader.INSTANCE.getDownloadManager().removeAllDownloads();
        until(() -> VideoDownloader.INSTANCE.getAllDownloads().isEmpty());
        // Destroying each controller runs onDestroy on services still held from this test.
        for (ServiceController<? extends Service> controller : services.values()) controller.destroy();
    }

    @Test
    public void job1_addedDownloadIsListedCountedPausedAndMovedToDone() throws Exception {
        // an address the media site does not have: the download keeps retrying
        ExoVideoDownloadActivity activity = openDownloads(new WrapperDownloadBean(MISSING, "星河夜航", "花絮", ""));
        assertTrue(ShadowToast.showedToast("已添加到下载列表：星河夜航"));
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // The tab label must show a count of one, and the row must reach the downloading state
        // before pause is tried.
        until(() -> "下载中（1）".equals(tabs.getTabAt(0).getText().toString()) && rowState(activity).startsWith("下载中"));
        activity.findViewById(R.id.fabStopAll).performClick();
        until(() -> rowState(activity).startsWith("已暂停"));
        activity.findViewById(R.id.fabResumeAll).performClick();
        // After resume the row may be downloading or already retrying, so the check is only that
        // it is no longer paused.
        until(() -> !rowState(activity).startsWith("已暂停"));

        openDownloads(new WrapperDownloadBean(FILM, "星河夜航", "正片", ""));
        openDownloads(new WrapperDownloadBean(EPISODE, "山海长歌", "第1集", ""));
        // Both downloads are waited on through the downloader itself rather than the screen, since
        // no screen is open on them.
        until(() -> VideoDownloader.INSTANCE.isUrlDownloaded(FILM) && VideoDownloader.INSTANCE.isUrlDownloaded(EPISODE));
        // A null bean opens the list without adding anything.
        ExoVideoDownloadActivity list = openDownloads(null);
        TabLayout listTabs = list.findViewById(R.id.tabLayout);
        // MISSING still counts in the first tab, and FILM and EPISODE in the finished one.
        assertEquals("下载中（1）", listTabs.getTabAt(0).getText().toString());
        assertEquals("下载完成（2）", listTabs.getTabAt(1).getText().toString());

        // the finished address again: not added twice, the done tab is shown
        ExoVideoDownloadActivity again = openDownloads(new WrapperDownloadBean(FILM, "星河夜航", "正片", ""));
        assertTrue(ShadowToast.showedToast("此视频已下载完成"));
        // Page 1 is the finished tab, which is shown instead of a new download starting.
        assertEquals(1, ((ViewPager) again.findViewById(R.id.viewPager)).getCurrentItem());
        // The size text is built from the bytes the download manager recorded; if FILM were not
        // finished, downloaded would return -1 and the text would never match.
        until(() -> texts(again).contains("已完成  " + ConvertUtils.byte2FitMemorySize(downloaded(FILM))));
        // Three entries, not four: the second FILM request added nothing.
        assertEquals(3, VideoDownloader.INSTANCE.getAllDownloads().size());
    }

    @Test
    public void job2_rowActionsAndFinishedRowPlaysFromTheCache() throws Exception {
        ExoVideoDownloadActivity activity = openDownloads(new WrapperDownloadBean(MISSING, "星河夜航", "花絮", ""));
        // The row's action button must read pause before it is clicked.
        until(() -> rowState(activity).startsWith("下载中") && "暂停".equals(rowAction(activity)));
        activity.findViewById(R.id.tv_download_action).performClick();
        until(() -> rowState(activity).startsWith("已暂停") && "继续".equals(rowAction(activity)));
        // This click resumes the download.
        activity.findViewById(R.id.tv_download_action).performClick();
        // the media site answers 404: retried until it fails
        until(() -> rowState(activity).startsWith("下载失败") && "重试".equals(rowAction(activity)));
        // The action now reads retry, and clicking it takes the row out of the failed state.
        activity.findViewById(R.id.tv_download_action).performClick();
        until(() -> !rowState(activity).startsWith("下载失败"));
        activity.findViewById(R.id.tv_download_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // A count of zero in the first tab shows the deleted row is gone.
        until(() -> "下载中（0）".equals(tabs.getTabAt(0).getText().toString()));

        openDownloads(new WrapperDownloadBean(FILM, "星河夜航", "正片", ""));
        until(() -> VideoDownloader.INSTANCE.isUrlDownloaded(FILM));
        ExoVideoDownloadActivity list = openDownloads(null);
        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(1).select();
        RecyclerView done = list.findViewById(R.id.recyclerView);
        // One row, since only FILM finished and MISSING was deleted.
        until(() -> done.getChildCount() == 1);
        done.getChildAt(0).performClick();
        // Clicking the row only records an intent on the shadow; the player activity is built from
        // it here.
        Intent play = shadowOf(list).getNextStartedActivity();
        ActivityController<LocalPlayVideoActivity> player = Robolectric.buildActivity(LocalPlayVideoActivity.class, play).setup();
        UiExpandGsyVideoPlayer view = player.get().findViewById(R.id.localPlayer);
        until(() -> view.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        // The player must have opened the file from the cache and read its duration.
        assertEquals(3000, view.getDuration());
        // The player goes through pause, stop and destroy in lifecycle order, so it is released
        // before the next test.
        player.pause().stop().destroy();
    }

    @Test
    public void job3_liveTvSectionsRecentPlayShareAndEmptyLink() throws Exception {
        // the config site cannot be reached: no live list, the empty state's link
        WebStandIn.stop();
        // A MainActivity launched while WebStandIn is stopped never gets the live list.
        MainActivity offline = launchMain();
        View first = openLiveTab(offline);
        assertTrue(texts(first).contains("暂无可用站源，请下载最新版本获取"));
        clickText(first, "点此下载");
        Intent browser = shadowOf(offline).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The link opens AppConstants.homeUrl in a view intent.
        assertEquals(AppConstants.homeUrl, browser.getDataString());

        WebStandIn.start();
        // A new MainActivity, so the config is read again now that WebStandIn is up.
        MainActivity main = launchMain();
        // The live history has to hold items before the tab is opened; otherwise the tab renders
        // empty.
        until(() -> !LiveTvHistory.getInstance().getItemsWithRecent().isEmpty());
        View live = openLiveTab(main);
        // The section header carries the channel count, three here.
        assertTrue(texts(live).contains("替身电视(共3个)"));
        clickText(live, "新闻台");
        // Playing a channel adds a recent section holding that one channel.
        until(() -> texts(live).contains("最近观看(共1个)"));
        // The listener GSYVideoManager holds is the view that is playing now.
        GSYVideoView playing = GSYVideoManager.instance().listener();
        until(() -> playing.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        // The same view instance must sit inside the tab's video container.
        assertTrue(live.findViewById(R.id.videoContainer).findViewById(R.id.video) == playing);

        live.findViewById(R.id.tv_play_function_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // Share opens a chooser; the share intent itself is carried in EXTRA_INTENT, and its text
        // is checked.
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("HI 我正在直播"));
    }

    @Test
    public void job4_castDialogListsTheRendererAndSendsTheChannel() throws Exception {
        // Started before the activity so it can be found when the cast dialog searches; the
        // finally block stops it even when an assertion fails.
        RendererStandIn renderer = new RendererStandIn().start();
        try {
            MainActivity main = launchMain();
            until(() -> !LiveTvHistory.getInstance().getItemsWithRecent().isEmpty());
            View live = openLiveTab(main);
            clickText(live, "电影台");
            // Idling lets the channel start before the cast button reads what is playing.
            ShadowLooper.idleMainLooper();
            live.findViewById(R.id.tv_play_function_dlna).performClick();
            ShadowLooper.idleMainLooper();
            // The dialog is looked up by the tag it was shown with.
            DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CastDeviceDialogFragment");
            until(() -> texts(dialog.getView()).contains(RendererStandIn.NAME));
            // the row's playing state is read from the device first
            long shown = SystemClock.uptimeMillis();
            // until advances uptime 10 ms per pass, so this waits at least 300 ms of looper time.
            until(() -> SystemClock.uptimeMillis() - shown >= 300);
            clickText(dialog.getView(), RendererStandIn.NAME);
            until(() -> !renderer.played().isEmpty());
            // Exactly one play request, carrying the live channel's address.
            assertEquals(List.of("https://media.standin.test/live/2.m3u8"), renderer.played());
            // the dialog goes in a fragment transaction that the main looper may run only after the device got the play request
            until(() -> dialog.isRemoving() || dialog.getDialog() == null);
        } finally {
            // Stopped in finally so a failed assertion does not leave it running for the next
            // test.
            renderer.stop();
        }
    }

    private MainActivity launchMain() {
        // The package's launch intent gives MainActivity the same intent it gets when started from
        // a launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Opens the live TV tab; the tab's view. */
    private static View openLiveTab(MainActivity main) {
        BubbleNavigationConstraintView tabs = main.findViewById(R.id.bubbleNavigationLinearView);
        // The index is tied to the order of children in the navigation layout.
        tabs.getChildAt(6).performClick();
        // Idling commits the fragment transaction the click started, so the fragment list below
        // includes the live tab.
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LiveTvFragment) return fragment.getView();
        }
        throw new AssertionError("no live TV tab");
    }

    /** Clicks the text's nearest clickable view. */
    private static void clickText(View root, String text) {
        // If no text matches, find returns null and the test fails here with a
        // NullPointerException.
        View view = find(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    private static View find(View view, String text) {
        // contentEquals compares the whole text, so partial matches are ignored; the search is
        // depth-first and returns the first match in child order.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private ExoVideoDownloadActivity openDownloads(WrapperDownloadBean bean) {
        // A plain activity serves as the caller; start only records the intent on its shadow,
        // where it is picked up next.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ExoVideoDownloadActivity.start(caller, bean);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(ExoVideoDownloadActivity.class, intent).setup().get();
    }

    /** Runs the main looper, and the services the app started (as the host would), until done holds. */
    private void until(BooleanSupplier done) throws InterruptedException {
        // 3000 passes of 10 ms give about thirty seconds, and unlike AppHost.idleUntil the method
        // fails the test if the condition never holds.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            // Services are driven before the looper runs, so work they post is handled in the same
            // pass.
            driveServices();
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    private void driveServices() {
        Intent intent;
        // Drains every pending start request, including ones the services themselves made during
        // the last pass.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                // Created once per class; later requests only trigger startCommand on it.
                controller = Robolectric.buildService(serviceClass(name), intent).create();
                services.put(name, controller);
            }
            // Each request is delivered with its own intent and the next start id, with flags 0.
            controller.withIntent(intent).startCommand(0, ++startId);
        }
    }

    private static Class<? extends Service> serviceClass(String name) {
        try {
            // A started class that is not a Service fails here instead of later.
            return Class.forName(name).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The state line of the first download row shown. */
    private static String rowState(Activity activity) {
        TextView state = activity.findViewById(R.id.tv_download_state);
        // findViewById returns the first row in the tree; with no rows it is null, and the empty
        // string keeps the waits polling.
        return state == null ? "" : state.getText().toString();
    }

    private static String rowAction(Activity activity) {
        TextView action = activity.findViewById(R.id.tv_download_action);
        // A hidden button counts as no label, so a waiting check never matches text that is not on
        // screen.
        return action == null || !action.isShown() ? "" : action.getText().toString();
    }

    private static long downloaded(String url) {
        for (VideoItem item : VideoDownloader.INSTANCE.getCompletedItems()) {
            if (item.getUrl().equals(url)) return item.getDownload().getBytesDownloaded();
        }
        // -1 means the address is not among the completed downloads.
        return -1;
    }

    /** The texts the screen shows. */
    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Hidden views and their whole subtrees are skipped, so only what is visible is collected.
        if (!view.isShown()) return;
        // Buttons extend TextView, so their labels are collected too; groups recurse in child
        // order.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
