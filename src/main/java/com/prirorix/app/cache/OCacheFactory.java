/*
 * Keeps one typed cache per stored value in public static fields, so every screen that reads a
 * field shares the same cache object. Readers call get() and treat null as nothing stored;
 * FocusOnActivity does this for the follow list. Writers build a whole new value and store it with
 * set(); GoPlayVideoActivity does this for the per-title source map. The string passed to each
 * constructor names the cache. The time arguments set a lifetime, in days, only for the home-page,
 * recommendation and hot-search values.
 */
package com.prirorix.app.cache;

import com.prirorix.app.bean.AppConfigBean;
import com.prirorix.app.bean.AppUpdateBean;
import com.prirorix.app.bean.FocusOnData;
import com.prirorix.app.bean.WatchHistoryBean;
import com.prirorix.app.bean.livetv.LiveTvBean;
import com.prirorix.app.bean.recommend.xunlei.XunLeiRecommendByTagBean;
import com.prirorix.app.ui.view.stubholder.WrapperBangumiAirtimeData;
import com.prirorix.app.ui.view.stubholder.WrapperBangumiTagData;
import com.prirorix.app.utils.LRULinkedHashMap;
import com.prirorix.app.utils.source.BaiduHotRecommendUtils;
import com.prirorix.app.utils.source.BangumiDataUtils;
import com.prirorix.app.utils.source.commonjsoup.CommonDouBanClassifyDataBean;
import com.prirorix.app.utils.source.commonjsoup.IVideoSourceJsonBasicParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

/**
 * 所有对象缓存的入口。每个字段对应 filesDir 下的一个文件；OCacheManager.removeAll 通过反射清空这里
 * 全部 public static 的 ObjectTimeBasedCache 字段。
 * 首页各区块只在缓存缺失时请求网络，所以给它们设了过期时间；用户数据不过期。
 */
public class OCacheFactory {

    /** 激励广告奖励：值无意义，存在即三天内免广告 */
    public static ObjectTimeBasedCache<String> AD = new ObjectTimeBasedCache<>("AD", 3, TimeUnit.DAYS);

    /**
     * The field has the same name as its bean type. In type positions, such as the generic
     * argument, the name means the class. In expression positions inside this class, the bare name
     * resolves to this field.
     */
    public static ObjectTimeBasedCache<AppConfigBean> AppConfigBean = new ObjectTimeBasedCache<>("AppConfigBean");

    /** [0] 站源 JSON，[1] 直播源 JSON，[2] 解析源 JSON */
    public static ObjectTimeBasedCache<String[]> AppSourceData = new ObjectTimeBasedCache<>("AppSourceData");

    /**
     * No lifetime is given, so age never drops a stored update record. Unlike the home-section
     * caches, it only changes when replaced or cleared.
     */
    public static ObjectTimeBasedCache<AppUpdateBean> AppUpdateBean = new ObjectTimeBasedCache<>("AppUpdateBean");

    /** 豆瓣分类页第一页，key 为分类标题 */
    public static ObjectTimeBasedCache<HashMap<String, CommonDouBanClassifyDataBean>> DouBanRecommend =
            new ObjectTimeBasedCache<>("DouBanRecommend", 1, TimeUnit.DAYS);

    /** 追更列表（有序），值未使用 */
    public static ObjectTimeBasedCache<LinkedHashMap<FocusOnData, Object>> FocusOnDataList =
            new ObjectTimeBasedCache<>("FocusOnDataList");

    /**
     * A list of pairs keeps the order in which the entries were added, which a HashMap would not.
     * Each pair joins a String key to its list of hot entries.
     */
    public static ObjectTimeBasedCache<ArrayList<Pair<String, List<BaiduHotRecommendUtils.BaiduHotBean>>>> HomeBaiduHotRecommend =
            new ObjectTimeBasedCache<>("HomeBaiduHotRecommend", 1, TimeUnit.DAYS);

    /** key "real" / "anime" */
    public static ObjectTimeBasedCache<HashMap<String, WrapperBangumiAirtimeData>> HomeBangumiAirtime =
            new ObjectTimeBasedCache<>("HomeBangumiAirtime", 1, TimeUnit.DAYS);

    /**
     * Holds a single calendar wrapper, not a map keyed by "real" / "anime" like the airtime and
     * tag caches around it.
     */
    public static ObjectTimeBasedCache<BangumiDataUtils.WrapperBangumiAnimeCalendarData> HomeBangumiDailyAnime =
            new ObjectTimeBasedCache<>("HomeBangumiDailyAnime", 1, TimeUnit.DAYS);

    /** key "real" / "anime" */
    public static ObjectTimeBasedCache<HashMap<String, WrapperBangumiTagData>> HomeBangumiTags =
            new ObjectTimeBasedCache<>("HomeBangumiTags", 1, TimeUnit.DAYS);

    /**
     * Has the same value type as DouBanRecommend but its own name, so the two are stored, expired
     * and cleared separately.
     */
    public static ObjectTimeBasedCache<HashMap<String, CommonDouBanClassifyDataBean>> HomeDouBanClassifyRecommend =
            new ObjectTimeBasedCache<>("HomeDouBanClassifyRecommend", 1, TimeUnit.DAYS);

    /**
     * Separate from the classify cache just above, although the value type is identical.
     */
    public static ObjectTimeBasedCache<HashMap<String, CommonDouBanClassifyDataBean>> HomeDouBanTopRecommend =
            new ObjectTimeBasedCache<>("HomeDouBanTopRecommend", 1, TimeUnit.DAYS);

    /** key 为标签名（"全部"） */
    public static ObjectTimeBasedCache<HashMap<String, XunLeiRecommendByTagBean>> HomeXunLeiRecommend =
            new ObjectTimeBasedCache<>("HomeXunLeiRecommend", 1, TimeUnit.DAYS);

    /**
     * Hot searches expire after one day like the home sections, while the user's own SearchHistory
     * below has no lifetime.
     */
    public static ObjectTimeBasedCache<ArrayList<String>> HotSearches =
            new ObjectTimeBasedCache<>("HotSearches", 1, TimeUnit.DAYS);

    /** 用户选的图片：key -> Uri 字符串 */
    public static ObjectTimeBasedCache<HashMap<String, String>> ImageUris = new ObjectTimeBasedCache<>("ImageUris");

    /** 本地站源版本 */
    public static ObjectTimeBasedCache<String> OldSourceVersion = new ObjectTimeBasedCache<>("OldSourceVersion");

    /** 播放页地址 -> 上次选的播放源 */
    public static ObjectTimeBasedCache<LRULinkedHashMap<String, String>> PlaySourceFlagFrom =
            new ObjectTimeBasedCache<>("PlaySourceFlagFrom");

    /** "最近观看" 直播分组 */
    public static ObjectTimeBasedCache<LiveTvBean> RecentLiveTv = new ObjectTimeBasedCache<>("RecentLiveTv");

    /** 被用户关掉的站源 */
    public static ObjectTimeBasedCache<HashSet<IVideoSourceJsonBasicParams>> RemovedSourceJsonBean =
            new ObjectTimeBasedCache<>("RemovedSourceJsonBean");

    /**
     * An ArrayList keeps the entries in the order they were added, and no lifetime is set, so
     * history is only dropped when replaced or cleared.
     */
    public static ObjectTimeBasedCache<ArrayList<String>> SearchHistory = new ObjectTimeBasedCache<>("SearchHistory");

    /**
     * Has no lifetime, like the other user-data caches.
     */
    public static ObjectTimeBasedCache<ArrayList<WatchHistoryBean>> WatchHistoryRecords =
            new ObjectTimeBasedCache<>("WatchHistoryRecords");
}
