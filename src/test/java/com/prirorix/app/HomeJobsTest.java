/*
 * Tests the home tab's sections by building MainActivity directly and clicking through to the
 * screens it opens, plus adapter tests that bind a view holder twice and check what the second
 * bind leaves. rows() keeps measuring and laying out the whole window until a list has children,
 * and texts() and rowWith() read TextViews by id from those shown rows. follow(Activity, Class)
 * and next() take the next started intent from the given activity's shadow, removing it, so each
 * opening click is read once. login() and follow(String, String) set up a signed-in user and a
 * followed show without going through the UI.
 */
package com.prirorix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.blankj.utilcode.util.AppUtils;
import com.gauravk.bubblenavigation.BubbleNavigationConstraintView;
import com.youth.banner.Banner;
import com.prirorix.app.bean.CollectionData;
import com.prirorix.app.bean.FocusOnData;
import com.google.gson.Gson;
import com.prirorix.app.bean.recommend.xunlei.XunLeiRecommendByTagBean;
import com.prirorix.app.bean.recommend.xunlei.XunLeiRecommendItemDetailBean;
import com.prirorix.app.cache.OCacheFactory;
import com.prirorix.app.ui.activity.BangumiTagDetailActivity;
import com.prirorix.app.ui.activity.CollectionActivity;
import com.prirorix.app.ui.activity.DoubanAnnualItemDetailActivity;
import com.prirorix.app.ui.activity.FocusOnActivity;
import com.prirorix.app.ui.activity.GoPlayVideoActivity;
import com.prirorix.app.ui.activity.MainActivity;
import com.prirorix.app.ui.activity.PrimaryFragmentActivity;
import com.prirorix.app.ui.activity.RecommendDetailActivity;
import com.prirorix.app.ui.activity.SearchActivity;
import com.prirorix.app.ui.activity.TopItemDetailActivity;
import com.prirorix.app.ui.activity.WatchHistoryActivity;
import com.prirorix.app.ui.adapter.DoubanAnnualItemDetailItemsAdapter;
import com.prirorix.app.ui.adapter.FocusOnListAdapter;
import com.prirorix.app.ui.adapter.RecommendDetailItemsAdapter;
import com.prirorix.app.ui.adapter.TopItemDetailItemsAdapter;
import com.prirorix.app.ui.dialog.DouBanMovieDetailMessageBottomSheetDialog;
import com.prirorix.app.ui.view.MenuImage;
import com.prirorix.app.ui.view.stubholder.HomeDoubanAnnualItemAdapter;
import com.prirorix.app.ui.view.stubholder.HomeRecommendAdapter;
import com.prirorix.app.utils.CollectionFocusUtil;
import com.prirorix.app.utils.CollectionRepository;
import com.prirorix.app.utils.loadmore.LoadMoreView;
import com.prirorix.app.utils.source.DoubanAnnualRecommendUtils;
import com.prirorix.app.utils.source.RecommendRepository;
import com.prirorix.app.utils.source.commonjsoup.CommonMovieMessageInfoByDouBanBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;

/**
 * The home tab's sections, driven from the launcher as a user would, with the web stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * AppHost is applied to every test here, including the plain adapter tests.
     */
    @Rule
    public final AppHost host = new AppHost();

    /**
     * Built with no intent, then idled so the work posted during setup has run.
     */
    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lays the screen out again and returns the list's shown rows once it has some. */
    static RecyclerView rows(Activity a, int id) {
        return rows(a, (RecyclerView) a.findViewById(id));
    }

    /**
     * The whole decor view is measured and laid out, not only the list, so lists nested in other
     * views get sized too; it returns once the list has at least one child.
     */
    static RecyclerView rows(Activity a, RecyclerView rv) {
        try {
            AppHost.idleUntil(() -> {
                View root = a.getWindow().getDecorView();
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 1080, 4000);
                return rv.getChildCount() > 0;
            });
        } catch (InterruptedException e) {
            // Rethrown unchecked so callers without a throws clause, such as pageRows and
            // movieNames, can use this.
            throw new IllegalStateException(e);
        }
        return rv;
    }

    /**
     * Signs up with no listener; the gated clicks after it rely on the user being signed in by
     * then.
     */
    static void login() {
        BmobUser user = new BmobUser();
        user.setUsername("home");
        user.setPassword("pw");
        user.signUp(null);
    }

    /**
     * The looper is idled first so a dialog opened by the last action is shown; unlike confirm in
     * the history test, the message is not checked.
     */
    static void confirmDialog() {
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The activity the screen started, as the user then sees it. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // No waiting here, so the intent must already be queued;
        // xunleiPlaylistsOpenDetailMoreAndGenrePages waits with peekNextStartedActivity, which
        // does not remove it, before calling this.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** The texts of view id in the list's shown rows, top to bottom. */
    static List<String> texts(RecyclerView rv, int id) {
        // Rows without a view of that id are skipped, so a load-more footer adds nothing and four
        // titles plus a footer give a list of 4.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /**
     * Prefix match on the row's text; the error message lists every text found, so a missing row
     * shows what was there.
     */
    static View rowWith(RecyclerView rv, int id, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            if (t != null && t.getText().toString().startsWith(text)) return rv.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + texts(rv, id));
    }

    /** The list of the pager's current page. */
    static RecyclerView pageRows(Activity a, int pagerId, int listId) {
        return rows(a, (RecyclerView) page(a, pagerId).findViewById(listId));
    }

    static View page(Activity a, int pagerId) {
        ViewPager pager = a.findViewById(pagerId);
        // The page's list is reached through the fragment the adapter returns for the current
        // position.
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    static void selectTab(Activity a, int tabsId, String text) {
        TabLayout tabs = a.findViewById(tabsId);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Every tab whose text equals the given one is selected; the looper is idled after so
            // the pager settles.
            if (text.contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        ShadowLooper.idleMainLooper();
    }

    static List<String> movieNames(Activity a) {
        return texts(rows(a, R.id.rv_detail_recommend), R.id.tv_videoName);
    }

    /**
     * Waits, then asserts again so a failure reports the expected value and the one last shown.
     */
    static void until(java.util.function.Supplier<Object> shown, Object expected) throws InterruptedException {
        AppHost.idleUntil(() -> expected.equals(shown.get()));
        assertEquals(expected, shown.get());
    }

    /**
     * The focus update runs only in the success callback, so a failed add leaves focus untouched;
     * errors are ignored, and the idle runs the callbacks before returning.
     */
    static void follow(String name, String targetUrl) {
        CollectionData data = new CollectionData().setName(name).setSourceNetName("替身资源")
                .setTargetUrl(targetUrl).setFocusOn(true);
        CollectionRepository.getInstance().addCollection(data, new CollectionRepository.CollectionCallback() {
            @Override
            public void onSuccess(ArrayList<CollectionData> list) {
                CollectionFocusUtil.updateFocus(data);
            }

            @Override
            public void onError(BmobException e) {
            }
        });
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns null both when nothing was started and when the intent names no component, so
     * assertEquals with a class fails instead of throwing.
     */
    static Class<?> next(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? null : classOf(intent);
    }

    static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void mainCardShowsVersionsNoticeAndOpensItsScreens() throws Exception {
        MainActivity main = startMain();
        // The notice text arrives asynchronously, so the checks on it and the other labels wait
        // for it first.
        AppHost.idleUntil(() -> text(main, R.id.tv_home_notice).startsWith("本地替身服务"));
        assertEquals(main.getString(R.string.app_name), text(main, R.id.tv_home_name));
        assertEquals("v" + AppUtils.getAppVersionName(), text(main, R.id.tv_home_version));
        assertEquals("本地站源版本：1", text(main, R.id.tv_home_source_version));
        assertEquals("本地替身服务：片库为四部示例影片。", text(main, R.id.tv_home_notice));

        // Each click is followed by next(main), which removes that intent so the following check
        // reads the next one.
        main.findViewById(R.id.content_home_main_search).performClick();
        assertEquals(SearchActivity.class, next(main));
        main.findViewById(R.id.content_home_main_recent_watch).performClick();
        assertEquals(WatchHistoryActivity.class, next(main));
        // The collection entry opens CollectionActivity only once a user is signed in.
        login();
        main.findViewById(R.id.content_home_main_collection).performClick();
        assertEquals(CollectionActivity.class, next(main));
    }

    @Test
    public void followedShowsListOpenMoreAndUnfollow() throws Exception {
        login();
        // what the play page does when the user follows a show
        follow("山海长歌", "https://zy.standin.test/api.php/provide/vod/?ac=detail&ids=1003");
        MainActivity main = startMain();
        RecyclerView list = rows(main, R.id.rv_focus_on_item);
        assertEquals("山海长歌", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // No history exists for the followed show, so its row shows the no-record message.
        assertEquals("暂无观看记录", ((TextView) list.getChildAt(0).findViewById(R.id.tv_recent_watch_msg)).getText().toString());

        main.findViewById(R.id.tv_focus_on_more).performClick();
        assertEquals(FocusOnActivity.class, next(main));

        list.getChildAt(0).findViewById(R.id.item_content).performLongClick();
        confirmDialog();
        // Unfollowing updates the adapter asynchronously; the cached follow list is also emptied.
        AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(OCacheFactory.FocusOnDataList.get().isEmpty());
    }

    @Test
    public void doubanTopListSortsAndLoadsMore() throws Exception {
        MainActivity main = startMain();
        RecyclerView tops = rows(main, R.id.rv_home_top_item);
        // Charts load asynchronously; once there are 3, rows() is called again so the new items
        // are laid out as children before rowWith searches them.
        AppHost.idleUntil(() -> tops.getAdapter().getItemCount() == 3);
        rows(main, R.id.rv_home_top_item);
        rowWith(tops, R.id.title, "豆瓣高分榜").performClick();
        TopItemDetailActivity top = follow(main, TopItemDetailActivity.class);
        RecyclerView list = rows(top, R.id.recycler_view);
        assertEquals(Arrays.asList("山海长歌", "星河夜航", "星之旅人", "雾港谜案"), texts(list, R.id.tv_top_item_title));

        // rb_1 re-sorts the same four titles, putting 星之旅人 first; rb_3 below gives yet another
        // order.
        top.findViewById(R.id.rb_1).performClick();
        AppHost.idleUntil(() -> "星之旅人".equals(texts(rows(top, R.id.recycler_view), R.id.tv_top_item_title).get(0)));
        assertEquals(Arrays.asList("星之旅人", "山海长歌", "星河夜航", "雾港谜案"), texts(list, R.id.tv_top_item_title));
        top.findViewById(R.id.rb_3).performClick();
        AppHost.idleUntil(() -> "山海长歌".equals(texts(rows(top, R.id.recycler_view), R.id.tv_top_item_title).get(0)));
        assertEquals(Arrays.asList("山海长歌", "星河夜航", "雾港谜案", "星之旅人"), texts(list, R.id.tv_top_item_title));

        // The last child is the load-more footer; tapping it finds nothing new, so the titles stay
        // at 4 and the footer hides.
        View footer = list.getChildAt(list.getChildCount() - 1);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        AppHost.idleUntil(() -> footer.getVisibility() != View.VISIBLE);
        assertEquals(4, texts(rows(top, R.id.recycler_view), R.id.tv_top_item_title).size());
        assertEquals(View.GONE, footer.getVisibility());

        // a chart whose tag no title has shows the empty state, not the network error
        kotlin.Pair<String, ?> chart = (kotlin.Pair<String, ?>) top.getIntent().getSerializableExtra("top_item_detail_data");
        // The chart string keeps all but its first &-delimited segment, which becomes 无此标签, so
        // "x&y&z" becomes "x&无此标签&z" and no title matches.
        TopItemDetailActivity none = Robolectric.buildActivity(TopItemDetailActivity.class, new Intent(top.getIntent()).putExtra("top_item_detail_data",
                new kotlin.Pair<>(chart.getFirst().replaceFirst("&[^&]*&", "&无此标签&"), chart.getSecond()))).setup().get();
        none.findViewById(R.id.rb_1).performClick();
        // Selecting rb_1 loads the new chart; the empty image shows instead of an error view.
        AppHost.idleUntil(() -> none.findViewById(R.id.empty_image) != null && none.findViewById(R.id.empty_image).isShown());
        assertTrue(none.findViewById(R.id.empty_image).isShown());
    }

    @Test
    public void doubanAnnualListFromAssetOpensItsSection() throws Exception {
        MainActivity main = startMain();
        RecyclerView annual = rows(main, R.id.recyclerViewView);
        View section = rowWith(annual, R.id.title, "年度评分最高的影视");
        // Found by raw resource ids; the first shows the title and rating, the second the count of
        // titles.
        assertEquals("山海长歌\n豆瓣8.4分", ((TextView) section.findViewById(2131362273)).getText().toString());
        assertEquals("3", ((TextView) section.findViewById(2131362272)).getText().toString());

        section.performClick();
        DoubanAnnualItemDetailActivity detail = follow(main, DoubanAnnualItemDetailActivity.class);
        RecyclerView list = rows(detail, R.id.recycler_view);
        assertEquals(Arrays.asList("山海长歌", "星河夜航", "星之旅人", "雾港谜案"), texts(list, R.id.tv_top_item_title));
        assertEquals(Arrays.asList("1", "2", "3", "4"), texts(list, R.id.tv_num));
        // Tapping a title opens a search carrying its name in the extras.
        list.getChildAt(0).performClick();
        Intent search = shadowOf(detail).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getExtras().toString().contains("山海长歌"));
    }

    @Test
    public void xunleiPlaylistsOpenDetailMoreAndGenrePages() throws Exception {
        // the home keeps the playlists of a random genre from an earlier visit
        RecommendRepository.getInstance().recommendByTagObservable("科幻", 1, 12).subscribe(bean -> {
            HashMap<String, com.prirorix.app.bean.recommend.xunlei.XunLeiRecommendByTagBean> cache = new HashMap<>();
            cache.put("全部", bean);
            OCacheFactory.HomeXunLeiRecommend.set(cache);
        });
        AppHost.idleUntil(() -> !OCacheFactory.HomeXunLeiRecommend.isNull());
        MainActivity main = startMain();
        RecyclerView playlists = rows(main, R.id.rv_recommend_item);
        View row = rowWith(playlists, R.id.title, "烧脑悬疑与科幻");
        assertEquals("共2部影片\n88人标记\n320人收藏", ((TextView) row.findViewById(2131362071)).getText().toString());
        // The tap starts the detail screen asynchronously, hence the peek wait before follow().
        row.findViewById(2131362282).performClick();
        AppHost.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        RecommendDetailActivity detail = follow(main, RecommendDetailActivity.class);
        assertEquals("共2部剧", text(detail, 2131362908));
        RecyclerView films = rows(detail, 2131362619);
        assertEquals(Arrays.asList("雾港谜案", "星河夜航"), texts(films, R.id.tv_detail_title));
        // Xunlei rates on 0-1: 0.76 shows as 7.6, four stars
        assertEquals(Arrays.asList("7.6", "8.1"), texts(films, R.id.tv_rating));
        // 7.6 out of 10 maps to 4 stars on the rating bar.
        assertEquals(4f, ((RatingBar) films.getChildAt(0).findViewById(R.id.ratingBar)).getRating(), 0f);
        // The last child is the LoadMoreView footer; it reaches STATE_NO_MORE with the film count
        // still 2.
        LoadMoreView footer = (LoadMoreView) films.getChildAt(films.getChildCount() - 1);
        footer.performClick();
        AppHost.idleUntil(() -> footer.getState() == LoadMoreView.STATE_NO_MORE);
        assertEquals(2, texts(rows(detail, 2131362619), R.id.tv_detail_title).size());

        main.findViewById(R.id.tv_recommend_more).performClick();
        PrimaryFragmentActivity genres = follow(main, PrimaryFragmentActivity.class);
        // Each tab switches the pager page, whose list is then read through pageRows.
        selectTab(genres, 2131362729, "科幻片");
        assertEquals(Arrays.asList("烧脑悬疑与科幻"), texts(pageRows(genres, 2131362974, R.id.recyclerView), R.id.title));
        selectTab(genres, 2131362729, "动画片");
        assertEquals(Arrays.asList("周末追剧清单"), texts(pageRows(genres, 2131362974, R.id.recyclerView), R.id.title));
    }

    @Test
    public void playlistRatingShowsOneDecimal() {
        XunLeiRecommendItemDetailBean.DataBean.ListBean film = new XunLeiRecommendItemDetailBean.DataBean.ListBean();
        film.setPopcornIndex(0.72f);
        RecommendDetailItemsAdapter adapter = new RecommendDetailItemsAdapter();
        adapter.replaceData(Arrays.asList(film));
        RecommendDetailItemsAdapter.InnerHolder holder = adapter.onCreateViewHolder(
                new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)), 0);
        adapter.onBindViewHolder(holder, 0);
        // 0.72 shows as "7.2": scaled by ten and shown with one decimal.
        assertEquals("7.2", holder.getRatingText().getText().toString());
    }

    @Test
    public void tappingAMenuImageChoosesIt() {
        MenuImage a = new MenuImage(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mi_checkedIcon, "@drawable/bg_loading_dialog")
                .addAttribute(R.attr.mi_uncheckedIcon, "@drawable/bg_login_input").build());
        Drawable letGo = a.getDrawable();
        // performClick returns true only when a click listener ran, and the drawable then switches
        // from the unchecked icon.
        assertTrue(a.performClick());
        assertNotSame(letGo, a.getDrawable());
    }

    @Test
    public void homeRowsWithoutCoversDropThePreviousOnes() {
        FrameLayout parent = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        HomeRecommendAdapter playlists = new HomeRecommendAdapter();
        HomeRecommendAdapter.InnerHolder playlist = playlists.onCreateViewHolder(parent, 0);
        XunLeiRecommendByTagBean.DataBean.ItemListBean cover = new XunLeiRecommendByTagBean.DataBean.ItemListBean();
        cover.setCoverUrl1("https://media.standin.test/img/ff0000/a.png");
        // First a row with a cover, then one without, bound to the same holder; the second bind
        // must clear the image, not keep the first cover.
        for (XunLeiRecommendByTagBean.DataBean.ItemListBean item : Arrays.asList(cover, new XunLeiRecommendByTagBean.DataBean.ItemListBean())) {
            playlists.setItemsShuffled(Arrays.asList(item));
            playlists.onBindViewHolder(playlist, 0);
        }
        assertNull(playlist.getImageView().getDrawable());

        // an annual row of two titles after one of three leaves the three slots empty
        HomeDoubanAnnualItemAdapter annual = new HomeDoubanAnnualItemAdapter();
        HomeDoubanAnnualItemAdapter.InnerHolder row = annual.onCreateViewHolder(parent, 0);
        String film = "{\"title\":\"星河夜航\",\"cover_url\":\"https://media.standin.test/img/ff0000/a.png\",\"rating\":{\"value\":8.1}}";
        // Three titles bound first, then two; the JSON for each is n copies of the same film
        // joined by commas.
        for (int n : new int[]{3, 2}) {
            annual.setItems(Arrays.asList(new Gson().fromJson("{\"title\":\"年度\",\"subject_collection_items\":["
                    + String.join(",", java.util.Collections.nCopies(n, film)) + "]}", DoubanAnnualRecommendUtils.Items.class)));
            annual.onBindViewHolder(row, 0);
        }
        assertEquals("", row.getTitle1View().getText().toString());
        assertNull(row.getImage1View().getDrawable());
    }

    @Test
    public void emptiedListsTellTheirViews() {
        int[] changes = {0};
        RecyclerView.AdapterDataObserver counter = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        };
        DoubanAnnualItemDetailItemsAdapter annual = new DoubanAnnualItemDetailItemsAdapter();
        annual.registerAdapterDataObserver(counter);
        annual.setItems(new ArrayList<>(Arrays.asList(DoubanAnnualRecommendUtils.getInstance().new SubjectCollectionBean())));
        annual.setItems(new ArrayList<>());
        TopItemDetailItemsAdapter top = new TopItemDetailItemsAdapter();
        top.registerAdapterDataObserver(counter);
        top.replaceItems(Arrays.asList(new CommonMovieMessageInfoByDouBanBean()));
        top.replaceItems(new ArrayList<>());
        // Two items set and two emptied, four notifications in all: emptying a list must notify
        // its observers too.
        assertEquals(4, changes[0]);
    }

    @Test
    public void aFollowedRowWithoutACoverDropsThePreviousOne() {
        FocusOnListAdapter adapter = new FocusOnListAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(
                new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)), 0);
        // A cover URL first, then an empty string; after the second bind the image is cleared.
        for (String cover : new String[]{"https://media.standin.test/img/ff0000/a.png", ""}) {
            adapter.setData(new ArrayList<>(Arrays.asList(new FocusOnData("更新到第1集", new CollectionData().setName("甲").setImageUrl(cover)))));
            ((RecyclerView.Adapter) adapter).onBindViewHolder(holder, 0);
        }
        assertNull(((ImageView) holder.itemView.findViewById(R.id.imageView)).getDrawable());
    }

    @Test
    public void baiduHotListsShowBothBoardsAndSearchATitle() throws Exception {
        MainActivity main = startMain();
        RecyclerView movies = rows(main, R.id.rv_baidu_hot_recommend1);
        RecyclerView series = rows(main, R.id.rv_baidu_hot_recommend2);
        assertEquals("电影榜", text(main, R.id.tv_title1));
        assertEquals("电视剧榜", text(main, R.id.tv_title2));
        assertEquals(Arrays.asList("星河夜航", "雾港谜案"), texts(movies, R.id.title));
        // The movie board lists two titles with their heat scores; the series board has one.
        assertEquals(Arrays.asList("热度指数：962310", "热度指数：711877"), texts(movies, R.id.tv_hot_score));
        assertEquals(Arrays.asList("山海长歌"), texts(series, R.id.title));

        // The tap goes to item_content, the row's clickable area, and opens a search for 山海长歌.
        series.getChildAt(0).findViewById(R.id.item_content).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getExtras().toString().contains("山海长歌"));
    }
}
