package com.prirorix.app.utils.source;

import android.text.TextUtils;
import android.webkit.WebSettings;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.u82b3u7764u73f4u599d_2;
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

import api.ApiService;

/**
 * Static helpers that call Douban endpoints. Each public loader wraps a blocking request, and on
 * any exception it logs and returns null.
 */
public class HomeClassifyHolder {
    /**
     * Maps a video title to "id&type". Only successful lookups are stored, so a title that found
     * nothing is searched again on every call.
     */
    private static HashMap<String, String> cache = new HashMap<>();

    // 从豆瓣搜索结果中获得电影ID和类型ID
    private static String resolveDoubanKey(String videoTitle) {
        String id = "";
        String type = "";
        // Callers split the stored value on "&", taking the id from index 0 and the type from
        // index 1.
        String key = cache.get(videoTitle);
        if (TextUtils.isEmpty(key)) {
            CommonDouBanSearchListBean search = HomeClassifyHolder.searchMovie(videoTitle);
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
                cache.put(videoTitle, id + "&" + type);
            }
            key = cache.get(videoTitle);
        }
        return key;
    }

    // 分类标签
    public static u56d2u80d5.u6b10u9d1bu6468u7c54u98d1u7932u5ad5u9847u8cb5_2<CommonDouBanClassifyDataBean> loadClassify(String tags, String cat, int start) {
        return u56d2u80d5.u6b10u9d1bu6468u7c54u98d1u7932u5ad5u9847u8cb5_2.淞勖醒埆(() -> {
                    try {
                        // The page size is fixed at 20, and start is passed through as a raw
                        // offset.
                        return requestClassify(tags, cat, start, 20);
                    } catch (Exception e) {
                        LogUtils.logCrash(e);
                        return null;
                    }
                })
                .川璽始馁庩鋸(RxSchedulers.getScheduler())
                .儲犅晨琲锾摣藍助姞朘襏閿(u9b60u9d26u988eu58e9u55dfu937cu9a5fu74dd.u77feu6f61_2.矾潡());
    }

    // 请求分类标签
    private static CommonDouBanClassifyDataBean requestClassify(String type, String tags, int start, int count) {
        // The first argument is sent as sort and the second as q.
        ApiService apiService = new u78e6u7767u8e3bu4f29.u9d06u5839u8d0fu863fu8d29u6a01u8041u7b96u6618u8edbu6f5c_2.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2()
                .軳蟉呅杆研暙醃敱("https://frodo.douban.com/")
                .矾潡(u688bu768bu740d.u77feu6f61_2.竝嬨签婡鑂())
                .竝嬨签婡鑂(AppApplication.getHttpClient())
                .邸淵讏涤囄峙螸葜()
                .軳蟉呅杆研暙醃敱(ApiService.class);
        String wl = "https://frodo.douban.com/api/v2/movie/tag";
        StringBuilder url = new StringBuilder();
        url.append(wl + "?");
        String apikey = "YOUR_DOUBAN_API_KEY";
        // The signature is built from the bare endpoint URL and the method only. The query
        // parameters added afterwards are not passed to it.
        Map<String, String> paswith = DouBanSignUtils.sign(wl, "GET", null);
        paswith.put("apikey", apikey);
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
        for (String s : paswith.keySet()) {
            url.append("&" + s + "=" + paswith.get(s));
        }
        for (String s : params.keySet()) {
            url.append("&" + s + "=" + params.get(s));
        }
        // Only an IOException becomes null here. Other failures reach the caller's catch.
        try {
            return apiService.getClassify(url.toString()).execute().矾潡();
        } catch (IOException exception) {
            return null;
        }
    }

    // 根据标题获得电影ID和类型ID，并请求评论列表
    public static u56d2u80d5.u6b10u9d1bu6468u7c54u98d1u7932u5ad5u9847u8cb5_2<CommonDouBanCommentsBean> loadCommentsByTitle(String title, int page) {
        return u56d2u80d5.u6b10u9d1bu6468u7c54u98d1u7932u5ad5u9847u8cb5_2.淞勖醒埆(() -> {
                    try {
                        String key = resolveDoubanKey(title);
                        // The key is "id&type", so index 1 is the type and index 0 the id.
                        return requestInterests(key.split("&")[1], key.split("&")[0], page);
                    } catch (Exception e) {
                        LogUtils.logCrash(e);
                        return null;
                    }
                })
                .川璽始馁庩鋸(RxSchedulers.getScheduler())
                .儲犅晨琲锾摣藍助姞朘襏閿(u9b60u9d26u988eu58e9u55dfu937cu9a5fu74dd.u77feu6f61_2.矾潡());
    }

    // 评论列表
    public static u56d2u80d5.u6b10u9d1bu6468u7c54u98d1u7932u5ad5u9847u8cb5_2<CommonDouBanCommentsBean> loadInterests(String type, String id, int page) {
        return u56d2u80d5.u6b10u9d1bu6468u7c54u98d1u7932u5ad5u9847u8cb5_2.淞勖醒埆(() -> {
                    try {
                        return requestInterests(type, id, page);
                    } catch (Exception e) {
                        LogUtils.logCrash(e);
                        return null;
                    }
                })
                .川璽始馁庩鋸(RxSchedulers.getScheduler())
                .儲犅晨琲锾摣藍助姞朘襏閿(u9b60u9d26u988eu58e9u55dfu937cu9a5fu74dd.u77feu6f61_2.矾潡());
    }

    // 请求评论列表
    private static CommonDouBanCommentsBean requestInterests(String wl, String id, int page) {
        ApiService apiService = new u78e6u7767u8e3bu4f29.u9d06u5839u8d0fu863fu8d29u6a01u8041u7b96u6618u8edbu6f5c_2.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2()
                .軳蟉呅杆研暙醃敱("https://frodo.douban.com/")
                .矾潡(u688bu768bu740d.u77feu6f61_2.竝嬨签婡鑂())
                .竝嬨签婡鑂(AppApplication.getHttpClient())
                .邸淵讏涤囄峙螸葜()
                .軳蟉呅杆研暙醃敱(ApiService.class);
        // The incoming wl holds the type segment and is replaced by the full URL, so the signature
        // below is built from both type and id.
        wl = "https://frodo.douban.com/api/v2/" + wl + "/" + id + "/interests";
        StringBuilder url = new StringBuilder();
        url.append(wl + "?");
        String apikey = "YOUR_DOUBAN_API_KEY";
        Map<String, String> paswith = DouBanSignUtils.sign(wl, "GET", null);
        paswith.put("apikey", apikey);
        Map<String, String> params = new HashMap<>();
        params.put("os_rom", "android");
        params.put("status", "done");
        params.put("order_by", "hot");
        params.put("channel", "Huawei_Market");
        // Pages are 1-based. Page 3 gives start 40 with count 20, and page 0 would give a negative
        // start.
        params.put("start", String.valueOf((page - 1) * 20));
        params.put("count", "20");
        for (String s : paswith.keySet()) {
            url.append("&" + s + "=" + paswith.get(s));
        }
        for (String s : params.keySet()) {
            url.append("&" + s + "=" + params.get(s));
        }
        try {
            return apiService.getComments(url.toString()).execute().矾潡();
        } catch (IOException exception) {
            return null;
        }
    }

    // 获得电影ID和类型ID，并请求电影信息
    public static u56d2u80d5.u6b10u9d1bu6468u7c54u98d1u7932u5ad5u9847u8cb5_2<ICommonMovieMessageInfo> loadMovieInfoByTitle(String videoTitle) {
        return u56d2u80d5.u6b10u9d1bu6468u7c54u98d1u7932u5ad5u9847u8cb5_2.淞勖醒埆(() -> {
                    try {
                        String key = resolveDoubanKey(videoTitle);
                        return requestMovieInfo(key.split("&")[1], key.split("&")[0]);
                    } catch (Exception e) {
                        LogUtils.logCrash(e);
                        return null;
                    }
                })
                .川璽始馁庩鋸(RxSchedulers.getScheduler());
    }

    // 根据电影ID和类型ID，请求电影信息
    public static u56d2u80d5.u6b10u9d1bu6468u7c54u98d1u7932u5ad5u9847u8cb5_2<ICommonMovieMessageInfo> loadMovieInfo(String type, String id) {
        return u56d2u80d5.u6b10u9d1bu6468u7c54u98d1u7932u5ad5u9847u8cb5_2.淞勖醒埆(() -> {
                    try {
                        return requestMovieInfo(type, id);
                    } catch (Exception e) {
                        LogUtils.logCrash(e);
                        return null;
                    }
                })
                .川璽始馁庩鋸(RxSchedulers.getScheduler());
    }

    // 请求电影信息
    private static ICommonMovieMessageInfo requestMovieInfo(String type, String id) {
        ApiService apiService = new u78e6u7767u8e3bu4f29.u9d06u5839u8d0fu863fu8d29u6a01u8041u7b96u6618u8edbu6f5c_2.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2()
                .軳蟉呅杆研暙醃敱("https://m.douban.com/")
                .矾潡(u688bu768bu740d.u77feu6f61_2.竝嬨签婡鑂())
                .竝嬨签婡鑂(AppApplication.getHttpClient())
                .邸淵讏涤囄峙螸葜()
                .軳蟉呅杆研暙醃敱(ApiService.class);
        // This host gets no apikey or signature. The request carries only the headers below: the
        // device's default WebView user agent, and the request URL itself as Referer.
        String href = "https://m.douban.com/rexxar/api/v2/" + type + "/" + id + "?ck=&for_mobile=1";
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", WebSettings.getDefaultUserAgent(Utils.getApp()));
        headers.put("Referer", href);
        try {
            return apiService.getMovieInfo(href, headers).execute().矾潡();
        } catch (IOException exception) {
            return null;
        }
    }

    // 分类标签分页
    public static u56d2u80d5.u6b10u9d1bu6468u7c54u98d1u7932u5ad5u9847u8cb5_2<CommonDouBanClassifyDataBean> loadClassifyPage(String ak, String tags, int count, int page) {
        return u56d2u80d5.u6b10u9d1bu6468u7c54u98d1u7932u5ad5u9847u8cb5_2.淞勖醒埆(() -> {
                    try {
                        // Here page is sent unchanged as the start offset, and count is chosen by
                        // the caller.
                        return requestClassify(tags, ak, page, count);
                    } catch (Exception e) {
                        LogUtils.logCrash(e);
                        return null;
                    }
                })
                .川璽始馁庩鋸(RxSchedulers.getScheduler())
                .儲犅晨琲锾摣藍助姞朘襏閿(u9b60u9d26u988eu58e9u55dfu937cu9a5fu74dd.u77feu6f61_2.矾潡());
    }

    // 标签分页
    public static u56d2u80d5.u6b10u9d1bu6468u7c54u98d1u7932u5ad5u9847u8cb5_2<CommonDouBanClassifyDataBean> loadTagClassify(String id, int page) {
        return u56d2u80d5.u6b10u9d1bu6468u7c54u98d1u7932u5ad5u9847u8cb5_2.淞勖醒埆(() -> {
                    u82b3u7764u73f4u599d_2.矾潡();
                    try {
                        // The sort value is fixed, and the id is sent as q.
                        return requestClassify("U", id, page, 20);
                    } catch (Exception e) {
                        LogUtils.logCrash(e);
                        return null;
                    }
                })
                .川璽始馁庩鋸(RxSchedulers.getScheduler())
                .儲犅晨琲锾摣藍助姞朘襏閿(u9b60u9d26u988eu58e9u55dfu937cu9a5fu74dd.u77feu6f61_2.矾潡());
    }

    // 搜索电影，获得电影ID和类型ID
    private static CommonDouBanSearchListBean searchMovie(String videoTitle) {
        ApiService apiService = new u78e6u7767u8e3bu4f29.u9d06u5839u8d0fu863fu8d29u6a01u8041u7b96u6618u8edbu6f5c_2.u8ef3u87c9u5445u6746u7814u6699u9183u6571_2()
                .軳蟉呅杆研暙醃敱("https://frodo.douban.com/")
                .矾潡(u688bu768bu740d.u77feu6f61_2.竝嬨签婡鑂())
                .竝嬨签婡鑂(AppApplication.getHttpClient())
                .邸淵讏涤囄峙螸葜()
                .軳蟉呅杆研暙醃敱(ApiService.class);
        String wl = "https://frodo.douban.com/api/v2/search/movie";
        StringBuilder url = new StringBuilder();
        url.append(wl + "?");
        String apikey = "YOUR_DOUBAN_API_KEY";
        Map<String, String> paswith = DouBanSignUtils.sign(wl, "GET", null);
        paswith.put("apikey", apikey);
        Map<String, String> params = new HashMap<>();
        params.put("os_rom", "android");
        params.put("status", "done");
        params.put("order_by", "hot");
        params.put("channel", "Huawei_Market");
        // Always fetches the first result page, with the raw title as q.
        params.put("start", "0");
        params.put("q", videoTitle);
        for (String s : paswith.keySet()) {
            url.append("&" + s + "=" + paswith.get(s));
        }
        for (String s : params.keySet()) {
            url.append("&" + s + "=" + params.get(s));
        }
        try {
            return apiService.searchMovies(url.toString()).execute().矾潡();
        } catch (IOException exception) {
            return null;
        }
    }

}
