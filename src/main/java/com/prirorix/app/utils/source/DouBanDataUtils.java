/*
 * Fetches Douban data for the app: tag listings, comment pages and movie details, each behind an
 * Observable that runs one blocking Retrofit call on the RxSchedulers scheduler and observes on
 * the main thread. Requests to the frodo host build their query string by hand.
 * DouBanSignUtils.sign supplies _sig and _ts for the endpoint, an apikey follows, and then the
 * fixed client parameters and the call's own parameters. The by-title loaders first turn a title
 * into an "id&type" key through resolveDoubanKey, which searches once and keeps successful answers
 * in the static cache. Each callable catches everything, logs it and returns null.
 */
package com.prirorix.app.utils.source;

import android.text.TextUtils;
import android.webkit.WebSettings;

import com.blankj.utilcode.util.Utils;
import com.prirorix.app.AppApplication;
import com.prirorix.app.utils.source.commonjsoup.CommonDouBanClassifyDataBean;
import com.prirorix.app.utils.source.commonjsoup.CommonDouBanCommentsBean;
import com.prirorix.app.utils.source.commonjsoup.CommonDouBanSearchListBean;
import com.prirorix.app.utils.source.commonjsoup.ICommonMovieMessageInfo;
import com.prirorix.app.utils.RxSchedulers;
import com.prirorix.app.utils.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.network.movie.MovieApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Static helpers that call Douban endpoints. Each public loader wraps a blocking request, and on
 * any exception it logs and returns null.
 */
public class DouBanDataUtils {
    /**
     * Maps a video title to "id&type". Only successful lookups are stored, so a title that found
     * nothing is searched again on every call.
     */
    private static HashMap<String, String> cache = new HashMap<>();

    // 从豆瓣搜索结果中获得电影ID和类型ID
    private static String resolveDoubanKey(String videoTitle) {
        // Both start empty, so an empty search, a null search or a hit without id or type all end
        // in the logging branch below.
        String id = "";
        String type = "";
        // Callers split the stored value on "&", taking the id from index 0 and the type from
        // index 1.
        String key = cache.get(videoTitle);
        // A cache hit skips the network entirely; only a missing or empty stored value triggers a
        // search.
        if (TextUtils.isEmpty(key)) {
            CommonDouBanSearchListBean search = DouBanDataUtils.searchMovie(videoTitle);
            // Only the first search hit is used.
            if (search != null && search.getItems().size() > 0) {
                id = search.getItems().get(0).getTarget().getId();
                type = search.getItems().get(0).getTargetType();
            }
            // When the search fails nothing is cached and key stays null. Callers that split it
            // then throw, and their catch logs the error and yields null.
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type)) {
                LogUtils.logThrowable("DouBanDataUtils", new IllegalStateException("拿不到豆瓣数据"));
            } else {
                // Example: id 1292052 with type movie is stored as "1292052&movie", and the split
                // in the callers gives back index 0 = "1292052" and index 1 = "movie".
                cache.put(videoTitle, id + "&" + type);
            }
            // Read again from the cache so the result is the stored key after a success and null
            // after a failure.
            key = cache.get(videoTitle);
        }
        return key;
    }

    // 分类标签
    public static Observable<CommonDouBanClassifyDataBean> loadClassify(String tags, String cat, int start) {
        // The arguments reach requestClassify in this order, so tags is sent as sort and cat as q.
        return Observable.fromCallable(() -> {
                    try {
                        // The page size is fixed at 20, and start is passed through as a raw
                        // offset.
                        return requestClassify(tags, cat, start, 20);
                    } catch (Exception e) {
                        // Any exception is logged here as a crash, including unchecked ones that
                        // requestClassify does not turn into null.
                        LogUtils.logCrash(e);
                        return null;
                    }
                })
                .subscribeOn(RxSchedulers.getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 请求分类标签
    private static CommonDouBanClassifyDataBean requestClassify(String type, String tags, int start, int count) {
        // The first argument is sent as sort and the second as q.
        MovieApi apiService = new Retrofit.Builder()
                .baseUrl("https://frodo.douban.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(AppApplication.getHttpClient())
                .build()
                .create(MovieApi.class);
        // One string is both the request URL and the path passed to sign, so the signed path
        // always matches the path requested.
        String endpoint = "https://frodo.douban.com/api/v2/movie/tag";
        StringBuilder url = new StringBuilder();
        // The '?' is followed straight by the '&' of the first appended pair, giving "?&_sig=...",
        // because both loops below prefix every pair with '&'.
        url.append(endpoint + "?");
        // Added as a plain query pair after signing; it is not part of the signed string.
        String apikey = "YOUR_DOUBAN_API_KEY";
        // The signature is built from the bare endpoint URL and the method only. The query
        // parameters added afterwards are not passed to it.
        Map<String, String> signParams = DouBanSignUtils.sign(endpoint, "GET", null);
        // sign returns a new map for each call, so adding the apikey to it changes only this
        // request.
        signParams.put("apikey", apikey);
        // Values are appended without URL encoding, so sort and q must already be query-safe: a q
        // containing '&' or a space would split the pair or break the URL.
        Map<String, String> params = new HashMap<>();
        params.put("os_rom", "android");
        params.put("status", "done");
        params.put("channel", "Huawei_Market");
        params.put("start", String.valueOf(start));
        params.put("sort", type);
        params.put("q", tags);
        params.put("score_range","0,10");
        params.put("count", String.valueOf(count));
        // Signature fields are appended first, then request parameters. HashMap iteration gives no
        // fixed order within each group.
        for (String s : signParams.keySet()) {
            url.append("&" + s + "=" + signParams.get(s));
        }
        for (String s : params.keySet()) {
            url.append("&" + s + "=" + params.get(s));
        }
        // Only an IOException becomes null here. Other failures reach the caller's catch.
        try {
            // The complete URL string goes to getClassify; Retrofit's body() is null when the
            // reply is not a success, and that null is returned as it is.
            return apiService.getClassify(url.toString()).execute().body();
        } catch (IOException exception) {
            return null;
        }
    }

    // 根据标题获得电影ID和类型ID，并请求评论列表
    public static Observable<CommonDouBanCommentsBean> loadCommentsByTitle(String title, int page) {
        return Observable.fromCallable(() -> {
                    try {
                        // Resolution runs inside the callable, so the search request also happens
                        // on the background scheduler, never on the caller's thread.
                        String key = resolveDoubanKey(title);
                        // The key is "id&type", so index 1 is the type and index 0 the id.
                        return requestInterests(key.split("&")[1], key.split("&")[0], page);
                    } catch (Exception e) {
                        LogUtils.logCrash(e);
                        return null;
                    }
                })
                .subscribeOn(RxSchedulers.getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 评论列表
    public static Observable<CommonDouBanCommentsBean> loadInterests(String type, String id, int page) {
        // Takes type and id as given and skips the title search and the cache.
        return Observable.fromCallable(() -> {
                    try {
                        // type becomes the first path segment: type "movie" with id "123" requests
                        // the path movie/123/interests.
                        return requestInterests(type, id, page);
                    } catch (Exception e) {
                        LogUtils.logCrash(e);
                        return null;
                    }
                })
                .subscribeOn(RxSchedulers.getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 请求评论列表
    private static CommonDouBanCommentsBean requestInterests(String endpoint, String id, int page) {
        // A new Retrofit instance is built for every request on top of the shared AppApplication
        // HTTP client.
        MovieApi apiService = new Retrofit.Builder()
                .baseUrl("https://frodo.douban.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(AppApplication.getHttpClient())
                .build()
                .create(MovieApi.class);
        // The incoming endpoint holds the type segment and is replaced by the full URL, so the
        // signature below is built from both type and id.
        endpoint = "https://frodo.douban.com/api/v2/" + endpoint + "/" + id + "/interests";
        StringBuilder url = new StringBuilder();
        // As in requestClassify, the query starts "?&" because each appended pair carries its own
        // leading '&'.
        url.append(endpoint + "?");
        String apikey = "YOUR_DOUBAN_API_KEY";
        Map<String, String> signParams = DouBanSignUtils.sign(endpoint, "GET", null);
        signParams.put("apikey", apikey);
        Map<String, String> params = new HashMap<>();
        params.put("os_rom", "android");
        params.put("status", "done");
        params.put("order_by", "hot");
        params.put("channel", "Huawei_Market");
        // Pages are 1-based. Page 3 gives start 40 with count 20, and page 0 would give a negative
        // start.
        params.put("start", String.valueOf((page - 1) * 20));
        // Must stay equal to the 20 in the start formula above; if one changes without the other,
        // pages overlap or skip items.
        params.put("count", "20");
        for (String s : signParams.keySet()) {
            url.append("&" + s + "=" + signParams.get(s));
        }
        for (String s : params.keySet()) {
            url.append("&" + s + "=" + params.get(s));
        }
        try {
            // Returns null on a network failure or when the reply is not a success.
            return apiService.getComments(url.toString()).execute().body();
        } catch (IOException exception) {
            return null;
        }
    }

    // 获得电影ID和类型ID，并请求电影信息
    public static Observable<ICommonMovieMessageInfo> loadMovieInfoByTitle(String videoTitle) {
        return Observable.fromCallable(() -> {
                    try {
                        String key = resolveDoubanKey(videoTitle);
                        // The search hit's target type is reused as the path segment of the info
                        // request, so the title route and loadMovieInfo build the same address for
                        // the same item.
                        return requestMovieInfo(key.split("&")[1], key.split("&")[0]);
                    } catch (Exception e) {
                        LogUtils.logCrash(e);
                        return null;
                    }
                })
                .subscribeOn(RxSchedulers.getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 根据电影ID和类型ID，请求电影信息
    public static Observable<ICommonMovieMessageInfo> loadMovieInfo(String type, String id) {
        return Observable.fromCallable(() -> {
                    try {
                        // type is used as the first path segment on the mobile-site API, so it
                        // takes the same values that searches return as target types.
                        return requestMovieInfo(type, id);
                    } catch (Exception e) {
                        LogUtils.logCrash(e);
                        return null;
                    }
                })
                .subscribeOn(RxSchedulers.getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 请求电影信息
    private static ICommonMovieMessageInfo requestMovieInfo(String type, String id) {
        // The base URL only satisfies the builder; getMovieInfo receives the full href and a
        // header map.
        MovieApi apiService = new Retrofit.Builder()
                .baseUrl("https://m.douban.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(AppApplication.getHttpClient())
                .build()
                .create(MovieApi.class);
        // This host gets no apikey or signature. The request carries only the headers below: the
        // device's default WebView user agent, and the request URL itself as Referer.
        String href = "https://m.douban.com/rexxar/api/v2/" + type + "/" + id + "?ck=&for_mobile=1";
        Map<String, String> headers = new HashMap<>();
        // Utils.getApp() supplies the application Context that this lookup needs, so no Activity
        // has to be passed in.
        headers.put("User-Agent", WebSettings.getDefaultUserAgent(Utils.getApp()));
        headers.put("Referer", href);
        try {
            return apiService.getMovieInfo(href, headers).execute().body();
        } catch (IOException exception) {
            return null;
        }
    }

    // 分类标签分页
    public static Observable<CommonDouBanClassifyDataBean> loadClassifyPage(String ak, String tags, int count, int page) {
        // tags is sent as sort and ak as q, the same order as in loadClassify; page goes out
        // unchanged as start.
        return Observable.fromCallable(() -> {
                    try {
                        // Here page is sent unchanged as the start offset, and count is chosen by
                        // the caller.
                        return requestClassify(tags, ak, page, count);
                    } catch (Exception e) {
                        LogUtils.logCrash(e);
                        return null;
                    }
                })
                .subscribeOn(RxSchedulers.getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 标签分页
    public static Observable<CommonDouBanClassifyDataBean> loadTagClassify(String id, int page) {
        return Observable.fromCallable(() -> {
                    try {
                        // The sort value is fixed, and the id is sent as q.
                        return requestClassify("U", id, page, 20);
                    } catch (Exception e) {
                        LogUtils.logCrash(e);
                        return null;
                    }
                })
                .subscribeOn(RxSchedulers.getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 搜索电影，获得电影ID和类型ID
    private static CommonDouBanSearchListBean searchMovie(String videoTitle) {
        // Built like the frodo requests above, over the shared HTTP client.
        MovieApi apiService = new Retrofit.Builder()
                .baseUrl("https://frodo.douban.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(AppApplication.getHttpClient())
                .build()
                .create(MovieApi.class);
        String endpoint = "https://frodo.douban.com/api/v2/search/movie";
        StringBuilder url = new StringBuilder();
        url.append(endpoint + "?");
        String apikey = "YOUR_DOUBAN_API_KEY";
        // The search endpoint is signed on its own path like the other frodo calls, right before
        // the URL is built so _ts is current.
        Map<String, String> signParams = DouBanSignUtils.sign(endpoint, "GET", null);
        signParams.put("apikey", apikey);
        Map<String, String> params = new HashMap<>();
        params.put("os_rom", "android");
        params.put("status", "done");
        params.put("order_by", "hot");
        params.put("channel", "Huawei_Market");
        // Always fetches the first result page, with the raw title as q.
        params.put("start", "0");
        // The title is appended unencoded, so a title containing '&', '#' or spaces changes the
        // query that the server receives.
        params.put("q", videoTitle);
        for (String s : signParams.keySet()) {
            url.append("&" + s + "=" + signParams.get(s));
        }
        for (String s : params.keySet()) {
            url.append("&" + s + "=" + params.get(s));
        }
        try {
            // A null body or an empty item list makes resolveDoubanKey log an error and cache
            // nothing for this title.
            return apiService.searchMovies(url.toString()).execute().body();
        } catch (IOException exception) {
            return null;
        }
    }

}
