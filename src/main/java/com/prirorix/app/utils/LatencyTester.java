/*
 * Measures how long one HTTP request to a URL takes, using a lazily created singleton around a
 * Retrofit service built on the app's shared HTTP client. testLatency wraps a blocking call in an
 * Observable that runs on the IO scheduler and delivers the result in milliseconds on the Android
 * main thread. Nothing is sent until someone subscribes.
 */
package com.prirorix.app.utils;

import com.prirorix.app.AppApplication;

import app.network.movie.ApiConverterFactory;
import app.network.movie.MovieApi;

import retrofit2.Response;
import retrofit2.Retrofit;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LatencyTester {

    private MovieApi service;

    private LatencyTester() {

        Retrofit retrofit = new Retrofit.Builder()
                .client(AppApplication.getHttpClient())
                .baseUrl("https://www.baidu.com/")
                .addConverterFactory(ApiConverterFactory.create())
                .build();
        service = retrofit.create(MovieApi.class);
    }

    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed instance.
     */
    private static volatile LatencyTester instance;

    public static LatencyTester getInstance() {
        if (instance == null) {
            synchronized (LatencyTester.class){
                if (instance == null) {
                    instance = new LatencyTester();
                }
            }
        }
        return instance;
    }

    // Time between sending the request and receiving the response.
    private Long measureResponseTime(String url) throws Exception {
        Response<String> resp = service.fetchText(url).execute();
        if (!resp.isSuccessful()) throw new Exception("response not success");
        // Uses OkHttp's timestamps on the raw response: a request sent at 1000 ms and answered at
        // 1240 ms yields 240. A non-2xx status reaches the subscriber as an error instead.
        return resp.raw().receivedResponseAtMillis() - resp.raw().sentRequestAtMillis();
    }

    private Observable<Long> measureLatencyAsync(String url) {
        return Observable.fromCallable(() -> measureResponseTime(url));
    }

    public Observable<Long> testLatency(String url) {
        return measureLatencyAsync(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
