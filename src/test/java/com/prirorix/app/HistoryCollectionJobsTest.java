/*
 * Drives the watch history, collection and follow screens through their real UI, starting from the
 * home screen opened by its launch intent. play() loads a title's episodes from the SITE source,
 * opens the play page and waits until its info fragment holds movie info, which is when history
 * and follow state have been synced. back() closes that page, so it must follow a play().
 * started() and next() take the next started intent off the application's queue, so each click
 * that opens a screen is followed by exactly one of them, in order. rows() forces a layout so the
 * lists have children to read.
 */
package com.prirorix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.prirorix.app.bean.PlayVideoDataBean;
import com.prirorix.app.cache.OCacheFactory;
import com.prirorix.app.ui.activity.CollectionActivity;
import com.prirorix.app.ui.activity.FocusOnActivity;
import com.prirorix.app.ui.activity.GoPlayVideoActivity;
import com.prirorix.app.ui.activity.LoginActivity;
import com.prirorix.app.ui.activity.MainActivity;
import com.prirorix.app.ui.activity.RegisterActivity;
import com.prirorix.app.ui.activity.SearchActivity;
import com.prirorix.app.ui.activity.WatchHistoryActivity;
import com.prirorix.app.ui.fragment.VideoBasicInfoFragment;
import com.prirorix.app.utils.ActivityNavigator;
import com.prirorix.app.utils.CollectionFocusUtil;
import com.prirorix.app.utils.ThemeColors;
import com.prirorix.app.utils.WatchVideoSourceUtils;
import com.prirorix.app.utils.source.commonjsoup.NormalVideoSourceParseUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cn.bmob.v3.BmobUser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Issue 8: watch history, collection and followed shows, each from where the user opens it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryCollectionJobsTest {

    /**
     * Source name that openHome waits for and play() looks up; history rows show it after "来源:".
     */
    private static final String SITE = "替身影院";

    /**
     * Tests assert again after each AppHost.idleUntil wait, so a wait that ends without its
     * condition still fails with a readable message.
     */
    @Rule
    public final AppHost host = new AppHost();

    /**
     * Home activity controller; followedShowsOnHomeAndTheirOwnScreen pauses and resumes it to make
     * home reload its card.
     */
    private ActivityController<MainActivity> home;
    /**
     * Controller of the play page opened last by play(); back() destroys it, so back() is only
     * valid after a play().
     */
    private ActivityController<GoPlayVideoActivity> playing;
    private MainActivity main;

    /**
     * Runs before each test: signed out, home built, and the source list parsed.
     */
    @Before
    public void openHome() throws Exception {
        // The stand-in keeps its signed-in user for the JVM, which runs every test of this class.
        BmobUser.logOut();
        // The launch intent from the package manager is the one a launcher would send, so home
        // starts as the user would open it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        home = Robolectric.buildActivity(MainActivity.class, launch).setup();
        main = home.get();
        // Sources arrive asynchronously; without this wait play() would pass a null source to
        // getAllEpisode.
        AppHost.idleUntil(() -> WatchVideoSourceUtils.getInstance().findSource(SITE) != null);
    }

    @Test
    public void watchHistoryListsWhatWasPlayedNewestFirst() throws Exception {
        // Two plays, 1001 (星河夜航) and then 1003 (山海长歌); newest first puts 山海长歌 in row 0.
        play("1001");
        back();
        play("1003");
        back();
        main.findViewById(R.id.content_home_main_recent_watch).performClick();
        WatchHistoryActivity history = next(WatchHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        ImageView top = history.findViewById(R.id.topImg);
        // rows() is called again for each read because every call lays the list out anew and reads
        // its current children.
        assertEquals(2, rows(list).size());
        assertTrue(rows(list).get(0).startsWith("山海长歌 来源:替身影院 已看到第1集"));
        assertTrue(rows(list).get(1).startsWith("星河夜航 "));
        // The top image follows the newest record, here 山海长歌's poster colour.
        assertPoster(0xff8a5a2b, top);

        // Played while the list is open: it shows on top after a pull to refresh.
        play("1002");
        back();
        ((SmartRefreshLayout) history.findViewById(R.id.refresh)).autoRefresh();
        // autoRefresh reloads asynchronously, so this waits for the third row before the order is
        // checked.
        AppHost.idleUntil(() -> rows(list).size() == 3);
        assertTrue(rows(list).toString(), rows(list).get(0).startsWith("雾港谜案 "));
        assertPoster(0xff4a4a58, top);

        // A tap reopens the play page of that record.
        list.getChildAt(2).performClick();
        // After the refresh the order is 雾港谜案, 山海长歌, 星河夜航, so child 2 is the oldest record, 星河夜航.
        GoPlayVideoActivity reopened = next(GoPlayVideoActivity.class);
        assertEquals("星河夜航", ((PlayVideoDataBean) reopened.getIntent().getSerializableExtra("wrapper_play_video_data")).getDetailName());

        // Long-press asks, then deletes that one record, also from the store.
        list.getChildAt(0).performLongClick();
        confirm("确定删除《雾港谜案》的观看记录吗？");
        assertEquals(2, rows(list).size());
        // Three records minus the deleted one leaves 2 in the list returned by
        // CollectionFocusUtil.load(), matching the two shown rows.
        assertEquals(2, CollectionFocusUtil.load().size());

        // Clear all asks, then empties the list.
        assertEquals("清空", ((TextView) history.findViewById(R.id.title_right_first_text)).getText().toString());
        // The click goes to the title_right_first container whose label was checked just above.
        history.findViewById(R.id.title_right_first).performClick();
        confirm("确定清空全部观看记录吗？");
        assertEquals(0, rows(list).size());
    }

    @Test
    public void historyOfAGoneSourceOffersASearch() throws Exception {
        play("1004");
        back();
        // The current config is kept so the finally block can put the singleton's sources back for
        // the tests that run after this one.
        String[] config = OCacheFactory.AppSourceData.get();
        // A source list that does not parse leaves the sources as they were.
        WatchVideoSourceUtils.getInstance().parseSources("不是源列表￥[]");
        assertNotNull(WatchVideoSourceUtils.getInstance().findSource(SITE));
        // The config that comes next no longer names the site.
        WatchVideoSourceUtils.getInstance().parseSources("[]￥" + config[0].split("￥")[1]);
        try {
            main.findViewById(R.id.content_home_main_recent_watch).performClick();
            RecyclerView list = next(WatchHistoryActivity.class).findViewById(R.id.recyclerView);
            // The only record is 1004 (星之旅人), whose source has just been dropped.
            list.getChildAt(0).performClick();
            confirm("当前历史视频的源已失效,是否直接搜索当前视频");
            Intent search = started(SearchActivity.class);
            assertTrue(search.getExtras().toString().contains("星之旅人"));
        } finally {
            // Runs even when an assertion fails, because WatchVideoSourceUtils.getInstance() is
            // shared by every test in this JVM.
            WatchVideoSourceUtils.getInstance().parseSources(config[0]);
        }
    }

    @Test
    public void collectionNeedsLoginAndFollowsThePlayPage() throws Exception {
        // Without a user the click only toasts; the login screen it also opens is the one
        // register() picks up.
        main.findViewById(R.id.content_home_main_collection).performClick();
        assertEquals("请先登录", toast());
        register("collector");

        // Collected on the play page: collected and followed.
        TextView collect = play("1003").findViewById(R.id.tv_play_function_collection);
        // One tap on an uncollected title both collects and follows it, as the toast and the label
        // 已追更 show.
        collect.performClick();
        assertEquals("已收藏并追更", toast());
        assertEquals("已追更", collect.getText().toString());
        back();

        main.findViewById(R.id.content_home_main_collection).performClick();
        CollectionActivity collection = next(CollectionActivity.class);
        RecyclerView list = collection.findViewById(R.id.recycler_view);
        assertEquals(1, rows(list).size());
        assertTrue(rows(list).get(0).startsWith("山海长歌 来源:替身影院 "));
        // flLayout is visible only on rows that are followed; the long presses below toggle it.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.flLayout).getVisibility());

        // Long-press toggles following, the entry stays collected.
        list.getChildAt(0).performLongClick();
        confirm("确定取消追更《山海长歌》吗？取消后仍保留在收藏里");
        assertEquals("已取消追更", toast());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.flLayout).getVisibility());
        list.getChildAt(0).performLongClick();
        confirm("确定追更《山海长歌》吗？");
        assertEquals("已追更", toast());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.flLayout).getVisibility());

        // Changed on the play page it reopens: the list follows the event the play page posts.
        list.getChildAt(0).performClick();
        // The reopened page loads its state asynchronously, so this waits for 已追更 before tapping.
        TextView again = next(GoPlayVideoActivity.class).findViewById(R.id.tv_play_function_collection);
        AppHost.idleUntil(() -> "已追更".equals(again.getText().toString()));
        // From followed, one tap leaves the title collected but not followed (已收藏); the collection
        // list picks this up from the event and hides flLayout.
        again.performClick();
        AppHost.idleUntil(() -> "已收藏".equals(again.getText().toString()));
        AppHost.idleUntil(() -> rows(list).size() == 1 && list.getChildAt(0).findViewById(R.id.flLayout).getVisibility() == View.GONE);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.flLayout).getVisibility());
        // A second tap removes it from the collection, which empties the list.
        again.performClick();
        assertEquals("已取消收藏", toast());
        // Nothing left: the empty state with its reload action.
        TextView reload = collection.findViewById(R.id.action_label);
        // The empty state appears asynchronously after the last entry is removed.
        AppHost.idleUntil(reload::isShown);
        assertTrue(reload.isShown());
        assertEquals("重新加载", reload.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void followedShowsOnHomeAndTheirOwnScreen() throws Exception {
        // Like the collection entry, the followed-shows "more" link is gated by login.
        main.findViewById(R.id.tv_focus_on_more).performClick();
        assertEquals("请先登录", toast());
        register("follower");
        // 1004 (星之旅人) is followed first, then 1003 (山海长歌) below.
        play("1004").findViewById(R.id.tv_play_function_collection).performClick();
        assertEquals("已收藏并追更", toast());
        back();
        play("1003").findViewById(R.id.tv_play_function_collection).performClick();
        assertEquals("已收藏并追更", toast());
        back();

        // Back on home, the card shows both with the newest episode the site has against the watched one.
        home.pause().resume();
        RecyclerView card = main.findViewById(R.id.rv_focus_on_item);
        // The newest-episode text is fetched per row after the rows appear, so the wait covers
        // both the count and each row's 更新到第3集.
        AppHost.idleUntil(() -> rows(card).size() == 2 && rows(card).stream().allMatch(row -> row.contains("更新到第3集")));
        assertTrue(rows(card).get(0).startsWith("星之旅人 替身影院 已看到第1集 更新到第3集"));
        TextView newest = card.getChildAt(1).findViewById(R.id.tv_current_update_msg);
        // The update message on row 1 (山海长歌) is drawn in the theme colour.
        assertEquals(ThemeColors.getThemeColor(), newest.getCurrentTextColor());
        card.getChildAt(1).findViewById(R.id.item_content).performClick();
        assertEquals("山海长歌", ((PlayVideoDataBean) next(GoPlayVideoActivity.class).getIntent()
                .getSerializableExtra("wrapper_play_video_data")).getDetailName());

        // Unfollowed on the card.
        card.getChildAt(0).findViewById(R.id.item_content).performLongClick();
        confirm("确定不再追更《星之旅人》吗？");
        assertEquals("已取消追更", toast());
        // Unfollowing on the card drops the row at once, leaving only 山海长歌.
        assertEquals(1, rows(card).size());

        // The followed screen lists the rest, opens its play page and unfollows it.
        main.findViewById(R.id.tv_focus_on_more).performClick();
        FocusOnActivity focusOn = next(FocusOnActivity.class);
        RecyclerView list = focusOn.findViewById(R.id.recycler_view);
        assertEquals(1, rows(list).size());
        assertTrue(rows(list).get(0).contains("山海长歌 "));
        assertTrue(rows(list).get(0).contains("更新到第3集"));
        assertTrue(rows(list).get(0).contains("已看到第1集"));
        list.getChildAt(0).performClick();
        assertEquals("山海长歌", ((PlayVideoDataBean) next(GoPlayVideoActivity.class).getIntent()
                .getSerializableExtra("wrapper_play_video_data")).getDetailName());
        list.getChildAt(0).performLongClick();
        confirm("确定取消追更《山海长歌》吗？取消后仍保留在收藏里");
        assertEquals("已取消追更", toast());
        // With its last row unfollowed the list is hidden, and the home card hides too once it
        // reloads.
        assertEquals(View.GONE, list.getVisibility());
        AppHost.idleUntil(() -> card.getVisibility() == View.GONE);
        assertEquals(View.GONE, card.getVisibility());
    }

    // ---- helpers ----

    /** Plays the stand-in site's title with that id on the play page, as a search result opens it. */
    private GoPlayVideoActivity play(String id) throws Exception {
        // getAllEpisode emits asynchronously; the AtomicReference carries its result out of the
        // subscriber, and errors are only printed, leaving the wait below to fail.
        AtomicReference<PlayVideoDataBean> video = new AtomicReference<>();
        NormalVideoSourceParseUtil.getInstance().getAllEpisode(WatchVideoSourceUtils.getInstance().findSource(SITE),
                "https://www.standin.test/detail/" + id + ".html").subscribe(video::set, Throwable::printStackTrace);
        AppHost.idleUntil(() -> video.get() != null);
        // openGoPlayVideo only asks main to start the page; started() then takes its intent and
        // Robolectric builds the activity.
        ActivityNavigator.openGoPlayVideo(main, video.get());
        playing = Robolectric.buildActivity(GoPlayVideoActivity.class, started(GoPlayVideoActivity.class)).setup();
        GoPlayVideoActivity page = playing.get();
        // Its details arrive (and are synced into history and the follow list) before the user acts.
        AppHost.idleUntil(() -> page.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof VideoBasicInfoFragment && ((VideoBasicInfoFragment) f).getMovieInfo() != null));
        return page;
    }

    /** Back from the play page: it is closed. */
    private void back() {
        // The full pause, stop, destroy sequence and then idling the main looper let the page's
        // closing work run before the next step.
        playing.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    /** On the login screen the gate opened: signs up a new user there, which logs it in. */
    private static void register(String name) throws Exception {
        // Expects the login screen that a gated click just opened; the register link then opens
        // RegisterActivity on top of it.
        LoginActivity login = next(LoginActivity.class);
        login.findViewById(R.id.tv_to_register).performClick();
        RegisterActivity register = next(RegisterActivity.class);
        ((EditText) register.findViewById(R.id.edt_register_name)).setText(name);
        ((EditText) register.findViewById(R.id.edt_register_psw)).setText("secret");
        ((EditText) register.findViewById(R.id.edt_re_register_psw)).setText("secret");
        register.findViewById(R.id.btn_register_confirm).performClick();
        // A successful sign-up finishes the login screen; this waits for it so later gated clicks
        // see the new user.
        AppHost.idleUntil(login::isFinishing);
        assertTrue(login.isFinishing());
    }

    /** The intent of the activity that the last action started. */
    private static Intent started(Class<? extends Activity> type) throws Exception {
        // Each poll calls getNextStartedActivity, which removes the intent it returns, so a found
        // intent is used up and a later call returns the one after it.
        AtomicReference<Intent> intent = new AtomicReference<>();
        AppHost.idleUntil(() -> {
            intent.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return intent.get() != null;
        });
        assertNotNull(intent.get());
        // The class check catches a click that opened a different screen than expected.
        assertEquals(type.getName(), intent.get().getComponent().getClassName());
        return intent.get();
    }

    /** Creates the activity that the last action started, as the system would. */
    private static <T extends Activity> T next(Class<T> type) throws Exception {
        // The activity is built from the intent the app sent, so extras such as
        // wrapper_play_video_data arrive as in real use.
        T activity = Robolectric.buildActivity(type, started(type)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The image shows the stand-in's one-colour poster of that colour. */
    private static void assertPoster(int color, ImageView image) throws Exception {
        // The poster is one colour, so pixel (0,0) stands for the whole image; the wait covers the
        // image loading asynchronously.
        AppHost.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0) == color);
        assertTrue(image.getDrawable().toString(), image.getDrawable() instanceof BitmapDrawable);
        // Comparing hex strings makes a failure print both colours readably.
        assertEquals(Integer.toHexString(color), Integer.toHexString(((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0)));
    }

    /** The text of the latest toast, once the toasts posted so far are shown. */
    private static String toast() {
        // Toasts are posted to the main looper, so it is idled first or the previous toast's text
        // would be returned.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The shown dialog has that message; its 确定 is tapped. */
    private static void confirm(String message) {
        // The dialog shown last is taken, its message checked exactly, and then its positive
        // button tapped.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The texts of each row the list shows, joined. */
    private static List<String> rows(RecyclerView list) {
        // An exact 1080 by 4000 pixel measure and layout make the RecyclerView create children for
        // the rows that fit; rows beyond that height are not counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /**
     * Walks the views depth first, adding each TextView's text and a space, so "星河夜航 " matches a
     * whole title but not a longer one starting with it; other non-group views add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
