/*
 * Drives MainActivity's home tab under Robolectric through its classify, airtime, Douban-tab,
 * daily-anime and pull-to-refresh sections, asserting on the titles the lists render and on the
 * screens or dialogs that taps start. Each test begins with startMain and the statically imported
 * HomeJobsTest helpers, then waits with AppHost.idleUntil or until, because the sections fill in
 * asynchronously and an assertion made too early would see empty adapters. Tests that need
 * followed shows call login and follow. Faults.airsOn changes the data every later test sees, so
 * the daily-anime test sets the day back in its finally block.
 */
package com.prirorix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.prirorix.app.HomeJobsTest.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.blankj.utilcode.util.AppUtils;
import com.gauravk.bubblenavigation.BubbleNavigationConstraintView;
import com.youth.banner.Banner;
import com.prirorix.app.bean.CollectionData;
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
import com.prirorix.app.ui.dialog.DouBanMovieDetailMessageBottomSheetDialog;
import com.prirorix.app.utils.CollectionFocusUtil;
import com.prirorix.app.utils.CollectionRepository;
import com.prirorix.app.utils.loadmore.LoadMoreView;
import com.prirorix.app.utils.source.RecommendRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import standin.web.Faults;

/**
 * The home tab's remaining sections (classify, airtime, daily anime, the Douban tabs), item taps and
 * the pull-down refresh; the helpers are HomeJobsTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSectionJobsTest {

    /**
     * Wraps every test; its static idleUntil is the polling wait the tests use before each
     * assertion on data that loads later.
     */
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void classifyRowsThenFiltersSortAndLoadMore() throws Exception {
        MainActivity main = startMain();
        RecyclerView classify = rows(main, R.id.rv_home_classify);
        // The film row only exists once all four classify rows are bound, so rowWith is called
        // after this wait, never before it.
        AppHost.idleUntil(() -> classify.getAdapter().getItemCount() == 4);
        View films = rowWith(rows(main, R.id.rv_home_classify), R.id.title, "电影");
        // The home row's inner list shows only the two titles of that form, while the full page
        // below lists all four.
        assertEquals(Arrays.asList("星河夜航", "雾港谜案"),
                texts(rows(main, (RecyclerView) films.findViewById(R.id.inner_rv)), R.id.tvDoubanRecommendDetailItemTitle));

        main.findViewById(R.id.tv_classify_more).performClick();
        PrimaryFragmentActivity page = follow(main, PrimaryFragmentActivity.class);
        // The default order is checked first so the reorder after picking a sort tag is a visible
        // change, not a coincidence of the data.
        until(() -> movieNames(page), Arrays.asList("山海长歌", "星河夜航", "星之旅人", "雾港谜案"));
        rowWith(rows(page, R.id.rv_sort_tag), R.id.tv_classify_detail, "最新上映").performClick();
        // Picking the sort tag keeps all four titles and moves 星之旅人 from third place to first.
        until(() -> movieNames(page), Arrays.asList("星之旅人", "山海长歌", "星河夜航", "雾港谜案"));
        rowWith(rows(page, R.id.rv_form), R.id.tv_classify_detail, "电影").performClick();
        // The form filter then narrows the four titles to the two films, the same two the home row
        // showed.
        until(() -> movieNames(page), Arrays.asList("星河夜航", "雾港谜案"));

        LoadMoreView more = page.findViewById(R.id.lmv);
        androidx.core.widget.NestedScrollView scroll = page.findViewById(R.id.sv_content);
        // The scroll view gets a 600 px viewport first, because an unlaid view has no height and
        // scrolling it to 200 would have no effect.
        scroll.layout(0, 0, 1080, 600);
        scroll.scrollTo(0, 200);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // After the tap the list still holds exactly the two films, so the second page added
        // nothing and the view ends in its no-more state.
        AppHost.idleUntil(() -> more.getState() == LoadMoreView.STATE_NO_MORE);
        assertEquals("没有更多了", ((TextView) more.getChildAt(1)).getText().toString());
        assertEquals(Arrays.asList("星河夜航", "雾港谜案"), movieNames(page));

        // a form no title has shows the empty state with its reload action, not the network error
        rowWith(rows(page, R.id.rv_form), R.id.tv_classify_detail, "纪录片").performClick();
        // Waiting for an empty list proves the earlier titles were cleared before the action label
        // is checked.
        AppHost.idleUntil(() -> movieNames(page).isEmpty());
        assertTrue(page.findViewById(R.id.action_label).isShown());
    }

    @Test
    public void airtimeTagsOpenTagPagesAndMoreOpensSchedule() throws Exception {
        MainActivity main = startMain();
        ViewGroup anime = main.findViewById(R.id.voronoi_view_anime);
        // The tag cells are added after the data arrives, so the count is read only after the
        // first child appears.
        AppHost.idleUntil(() -> anime.getChildCount() > 0);
        // the anime tags of the data set: 动画 奇幻 日本动画 热门, one cell each
        assertEquals(4, anime.getChildCount());
        TextView tag = anime.getChildAt(0).findViewById(R.id.text);
        tag.performClick();
        // The tag page lists one title, its load-more starts idle, and a single tap moves it to
        // no-more.
        BangumiTagDetailActivity tagPage = follow(main, BangumiTagDetailActivity.class);
        assertEquals(Arrays.asList("星之旅人"), texts(rows(tagPage, R.id.recycler_view), R.id.tv_bangumi_airtime_detail_item_title));
        LoadMoreView more = tagPage.findViewById(R.id.load_more_view);
        assertEquals(LoadMoreView.STATE_IDLE, more.getState());
        more.performClick();
        AppHost.idleUntil(() -> more.getState() == LoadMoreView.STATE_NO_MORE);
        assertEquals(LoadMoreView.STATE_NO_MORE, more.getState());
        // recreated, the tag page keeps the one list the framework puts back
        assertEquals(1, Robolectric.buildActivity(BangumiTagDetailActivity.class, tagPage.getIntent()).setup()
                .recreate().get().getSupportFragmentManager().getFragments().size());

        // nothing in the data set airs this month: the home schedule stays hidden, its page shows the month's empty list
        assertEquals(View.GONE, ((View) main.findViewById(R.id.rv_airtime_item).getParent()).getVisibility());
        // The home schedule is hidden, yet its more link still opens the full schedule page.
        main.findViewById(R.id.tv_airtime_more).performClick();
        PrimaryFragmentActivity schedule = follow(main, PrimaryFragmentActivity.class);
        // The expected chip is built from Calendar at run time, so the first year entry is checked
        // against the current year rather than a fixed one.
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + "年",
                texts(rows(schedule, R.id.rv_years), R.id.tv_classify_detail).get(0));
        // After recreation the page holds exactly one fragment, the one the framework restores,
        // and not a second one added on top.
        assertEquals(1, Robolectric.buildActivity(PrimaryFragmentActivity.class, schedule.getIntent()).setup()
                .recreate().get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void doubanTabsInTheBottomBarListTagsWithBannerAndLoadMore() throws Exception {
        MainActivity main = startMain();
        BubbleNavigationConstraintView bar = main.findViewById(R.id.bubbleNavigationLinearView);
        // Child 1 of the bottom bar opens the first Douban tab, and child 2 below opens the next
        // one, which shows a different single title.
        bar.getChildAt(1).performClick();
        RecyclerView films = pageRows(main, R.id.viewPager, R.id.rvRecommendFromDouban);
        assertEquals(Arrays.asList("星河夜航"), texts(films, R.id.tvDoubanRecommendDetailItemTitle));
        View page = page(main, R.id.viewPager);
        Banner<?, ?> banner = page.findViewById(R.id.bannerRecommend);
        // The banner's items load after the list does, so the test waits until both of them are
        // counted before checking visibility.
        AppHost.idleUntil(() -> banner.getRealCount() == 2);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2, banner.getRealCount());

        LoadMoreView more = page.findViewById(R.id.loadMoreView);
        androidx.core.widget.NestedScrollView scroll = page.findViewById(R.id.scrollView);
        // The viewport is set to 300 px before scrolling by 100 so the load-more view is reachable
        // before it is tapped.
        scroll.layout(0, 0, 1080, 300);
        scroll.scrollTo(0, 100);
        more.performClick();
        AppHost.idleUntil(() -> more.getState() == LoadMoreView.STATE_NO_MORE);
        assertEquals(LoadMoreView.STATE_NO_MORE, more.getState());

        // Switching tabs replaces the pager's list, and it now shows 山海长歌 instead of 星河夜航.
        bar.getChildAt(2).performClick();
        assertEquals(Arrays.asList("山海长歌"),
                texts(pageRows(main, R.id.viewPager, R.id.rvRecommendFromDouban), R.id.tvDoubanRecommendDetailItemTitle));
    }

    @Test
    public void tappingItemsOpensDetailSheetSearchAndPlayPage() throws Exception {
        // The user logs in and the show is followed before the home screen starts, so the
        // followed-shows row has an entry to tap.
        login();
        follow("山海长歌", "https://zy.standin.test/api.php/provide/vod/?ac=detail&ids=1003");
        MainActivity main = startMain();
        RecyclerView classify = rows(main, R.id.rv_home_classify);
        AppHost.idleUntil(() -> classify.getAdapter().getItemCount() == 4);
        View films = rowWith(rows(main, R.id.rv_home_classify), R.id.title, "电影");
        rowWith(rows(main, (RecyclerView) films.findViewById(R.id.inner_rv)), R.id.tvDoubanRecommendDetailItemTitle, "雾港谜案").performClick();
        // The sheet opens after its details load, so the test waits until the latest dialog is
        // that sheet type and then reads its title and description.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DouBanMovieDetailMessageBottomSheetDialog);
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("雾港谜案", ((TextView) sheet.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(((TextView) sheet.findViewById(R.id.tvDescribe)).getText().toString().startsWith("大雾封港的七天里"));
        sheet.findViewById(R.id.vSearch).performClick();
        // The search button on the sheet starts SearchActivity and passes the title along in its
        // extras.
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getExtras().toString().contains("雾港谜案"));

        // the sources come with the config; a followed show then opens on its play page
        AppHost.idleUntil(() -> !OCacheFactory.AppSourceData.isNull());
        // A followed show opens its play page only once the source data is cached, hence the wait
        // just above.
        rows(main, R.id.rv_focus_on_item).getChildAt(0).findViewById(R.id.item_content).performClick();
        AppHost.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(GoPlayVideoActivity.class, next(main));
    }

    @Test
    public void dailyAnimeShowsTodaysAiringsAndKeysDaysMondayFirst() throws Exception {
        // Monday=1 .. Sunday=7; the data set's anime gets a season airing today
        int today = (java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        // This changes data shared by all tests, so the finally block puts the title back on day 6
        // whether or not the assertions pass.
        Faults.airsOn("星之旅人", today);
        try {
            MainActivity main = startMain();
            AppHost.idleUntil(() -> !OCacheFactory.HomeBangumiDailyAnime.isNull());
            // the calendar's columns start on Sunday; the app files them Monday=1 .. Sunday=7
            assertEquals("星之旅人", OCacheFactory.HomeBangumiDailyAnime.get().getBangumiAnimeCalendarDataMap().get(today).get(0).getName());
            // today%7+1 is the next day, wrapping Sunday 7 to Monday 1, and that day's list must
            // be empty because the title airs only today.
            assertTrue(OCacheFactory.HomeBangumiDailyAnime.get().getBangumiAnimeCalendarDataMap().get(today % 7 + 1).isEmpty());
            // The section header shows the same Monday-first day number that keys the map.
            assertEquals("每日动漫 / 星期" + today, text(main, R.id.title));
            assertEquals(Arrays.asList("星之旅人"), texts(rows(main, R.id.rv_daily_anime_item), 2131362289));
        } finally {
            Faults.airsOn("星之旅人", 6);
        }
    }

    @Test
    public void pullDownReloadsFollowedShowsAndPlaylists() throws Exception {
        login();
        MainActivity main = startMain();
        RecyclerView followed = main.findViewById(R.id.rv_focus_on_item);
        // The followed list starts empty because nothing is followed until after the home screen
        // has loaded.
        assertEquals(0, followed.getAdapter().getItemCount());
        // This follow happens after start, so only the refresh below can bring it into the list.
        follow("山海长歌", "https://zy.standin.test/api.php/provide/vod/?ac=detail&ids=1003");
        AppHost.idleUntil(() -> !OCacheFactory.HomeXunLeiRecommend.isNull());
        // The cache entry under "全部" is replaced with a tag result, and the test waits until it
        // includes the playlist that the refreshed row must show.
        RecommendRepository.getInstance().recommendByTagObservable("动画", 1, 12).subscribe(bean -> {
            HashMap<String, com.prirorix.app.bean.recommend.xunlei.XunLeiRecommendByTagBean> cache = new HashMap<>();
            cache.put("全部", bean);
            OCacheFactory.HomeXunLeiRecommend.set(cache);
        });
        AppHost.idleUntil(() -> OCacheFactory.HomeXunLeiRecommend.get().get("全部").getData().getItemList().stream()
                .anyMatch(list -> "周末追剧清单".equals(list.getMovieListName())));

        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) main.findViewById(R.id.refresh)).autoRefresh();
        // One refresh reloads both rows: the followed show appears and the playlist row shows the
        // cached list.
        AppHost.idleUntil(() -> followed.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("山海长歌"), texts(rows(main, R.id.rv_focus_on_item), R.id.name));
        assertEquals(Arrays.asList("周末追剧清单"), texts(rows(main, R.id.rv_recommend_item), R.id.title));
    }
}
