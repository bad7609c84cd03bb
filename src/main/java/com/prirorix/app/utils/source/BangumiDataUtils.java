/*
 * Scrapes bgm.tv pages into small serializable beans and hands them to callers as RxJava
 * Observables. A lazily built singleton holds one Retrofit MovieApi over a client derived from the
 * app's shared OkHttp client. Each public loader wraps a private blocking fetch, which sends a GET
 * through fetchRaw with a freshly picked User-Agent header, parses the HTML with Jsoup and maps
 * CSS-selected nodes onto beans. The fetches run on the RxSchedulers scheduler and their results
 * arrive on the Android main thread. The string helpers at the end translate between the display
 * labels callers use and the type and category codes that loadAirtime puts into the URL path.
 */
package com.prirorix.app.utils.source;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.prirorix.app.AppApplication;
import com.prirorix.app.utils.RxSchedulers;
import com.prirorix.app.utils.UserAgentUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Retrofit;

import app.network.movie.ApiConverterFactory;
import app.network.movie.MovieApi;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.google.gson.Gson;

public class BangumiDataUtils {
    /**
     * Written only inside the synchronized block of getInstance; volatile makes the fully
     * constructed object visible to threads that pass the unsynchronized first check.
     */
    private static volatile BangumiDataUtils instance;
    private MovieApi service;

    private BangumiDataUtils() {
        // newBuilder derives a separate client, so these settings stay off the app-wide client.
        // Retrofit needs a base URL to build, but every fetch in this class hands fetchRaw a full
        // bgm.tv URL.
        service = new Retrofit.Builder()
                .client(AppApplication.getHttpClient().newBuilder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .addInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                // Forwards a request rebuilt from the original, with its URL and
                                // headers unchanged.
                                Request request = chain.request();
                                return chain.proceed(request.newBuilder().build());
                            }
                        })
                        .build()
                )//设置超时连接
                .baseUrl("https://www.baidu.com/")
                .addConverterFactory(ApiConverterFactory.create())
                .build()
                .create(MovieApi.class);
    }

    public static BangumiDataUtils getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner one stops two threads that both saw null from each building a service.
        if (instance == null) {
            synchronized (BangumiDataUtils.class) {
                if (instance == null) {
                    instance = new BangumiDataUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Blocking, so call it only off the main thread, as getAnimeCalendar does. A non-2xx status
     * returns a wrapper whose map and description are still null, while network failures surface
     * as IOException.
     */
    private WrapperBangumiAnimeCalendarData fetchAnimeCalendar() throws IOException {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", UserAgentUtils.getInstance().pickUserAgent(true));
        retrofit2.Response<String> httpResponse = service.fetchRaw("https://bgm.tv/calendar", headers).execute();
        WrapperBangumiAnimeCalendarData wrapperBangumiAnimeCalendarData = new WrapperBangumiAnimeCalendarData();
        if (httpResponse.isSuccessful()) {
            Element document = Jsoup.parse(httpResponse.body().toString());
            // An absent tip element gives an empty string here, not null.
            String header = document.select("#header > span.tip.rr").text();
            Elements li = document.select("div#colunmSingle").select("li.week");
            HashMap<Integer, List<BangumiAnimeCalendarData>> bangumiAnimeCalendarDataMap = new HashMap<>();
            // Each li.week block is one day column, and its position i picks the map key below.
            for (int i = 0; i < li.size(); i++) {
                List<BangumiAnimeCalendarData> bangumiAnimeCalendarDataList = new ArrayList<>();
                for (Element cover : li.get(i).select("ul.coverList li")) {
                    BangumiAnimeCalendarData bangumiAnimeCalendarData = new BangumiAnimeCalendarData();
                    bangumiAnimeCalendarData.setImg("https:" + cover.attr("style").replace("background:url('", "").replace("') 50% 20%", ""));
                    // get(0) needs at least one p inside div.info; a cover without one throws
                    // IndexOutOfBoundsException, which ends the whole fetch and reaches the
                    // subscriber through onError.
                    String name = cover.select("div.info").select("p").get(0).ownText();
                    // ownText skips text inside child tags, so a title wrapped in a child element
                    // reads as empty and the em text is used instead.
                    if (TextUtils.isEmpty(name)) {
                        name = cover.select("em").text();
                    }
                    bangumiAnimeCalendarData.setName(name);
                    bangumiAnimeCalendarDataList.add(bangumiAnimeCalendarData);
                }
                // the first listed day is stored under key 7
                bangumiAnimeCalendarDataMap.put(i == 0 ? 7 : i, bangumiAnimeCalendarDataList);
            }
            wrapperBangumiAnimeCalendarData.setCurrentDescribe(header);
            wrapperBangumiAnimeCalendarData.setBangumiAnimeCalendarDataMap(bangumiAnimeCalendarDataMap);
        }
        return wrapperBangumiAnimeCalendarData;
    }

    /**
     * fromCallable defers the fetch until subscription, so each subscriber triggers its own
     * request; an IOException or a parse exception arrives as onError on the main thread.
     */
    public Observable<WrapperBangumiAnimeCalendarData> getAnimeCalendar() {
        return Observable.fromCallable(this::fetchAnimeCalendar)
                .subscribeOn(RxSchedulers.getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    private List<BangumiTagData> fetchTagPage(String type, int page) throws IOException {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", UserAgentUtils.getInstance().pickUserAgent(true));
        retrofit2.Response<String> response = service.fetchRaw("https://bgm.tv/" + type + "/tag?page=" + page, headers).execute();
        List<BangumiTagData> BangumiTagDataList = new ArrayList<>();
        if (response.isSuccessful()) {
            Element document = Jsoup.parse(response.body().toString());
            Iterator<Element> iterator = document.select("div#tagList > a").iterator();

            while (iterator.hasNext()) {
                Element item = iterator.next();
                BangumiTagData bangumiTagData = new BangumiTagData();
                // item is itself the anchor, and jsoup's select also matches the element it is
                // called on, so this reads the link's own text and href.
                bangumiTagData.setName(item.select("a").text());
                bangumiTagData.setDetailUrl("https://bgm.tv" + item.select("a").attr("href"));
                BangumiTagDataList.add(bangumiTagData);
            }
        }
        return BangumiTagDataList;
    }

    public Observable<List<BangumiTagData>> loadTags(String type, int page) {
        return Observable.fromCallable(() -> fetchTagPage(type, page))
                .subscribeOn(RxSchedulers.getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * url must carry no query string, because the sort and page parameters are appended after a
     * leading question mark; loadAirtime builds such a path.
     */
    private List<BangumiAirtimeData> fetchAirtimePage(String url, int page) throws IOException {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", UserAgentUtils.getInstance().pickUserAgent(true));
        retrofit2.Response<String> response = service.fetchRaw(url + "?sort=date&page=" + page, headers).execute();
        List<BangumiAirtimeData> bangumiAirtimeDataList = new ArrayList<>();
        if (response.isSuccessful()) {
            Element document = Jsoup.parse(response.body().toString());
            Iterator<Element> iterator = document.select("ul#browserItemList > li").iterator();

            while (iterator.hasNext()) {
                Element item = iterator.next();
                BangumiAirtimeData bangumiAirtimeData = new BangumiAirtimeData();
                // Each field comes from its own selector, so a missing node leaves that field an
                // empty string while the item is still added; img and detailUrl then hold only
                // their prefixes.
                bangumiAirtimeData.setName(item.select("li > div.inner > h3 > a").text());
                bangumiAirtimeData.setImg("https:" + item.select("li > a.subjectCover.cover.ll > span > img").attr("src"));
                bangumiAirtimeData.setMinorName(item.select("li > div.inner > h3 > small").text());
                bangumiAirtimeData.setTag(item.select("li > div.inner > p.info.tip").text());
                // The parenthesised marker the site shows for subjects with fewer than ten ratings
                // is removed, leaving only the score text.
                bangumiAirtimeData.setRank(item.select("li > div.inner > p.rateInfo").text().replace("(少于10人评分)", ""));
                bangumiAirtimeData.setDetailUrl("https://bgm.tv" + item.select("li > a.subjectCover.cover.ll").attr("href"));
                bangumiAirtimeDataList.add(bangumiAirtimeData);
            }
        }
        return bangumiAirtimeDataList;
    }

    /**
     * Same threading as getAnimeCalendar, with url being a query-free airtime path.
     */
    public Observable<List<BangumiAirtimeData>> loadAirtimeList(String url, int page) {
        return Observable.fromCallable(() -> fetchAirtimePage(url, page))
                .subscribeOn(RxSchedulers.getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds the airtime browse URL. Every space in category is removed, so the " " fallback of
     * toCategoryCode adds no segment, and any other category is its own path segment. For example,
     * type "anime", category " ", year "Y" and month "M" give /anime/browser/airtime/Y-M on bgm.tv,
     * and category "tv" gives /anime/browser/tv/airtime/Y-M.
     */
    public Observable<List<BangumiAirtimeData>> loadAirtime(String type, String category, String year, String month, int page) {
        String categorySegment = category.replace(" ", "");
        return loadAirtimeList("https://bgm.tv/" + type + "/browser/" + (categorySegment.isEmpty() ? "" : categorySegment + "/") + "airtime/" + year + "-" + month, page);
    }

    /**
     * Labels must match exactly, so any other label, including one that differs only in case,
     * returns a single space, which loadAirtime strips to mean no category. A null label throws
     * from the switch.
     */
    public String toCategoryCode(String category) {
        switch (category) {
            case "tv番剧":
                return "tv";
            case "剧场版":
                return "movie";
            case "国产剧":
                return "cn";
            case "日本剧":
                return "jp";
            case "欧美剧":
                return "en";
            case "ova作品":
                return "ova";
            default:
                return " ";
        }
    }

    /**
     * Only the exact label 影视剧 maps to real, and every other label, including an empty one, maps
     * to anime; a null label throws.
     */
    public String toSubjectType(String label) {
        if (!label.equals("影视剧")) {
            return "anime";
        }
        return "real";
    }

    /**
     * Reverses toSubjectType for its two codes, and any other code gives an empty label;
     * toTypeLabel(toSubjectType(x)) is 影视剧 for x equal to 影视剧 and 动漫 for every other x.
     */
    public String toTypeLabel(String type) {
        String result;
        switch (type) {
            case "anime": {
                result = "动漫";
                break;
            }
            case "real": {
                result = "影视剧";
                break;
            }
            default: {
                result = "";
            }
        }

        return result;
    }

    /**
     * Result of one calendar fetch: the map from day key to that day's covers, plus the header tip
     * text.
     */
    @Keep
    public static class WrapperBangumiAnimeCalendarData implements Serializable {
        private static final long serialVersionUID = 1255802069642885508L;
        /**
         * Key 7 holds the first day column and keys 1 to 6 hold the rest, per fetchAnimeCalendar;
         * the JSON from toString uses this capitalised field name as its key.
         */
        private HashMap<Integer, List<BangumiAnimeCalendarData>> BangumiAnimeCalendarDataMap;
        private String currentDescribe;

        public HashMap<Integer, List<BangumiAnimeCalendarData>> getBangumiAnimeCalendarDataMap() {
            return BangumiAnimeCalendarDataMap;
        }

        public String getCurrentDescribe() {
            return currentDescribe;
        }

        public void setBangumiAnimeCalendarDataMap(HashMap<Integer, List<BangumiAnimeCalendarData>> BangumiAnimeCalendarDataMap) {
            this.BangumiAnimeCalendarDataMap = BangumiAnimeCalendarDataMap;
        }

        public void setCurrentDescribe(String currentDescribe) {
            this.currentDescribe = currentDescribe;
        }

        @Override
        public String toString() {
            // Gson serialises the private fields directly, so the JSON follows field names rather
            // than getters.
            return new Gson().toJson(this);
        }

    }

    @Keep
    public static class BangumiAnimeCalendarData implements Serializable {
        private static final long serialVersionUID = -5510019468718019288L;
        private String img;
        private String name;

        public BangumiAnimeCalendarData() {
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }

    }

    @Keep
    public static class BangumiTagData implements Serializable {
        private static final long serialVersionUID = -2748869169615182957L;
        private String detailUrl;
        private String name;

        public BangumiTagData() {
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getName() {
            return name;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * rank is the rating text with the few-ratings marker removed, and tag is the info line
     * exactly as the page shows it.
     */
    @Keep
    public static class BangumiAirtimeData implements Serializable {
        private static final long serialVersionUID = -4159808632998524031L;
        private String detailUrl;
        private String img;
        private String minorName;
        private String name;
        private String rank;
        private String tag;

        public BangumiAirtimeData() {
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getImg() {
            return img;
        }

        public String getMinorName() {
            return minorName;
        }

        public String getName() {
            return name;
        }

        public String getRank() {
            return rank;
        }

        public String getTag() {
            return tag;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setMinorName(String minorName) {
            this.minorName = minorName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

}
