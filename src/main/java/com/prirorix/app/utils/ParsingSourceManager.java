/*
 * Keeps the list of video parsing sources and resolves a video through one of them. The singleton
 * loads the list from the app cache when it is constructed; a value that does not start with "["
 * is decrypted before Gson parses it. updateSources replaces the list the same way from a server
 * response. Requests use a copy of the shared HTTP client with 10-second connect and read
 * timeouts, full body logging and the device's WebView user agent. getVideo picks a source by its
 * order number, falling back to the first source, and runs the blocking call on the IO scheduler
 * with results delivered on the main thread.
 */
package com.prirorix.app.utils;

import android.webkit.WebSettings;

import com.blankj.utilcode.util.Utils;
import com.prirorix.app.AppApplication;
import com.prirorix.app.bean.ParsingSourceBean;
import com.prirorix.app.bean.ParsingVideoBackBean;
import com.prirorix.app.cache.OCacheFactory;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import com.google.gson.Gson;

import app.network.movie.MovieApi;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ParsingSourceManager {

    private static volatile ParsingSourceManager instance;

    private MovieApi service;

    /**
     * May be null after a parse that yields null. In that case getSources reloads from the cache,
     * while getSourceByOrder returns null.
     */
    private List<ParsingSourceBean> sources;

    private ParsingSourceManager() {
        sources = loadSourcesFromCache();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.baidu.com/")
                .client(AppApplication.getHttpClient().newBuilder()
                        .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                        .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                        .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                        .addInterceptor(ParsingSourceManager::applyUserAgent)
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(MovieApi.class);
    }

    private Observable<ParsingVideoBackBean> createVideoObservable(String videoUrl, int order) {
        return Observable.fromCallable(() -> requestVideo(order, videoUrl));
    }

    private ParsingVideoBackBean requestVideo(int order, String videoUrl) throws IOException {
        // The URL is the chosen source's base URL with videoUrl appended. An unknown order still
        // resolves to the first source. execute() blocks, and body() is null for an unsuccessful
        // response.
        return service.parseVideo(getSourceByOrder(order).getBaseUrl() + videoUrl).execute().body();
    }

    public static ParsingSourceManager getInstance() {
        if (instance == null) {
            synchronized (ParsingSourceManager.class) {
                if (instance == null) {
                    instance = new ParsingSourceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the User-Agent header on every request with the system's default WebView user agent
     * instead of adding a second one.
     */
    private static Response applyUserAgent(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .removeHeader("User-Agent")
                .addHeader("User-Agent", WebSettings.getDefaultUserAgent(Utils.getApp()))
                .build());
    }

    /**
     * On any decrypt or parse failure, the exception is printed and the previous list is kept,
     * because sources is assigned only after fromJson returns.
     */
    public void updateSources(String response) {
        try {
            // Source lists that are not a plain JSON array are stored encrypted.
            sources = new Gson().fromJson( response.startsWith("[") ?
                    response : CryptoUtils.decrypt(response, "QNMDPJ"), new TypeToken<List<ParsingSourceBean>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is sent until subscription. A null body from an unsuccessful response makes
     * fromCallable emit an error, because RxJava does not allow null items.
     */
    public Observable<ParsingVideoBackBean> getVideo(String videoUrl, int order) {
        return createVideoObservable(videoUrl, order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A linear scan for the first source whose order matches. With sources ordered 1, 2, 3, order
     * 2 returns the second source and order 9 returns the first. An empty or null list returns
     * null.
     */
    public ParsingSourceBean getSourceByOrder(int order) {
        ParsingSourceBean source = null;
        if (sources != null) for (ParsingSourceBean e : sources) {
            if (order == e.getOrder()) {
                source = e;
                break;
            }
        }
        // Fall back to the first source when no order matches.
        if (source == null) {
            if (sources != null && sources.size() > 0) {
                source = sources.get(0);
            }
        }
        return source;
    }

    public List<ParsingSourceBean> getSources() {
        return sources == null ? loadSourcesFromCache() : sources;
    }

    private List<ParsingSourceBean> loadSourcesFromCache() {
        // The cached value is a String array whose third element holds the source list; when
        // nothing is cached, an empty string is used. Any exception during parsing leaves the
        // empty list built below as the result.
        String str = OCacheFactory.AppSourceData.isNull() ? "" : ((String[]) OCacheFactory.AppSourceData.get())[2];
        List<ParsingSourceBean> list = new ArrayList<>();
        try {
            list = new Gson().fromJson( str.startsWith("[") ? str : CryptoUtils.decrypt(str, "QNMDPJ"),
                    new TypeToken<List<ParsingSourceBean>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
