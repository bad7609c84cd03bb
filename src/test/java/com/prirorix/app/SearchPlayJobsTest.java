/*
 * Drives the search screen and the play page end to end under Robolectric, with web answers served
 * by WebStandIn and adjusted by Faults. The static helpers chain together: openSearch starts
 * MainActivity and waits for the source lists, closeWelcome dismisses the first-visit dialog,
 * search runs a keyword until both sources answer, openResult taps a result, and openPlayPage runs
 * all of these before building the play activity. Robolectric records started activities instead
 * of launching them, so each next screen is built from the recorded intent. Preferences are
 * cleared before each test, and the tests that change Faults, the default exception handler or the
 * web server set them back afterwards.
 */
package com.prirorix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.prirorix.app.bean.PlayPagePartsBean;
import com.prirorix.app.bean.PlayVideoDataBean;
import com.prirorix.app.bean.VideoPlayType;
import com.prirorix.app.bean.WrapperDownloadBean;
import com.prirorix.app.ui.activity.GoPlayVideoActivity;
import com.prirorix.app.ui.activity.ImageViewerActivity;
import com.prirorix.app.ui.activity.VideoCoreTransitionActivity;
import com.prirorix.app.ui.fragment.VideoCommentsFragment;
import com.prirorix.app.utils.CollectionFocusUtil;
import com.prirorix.app.ui.activity.MainActivity;
import com.prirorix.app.ui.activity.SearchActivity;
import com.prirorix.app.utils.WatchVideoSourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.web.Faults;
import standin.web.WebStandIn;

/**
 * Issue 7: the search screen and the play page, through the app as it joins itself, the web
 * stand-in answering.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPlayJobsTest {

    /**
     * Wraps every test in the shared host set up by AppHost.
     */
    @Rule
    public final AppHost host = new AppHost();

    /** A fresh install: blankj's SPUtils keeps its preferences object from test to test. */
    @Before
    public void freshPreferences() {
        // Commits the clear right away, so the welcome dialog and the saved player choice are gone
        // before the test starts.
        SPUtils.getInstance().clear(true);
    }

    /** The user starts the app, waits for its config (the source lists) and taps the home search bar. */
    static ActivityController<SearchActivity> openSearchController() throws Exception {
        // setup() takes MainActivity through create, start and resume so the search bar can be
        // tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the config has delivered at least one source, because the search screen is
        // opened only after that.
        waitFor(() -> !WatchVideoSourceUtils.getInstance().getSources(false).isEmpty());
        main.findViewById(R.id.content_home_main_search).performClick();
        // The tap only records the intent, so SearchActivity is built from it here.
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    static SearchActivity openSearch() throws Exception {
        return openSearchController().get();
    }

    /**
     * Runs the main looper, its clock going with the real one (some screens post with a delay),
     * until cond holds; fails after half a minute (the machine is shared).
     */
    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // There are at most 3000 passes of a 10 ms sleep, about 30 s in total. Each pass advances
        // the looper clock by 10 ms, so delayed posts become due in step with real time.
        for (int i = 0; i < 3000 && !cond.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        // Checked once more after the loop so a timeout fails here with the condition still false.
        assertTrue(cond.getAsBoolean());
    }

    /** The visible texts under a view, joined by "|". */
    static String texts(View view) {
        // An INVISIBLE or GONE view hides its whole subtree, so a visible "A" beside a gone "B"
        // gives "A|". Button subclasses TextView and counts too.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) b.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return b.toString();
    }

    /** The first visible view under root that shows text. */
    static TextView find(View root, String text) {
        // Depth-first in child order, matching the whole text exactly; the first match wins, and
        // invisible branches are skipped as in texts.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps what shows text: the view itself, or the nearest row or button around it that takes taps. */
    static void click(View root, String text) {
        View view = find(root, text);
        // Fails with the searched text as its message when nothing visible shows it.
        assertNotNull(text, view);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        // Runs the work the tap posted before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    static void closeWelcome(SearchActivity search) {
        // The fragment is found by its tag, and the cast fails if the dialog was never added.
        Dialog welcome = ((DialogFragment) search.getSupportFragmentManager()
                .findFragmentByTag("WelcomeUserSourceChooseDialogFragment")).getDialog();
        assertTrue(welcome.isShowing());
        ((AlertDialog) welcome).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dismissal run so the screen below takes taps.
        ShadowLooper.idleMainLooper();
    }

    static void search(SearchActivity search, String keyword) throws Exception {
        ((TextView) search.findViewById(R.id.edit_text)).setText(keyword);
        // Starts the search with the text just entered.
        search.findViewById(R.id.search_button).performClick();
        ShadowLooper.idleMainLooper();
        TextView count = search.findViewById(R.id.tv_search_back_count);
        // The counter reads "n/2个站源有结果", so waiting for "2/" requires results from both sources. A
        // keyword that either source misses makes this wait time out.
        waitFor(() -> count.getText().toString().startsWith("2/"));
    }

    /** Taps the result titled name in the tab of source and returns the page it starts. */
    static Intent openResult(SearchActivity search, String source, String name) throws Exception {
        // The source tab is chosen first because the result list shows only the selected source's
        // hits.
        click(search.findViewById(R.id.search_result_tab_layout), source);
        click(search.findViewById(R.id.layout), name);
        // Opening a result may first load its episodes, so the started intent is awaited rather
        // than read at once.
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        return shadowOf(search).getNextStartedActivity();
    }

    /** From the home search bar: search name, pick the ZY source's result and open the play page. */
    static GoPlayVideoActivity openPlayPage(String name) throws Exception {
        SearchActivity search = openSearch();
        closeWelcome(search);
        search(search, name);
        // Picks the result under the source tab named 替身资源.
        Intent play = openResult(search, "替身资源", name);
        assertEquals(GoPlayVideoActivity.class.getName(), play.getComponent().getClassName());
        GoPlayVideoActivity page = Robolectric.buildActivity(GoPlayVideoActivity.class, play).setup().get();
        // The play page is returned only after its info tab shows the plot heading, so callers can
        // read the details at once.
        waitFor(() -> texts(page.findViewById(R.id.play_detail_view_pager)).contains("剧情概要"));
        return page;
    }

    @Test
    public void searchScreenSuggestsRemembersAndFilters() throws Exception {
        SearchActivity search = openSearch();
        // first visit: the welcome dialog asks what to search; "全部" is picked
        AlertDialog welcome = (AlertDialog) ((DialogFragment) search.getSupportFragmentManager()
                .findFragmentByTag("WelcomeUserSourceChooseDialogFragment")).getDialog();
        // Position 2 of the dialog's list is the "全部" choice the next assertion reads back.
        welcome.getListView().performItemClick(null, 2, 2);
        closeWelcome(search);
        assertEquals("全部", ((TextView) search.findViewById(R.id.tv_search_classify)).getText().toString());

        // typing shows the 360kan suggestions; picking one searches it
        ((TextView) search.findViewById(R.id.edit_text)).setText("星");
        RecyclerView suggestions = search.findViewById(R.id.rv_search_suggest_word);
        // Suggestions arrive over the network after typing, so the wait covers both the list
        // showing and its two rows being laid out.
        waitFor(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getChildCount() == 2);
        assertEquals("星河夜航|星之旅人|", texts(suggestions));
        click(suggestions, "星之旅人");
        TextView count = search.findViewById(R.id.tv_search_back_count);
        waitFor(() -> count.getText().toString().startsWith("2/"));
        // the ad stand-in gives no ad and the search goes on; with "全部" no tip to switch to it
        assertEquals("2/2个站源有结果", count.getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.tv_recommend_tip).getVisibility());
        // A search alone starts no other screen.
        assertNull(shadowOf(search).peekNextStartedActivity());

        // back clears the box; an empty keyword starts no search
        search.onBackPressed();
        // With the box cleared, the tap shows a toast instead of searching.
        search.findViewById(R.id.search_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

        // Sogou's hot words; the search wrote the history, and its tag searches again
        assertEquals("山海长歌|星河夜航|星之旅人|雾港谜案|", texts(search.findViewById(R.id.hot_searches_tags)));
        // The history holds only the keyword searched through the suggestion.
        assertEquals("星之旅人|", texts(search.findViewById(R.id.history_tags)));
        click(search.findViewById(R.id.history_tags), "星之旅人");
        // Tapping a history tag runs the search, which hides the tag panel and fills the box.
        waitFor(() -> search.findViewById(R.id.tags_layout).getVisibility() == View.GONE);
        assertEquals("星之旅人", ((TextView) search.findViewById(R.id.edit_text)).getText().toString());
        search.onBackPressed();

        // clearing the history asks first
        search.findViewById(R.id.btn_clear_history).performClick();
        ShadowLooper.idleMainLooper();
        // The confirmation is the latest dialog, and its texts are read from its decor view.
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(confirm).contains("确定清空搜索历史吗？"));
        click(confirm, "确定");
        // After confirming, the emptied history hides its whole section.
        assertEquals(View.GONE, search.findViewById(R.id.history_layout).getVisibility());

        // the movie type from the type menu: results come with the tip to try "全部"
        search.findViewById(R.id.ll_choose_search_classify_content).performClick();
        ShadowLooper.idleMainLooper();
        // The type menu is a popup window, so the tap is made on the application's latest popup
        // content.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "电影");
        assertEquals("电影", ((TextView) search.findViewById(R.id.tv_search_classify)).getText().toString());
        search(search, "星");
        // With a single type chosen, results come with the tip suggesting "全部".
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_recommend_tip).getVisibility());
    }

    /** Search tapped while the 360kan suggestions still load: the disposed request crashes nothing. */
    @Test
    public void searchWhileSuggestionsLoadCrashesNothing() throws Exception {
        // Exceptions thrown on any thread are collected by the default handler rather than ending
        // the run.
        List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        // Suggestions answer 1000 ms late, so the search below starts while that request is still
        // open.
        Faults.slowSuggestions(1000);
        try {
            SearchActivity search = openSearch();
            closeWelcome(search);
            ((TextView) search.findViewById(R.id.edit_text)).setText("星");
            // The 300 ms pause lets the suggestion request start before the search button disposes
            // of it.
            Thread.sleep(300);
            search.findViewById(R.id.search_button).performClick();
            TextView count = search.findViewById(R.id.tv_search_back_count);
            waitFor(() -> count.getText().toString().startsWith("2/"));
            // the late answer reaches the disposed request, whose read then fails
            Thread.sleep(1500);
            // The 1500 ms sleep outlasts the 1000 ms delay, so the late answer has arrived and
            // nothing was thrown.
            assertEquals("[]", uncaught.toString());
        } finally {
            // Restores the delay and the handler even when the test fails, since both outlive this
            // test.
            Faults.slowSuggestions(0);
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void searchShowsEachSourcePagesOnAndOpensResults() throws Exception {
        // The controller is kept so a new intent can be delivered to this same activity at the
        // end.
        ActivityController<SearchActivity> controller = openSearchController();
        SearchActivity search = controller.get();
        closeWelcome(search);
        search(search, "s");
        // a tab per source with its hit count, and how many sources found something
        View tabs = search.findViewById(R.id.search_result_tab_layout);
        // The second source's count is shown as "约4", an approximate figure. On failure, the
        // message prints all the tab texts.
        assertTrue(texts(tabs), texts(tabs).contains("替身资源|3|") && texts(tabs).contains("替身影院|约4|"));
        assertEquals("2/2个站源有结果", ((TextView) search.findViewById(R.id.tv_search_back_count)).getText().toString());
        View results = search.findViewById(R.id.layout);
        click(tabs, "替身资源");
        // The first source returns its three hits on one page, so no load-more row appears.
        assertTrue(find(results, "星之旅人") != null && find(results, "点击加载更多") == null);
        // the HTML source answers two a page; the next page comes on a tap
        click(tabs, "替身影院");
        // This source serves two hits a page, so 星之旅人 is on page 2 and appears only after the tap.
        assertTrue(find(results, "星之旅人") == null && find(results, "点击加载更多") != null);
        click(results, "点击加载更多");
        waitFor(() -> find(results, "星之旅人") != null);
        assertNull(find(results, "点击加载更多"));

        // a result of the HTML source loads its episodes and opens the play page
        Intent play = openResult(search, "替身影院", "山海长歌");
        assertEquals(GoPlayVideoActivity.class.getName(), play.getComponent().getClassName());
        PlayVideoDataBean video = (PlayVideoDataBean) play.getSerializableExtra("wrapper_play_video_data");
        // The intent carries the video data with the three episodes loaded for this result.
        assertEquals(3, video.getDefaultPlayPagePartsBeanList().size());

        // no source has it: the error state
        ((TextView) search.findViewById(R.id.edit_text)).setText("无此片");
        search.findViewById(R.id.search_button).performClick();
        // No source has the title, so the error text appears and the counter reads 0 of 2.
        waitFor(() -> find(search.getWindow().getDecorView(), "网络不给力") != null);
        assertEquals("0/2个站源有结果", ((TextView) search.findViewById(R.id.tv_search_back_count)).getText().toString());

        // another screen asks for a new keyword while this one is open (singleTop)
        SearchActivity.startWithKeyword(search, "雾港谜案");
        // newIntent hands the recorded start to the open activity, as a singleTop launch would,
        // instead of building a second one.
        controller.newIntent(shadowOf(search).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        TextView count = search.findViewById(R.id.tv_search_back_count);
        waitFor(() -> count.getText().toString().startsWith("2/"));
        assertEquals("雾港谜案", ((TextView) search.findViewById(R.id.edit_text)).getText().toString());
        assertTrue(find(results, "雾港谜案") != null);
    }

    @Test
    public void playPageShowsInfoEpisodesCommentsAndSavesHistory() throws Exception {
        GoPlayVideoActivity page = openPlayPage("山海长歌");
        View pager = page.findViewById(R.id.play_detail_view_pager);
        View tabs = page.findViewById(R.id.play_detail_tab_layout);
        // The tab labels carry counts: 3 episodes and 21 comments.
        assertEquals("简介|选集 3|评论 21|", texts(tabs));
        // Douban's info through the app's loaders; the GSY stand-in in the player area
        String info = texts(pager);
        assertTrue(info, info.startsWith("山海长歌|本视频由 替身资源 提供|换个来源|豆瓣：8.4|全3集|历史|古装|")
                && info.contains("剧情概要：\n边关小吏") && info.contains("|林远舟[导演]|陆听澜|"));
        // The player area shows its two time labels and its next-episode and episode-list
        // controls.
        assertEquals("00:00|00:00|下一集|选集|", texts(page.findViewById(R.id.play_container)));

        // the first episode plays: its index and the history are where CollectionFocusUtil keeps them
        String target = ((PlayVideoDataBean) page.getIntent().getSerializableExtra("wrapper_play_video_data")).getTargetUrl();
        // Indexes are zero-based, so the first episode is 0 and 第2集 below is 1.
        assertEquals(0, CollectionFocusUtil.getLastWatchedIndex(target));
        assertEquals("山海长歌", CollectionFocusUtil.load().get(0).getName());
        // choosing an episode plays it
        click(tabs, "选集 3");
        click(pager, "第2集");
        assertEquals(1, CollectionFocusUtil.getLastWatchedIndex(target));
        assertNotNull(find(pager, "第2集\n暂无播放记录"));

        // Douban's comments, twenty a page: the next page comes on a tap at the end of the list
        click(tabs, "评论 21");
        waitFor(() -> texts(pager).contains("服化道用心，台词有古意。"));
        // The loop assigns comments, so it is not effectively final; the copy in list is what the
        // lambda below may use.
        RecyclerView comments = null;
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoCommentsFragment) comments = fragment.getView().findViewById(R.id.recyclerView);
        }
        RecyclerView list = comments;
        // The view scrolls to the end so the footer row is bound and can be tapped.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        click(list, "点击加载更多");
        // Twenty comments on page one, the twenty-first on page two, and the footer row make 22
        // items.
        waitFor(() -> list.getAdapter().getItemCount() == 22);
        // Position 21 is the footer, which now reads no-more.
        list.scrollToPosition(21);
        ShadowLooper.idleMainLooper();
        assertNotNull(find(list, "看完想去西北走一走。"));
        assertNotNull(find(list, "没有更多了"));

        // the poster opens the image viewer
        click(tabs, "简介");
        RecyclerView posters = page.findViewById(R.id.rvImg);
        // The last bound poster cell is tapped, and its address is the one the viewer receives.
        posters.getChildAt(posters.getChildCount() - 1).findViewById(R.id.image).performClick();
        Intent viewer = shadowOf(page).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("[https://media.standin.test/img/8a5a2b/1003.png]", String.valueOf(viewer.getStringArrayListExtra("ARG_URLS")));

        // "换个来源" goes back to the search for this title
        click(pager, "换个来源");
        Intent again = shadowOf(page).getNextStartedActivity();
        assertEquals("山海长歌", again.getStringExtra("search_text"));
        // Changing the source starts the search for this title and closes the play page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void chosenPlayerCoreIsStoredAndFollowed() throws Exception {
        GoPlayVideoActivity page = openPlayPage("星河夜航");
        click(page.getWindow().getDecorView(), "切换播放器");
        Intent intent = shadowOf(page).getNextStartedActivity();
        VideoCoreTransitionActivity cores = Robolectric.buildActivity(VideoCoreTransitionActivity.class, intent).setup().get();
        click(cores.getWindow().getDecorView(), "MX播放器");
        // The choice is kept in preferences under this key with the value "mxplayer".
        assertEquals("mxplayer", SPUtils.getInstance().getString("sp_player_core_name_20220604"));
        // the play page now hands the episode to MX Player
        View player = page.findViewById(R.id.play_container);
        assertEquals("星河夜航-正片（MX播放器）|", texts(player));
        PackageInfo mx = new PackageInfo();
        mx.packageName = "com.mxtech.videoplayer.ad";
        // Installing the package lets the start tap hand the episode to that app instead of
        // finding nothing.
        shadowOf(page.getPackageManager()).installPackage(mx);
        player.findViewById(R.id.start).performClick();
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals("com.mxtech.videoplayer.ad", view.getPackage());
        // The view intent is aimed at the chosen package and carries the episode's media address.
        assertTrue(view.getDataString(), view.getDataString().startsWith("https://media.standin.test/"));
        // the parse source's flag: its page address goes through the parse API before it plays
        click(page.findViewById(R.id.play_detail_tab_layout), "选集 1");
        click(page.findViewById(R.id.play_detail_view_pager), "PPTVjx");
        // The chosen source is marked by white text.
        assertEquals(Color.WHITE, find(page.findViewById(R.id.play_detail_view_pager), "PPTVjx").getCurrentTextColor());
        // The download tap is repeated until a start is recorded, because the address must first
        // come back from the parse API.
        waitFor(() -> {
            page.findViewById(R.id.tv_play_function_download).performClick();
            return shadowOf(page).peekNextStartedActivity() != null;
        });
        WrapperDownloadBean download = (WrapperDownloadBean) shadowOf(page).getNextStartedActivity().getSerializableExtra("wrapper_download_data");
        // The download gets the same address the external player received.
        assertEquals(view.getDataString(), download.getDownloadUrl());
        // the screen shows the stored choice when opened again
        VideoCoreTransitionActivity again = Robolectric.buildActivity(VideoCoreTransitionActivity.class, intent).setup().get();
        // A fresh selection screen shows the stored choice as selected.
        assertTrue(find(again.getWindow().getDecorView(), "MX播放器").isSelected());
    }

    @Test
    public void playPageInfoIsCachedForTheTitle() throws Exception {
        GoPlayVideoActivity page = openPlayPage("星河夜航");
        page.finish();
        // the title again, with the web out of reach: its info comes from the cache
        WebStandIn.stop();
        // Rebuilt from the same intent while the server is stopped, so the plot can only come from
        // the cache.
        GoPlayVideoActivity again = Robolectric.buildActivity(GoPlayVideoActivity.class, page.getIntent()).setup().get();
        waitFor(() -> texts(again.findViewById(R.id.play_detail_view_pager)).contains("剧情概要：\n一艘货运飞船"));
        WebStandIn.start();
    }

    @Test
    public void longEpisodeListsComeInRangesOfFifty() throws Exception {
        ArrayList<PlayPagePartsBean> episodes = new ArrayList<>();
        // 120 episodes, more than two ranges of fifty.
        for (int i = 1; i <= 120; i++) {
            episodes.add(new PlayPagePartsBean("第" + i + "集", "https://media.standin.test/v/1003/1.m3u8?n=" + i, VideoPlayType.VideoDirect));
        }
        HashMap<String, List<PlayPagePartsBean>> sources = new HashMap<>();
        sources.put("standin", episodes);
        PlayVideoDataBean video = new PlayVideoDataBean();
        video.setDetailName("长篇示例");
        video.setSourceNetName("替身资源");
        video.setTargetUrl("https://zy.standin.test/long");
        video.setPlayPagePartsBean(sources);
        video.setDefaultPlayPagePartsBeanListAndKey(episodes, "standin");
        // The start is recorded on the application, and the page is built from that intent.
        GoPlayVideoActivity.start(RuntimeEnvironment.getApplication(), video);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GoPlayVideoActivity page = Robolectric.buildActivity(GoPlayVideoActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        View pager = page.findViewById(R.id.play_detail_view_pager);
        click(page.findViewById(R.id.play_detail_tab_layout), "选集 120");
        // Fifty a range gives 1-50 and 51-100, and the remainder forms 101-120.
        assertTrue(texts(pager), texts(pager).contains("|1-50|51-100|101-120|"));
        click(pager, "101-120");
        click(pager, "第101集");
        // 第101集 is at zero-based index 100.
        assertEquals(100, CollectionFocusUtil.getLastWatchedIndex("https://zy.standin.test/long"));
    }
}
