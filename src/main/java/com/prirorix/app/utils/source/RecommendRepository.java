/*
 * Wraps two remote movie calls, a tag-based recommendation list and an episode playlist, as RxJava
 * observables behind a lazily created singleton. Each public method wraps a private blocking fetch
 * in fromCallable, runs it on the io scheduler and delivers the result on the Android main thread.
 * The constructor builds one Retrofit MovieApi that both fetches share. Retrofit's builder
 * requires the base URL set there, but each fetch passes its own full URL.
 */
package com.prirorix.app.utils.source;

import com.prirorix.app.AppApplication;
import com.prirorix.app.bean.recommend.xunlei.XunLeiRecommendByTagBean;
import com.prirorix.app.bean.recommend.xunlei.XunLeiRecommendItemDetailBean;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.google.gson.Gson;

import app.network.movie.MovieApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @Description: 影视推荐
 */
public class RecommendRepository {
    private MovieApi api;
    /**
     * Volatile so that a thread reading a non-null instance outside the lock also sees the api
     * field fully set by the constructor.
     */
    private static volatile RecommendRepository instance;

    RecommendRepository() {
        String baseUrl = "https://www.baidu.com/";
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(AppApplication.getHttpClient())
                .build()
                .create(MovieApi.class);
    }

    public static RecommendRepository getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance is built, and
        // the inner one stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (RecommendRepository.class) {
                if (instance == null) {
                    instance = new RecommendRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 迅雷影视推荐
     */
    private XunLeiRecommendByTagBean fetchRecommendByTag(String tagName, int page, int pageSize) throws IOException {
        // "fav" is always sent as the third argument. tagName, page and pageSize are passed through
        // unchanged.
        return api.getRecommendByTag("https://api-shoulei-ssl.xunlei.com/xlppc.movie.recommend.api/get_movie_list_by_tag?",
                tagName, "fav", page, pageSize).execute().body();
    }

    /**
     * The fetch runs on the io scheduler, and results are delivered on the main thread.
     */
    public Observable<XunLeiRecommendByTagBean> recommendByTagObservable(String tagName, int page, int pageSize) {
        // An IOException from execute() reaches subscribers as onError. A response with no body
        // makes body() return null, which fromCallable also turns into an error rather than an
        // item.
        return Observable
                .fromCallable(() -> fetchRecommendByTag(tagName, page, pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * post形式，迅雷选集
     */
    private XunLeiRecommendItemDetailBean fetchItemDetail(String videoId, int page, int pageSize) throws IOException {
        Gson gsonHelper = new Gson();
        HashMap<String, Object> map = new HashMap<>();
        map.put("passwd", "");
        // The body always carries type 0.
        map.put("type", 0);
        map.put("id", videoId);
        // page is sent as "offset" and pageSize as "limit", without any conversion.
        map.put("offset", page);
        map.put("limit", pageSize);
        String postJson = gsonHelper.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), postJson);
        return api.postItemDetail("https://api-xl9-ssl.xunlei.com/sl/xlppc.playlist.api/v2/playlist/list", body)
                .execute().body();
    }

    public Observable<XunLeiRecommendItemDetailBean> itemDetailObservable(String videoId, int page, int pageSize) {
        // Threading matches recommendByTagObservable: the POST runs on io and the result arrives
        // on the main thread, with the same null-body and IOException handling.
        return Observable
                .fromCallable(() -> fetchItemDetail(videoId, page, pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
