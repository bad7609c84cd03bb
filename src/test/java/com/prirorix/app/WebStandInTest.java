package com.prirorix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirorix.app.bean.AppConfigBean;
import com.prirorix.app.bean.SearchBeans;
import com.prirorix.app.bean.newsource.ZYSearchResponseBean;
import com.prirorix.app.utils.AppConfigHelper;
import com.prirorix.app.utils.WatchVideoSourceUtils;
import com.prirorix.app.utils.source.BangumiDataUtils;
import com.prirorix.app.utils.source.DefaultVideoSearcher;
import com.prirorix.app.utils.source.HomeClassifyHolder;
import com.prirorix.app.utils.source.commonjsoup.CommonMovieMessageInfoByDouBanBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

/**
 * The app's own loaders, through its own HTTP client, against the web stand-in (README, "Web
 * stand-in"): each answer follows its request.
 */
@RunWith(RobolectricTestRunner.class)
public class WebStandInTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void loadersAnswerTheirInput() throws Exception {
        List<String> names = new ArrayList<>();
        for (CommonMovieMessageInfoByDouBanBean movie : first(HomeClassifyHolder.loadTagClassify("电影", 0)).getData()) {
            names.add(movie.getMovieName());
        }
        assertEquals(List.of("星河夜航", "雾港谜案"), names);
        assertEquals("山海长歌", first(HomeClassifyHolder.loadTagClassify("电视剧,热门", 0)).getData().get(0).getMovieName());

        AppConfigBean[] config = new AppConfigBean[1];
        AppConfigHelper.getInstance().loadConfig(loaded -> config[0] = loaded);
        AppHost.idleUntil(() -> config[0] != null);
        WatchVideoSourceUtils.getInstance().parseSources(config[0].getTvSource());
        assertEquals(List.of("星河夜航", "星之旅人"), zySearch("星"));
        assertEquals(List.of("雾港谜案"), zySearch("雾"));

        BangumiDataUtils bgm = BangumiDataUtils.getInstance();
        assertEquals("星之旅人", first(bgm.loadAirtime("anime", bgm.toCategoryCode("tv番剧"), "2024", "4", 1)).get(0).getName());
        assertEquals("山海长歌", first(bgm.loadAirtime("real", bgm.toCategoryCode("国产剧"), "2024", "3", 1)).get(0).getName());
        assertTrue(first(bgm.loadAirtime("real", " ", "2024", "4", 1)).isEmpty());
    }

    private static List<String> zySearch(String keyword) throws Exception {
        SearchBeans<?> found = first(DefaultVideoSearcher.getInstance()
                .search(WatchVideoSourceUtils.getInstance().getSources(true).get(0), keyword, null));
        List<String> names = new ArrayList<>();
        for (Object result : found.getResults()) {
            names.add(((ZYSearchResponseBean) result).getName());
        }
        return names;
    }

    /** The loaders deliver on the main thread, which is this one: run its queue until the answer is in. */
    private static <T> T first(Observable<T> loader) throws Exception {
        TestObserver<T> seen = loader.test();
        AppHost.idleUntil(() -> seen.valueCount() > 0 || seen.errorCount() > 0);
        seen.assertNoErrors();
        return seen.values().get(0);
    }
}
