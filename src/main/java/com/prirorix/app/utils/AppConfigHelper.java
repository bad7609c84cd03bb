/*
 * Fetches an app configuration from several remote files at once, keeps the effective one with the
 * highest version, and then hands a single configuration to a listener. Each URL becomes a Single
 * that runs on the IO scheduler, and the results are merged on the main thread into cachedConfig
 * through cacheIfNewer. Once every fetch completes, fetchConfig delivers cachedConfig; if none was
 * kept, it queries Bmob for one record and parses that record's JSON field instead. The helper is
 * a lazily created singleton, so cachedConfig persists across calls to loadConfig.
 */
package com.prirorix.app.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.collection.ArraySet;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.prirorix.app.AppApplication;
import com.prirorix.app.bean.AppConfigBean;
import com.prirorix.app.bean.bmob.BmobAppConfigData;
import com.prirorix.app.cache.OCacheFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

import com.google.gson.Gson;

import app.network.movie.MovieApi;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

import io.reactivex.Single;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AppConfigHelper {

    /**
     * Volatile so that the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile AppConfigHelper instance;
    private MovieApi apiService;
    /**
     * Filled only by cacheIfNewer, so a later load replaces it only with a strictly higher
     * version.
     */
    private AppConfigBean cachedConfig;

    private AppConfigHelper() {
        // Each fetch gets 4000 ms connect and read timeouts on a client derived from the shared
        // one, so the shared client's other settings carry over.
        Retrofit retrofit = new Retrofit.Builder()
                .client(AppApplication.getHttpClient().newBuilder()
                        .connectTimeout(4000, TimeUnit.MILLISECONDS)
                        .readTimeout(4000, TimeUnit.MILLISECONDS)
                        .build())
                .baseUrl("https://www.baidu.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(MovieApi.class);
    }

    private static void logError(Throwable e) {
        LogUtils.logError("AppConfigHelper", "onError", e);
    }

    private void fetchConfig(ConfigListener listener) {
        // The Bmob query is used only when none of the merged fetches produced an effective
        // config.
        if (cachedConfig == null) {
            final BmobQuery<BmobAppConfigData> query = new BmobQuery<>();
            query.setLimit(1);
            query.findObjects(new FindListener<BmobAppConfigData>() {
                @Override
                public void done(List<BmobAppConfigData> list, BmobException e) {
                    if (e == null) {
                        // A null or empty result list, or a blank config field, means nothing is
                        // delivered and the listener is never called; JSON parse failures are only
                        // logged.
                        BmobAppConfigData bmobData = list != null && !list.isEmpty() ? list.get(0) : null;
                        if (bmobData != null && !TextUtils.isEmpty(bmobData.getAppConfigApi())) {
                            try {
                                Gson gsonHelper = new Gson();
                                AppConfigBean config = gsonHelper.fromJson(bmobData.getAppConfigApi(), AppConfigBean.class);
                                deliverConfig(config, listener);
                            } catch (Exception ex) {
                                LogUtils.logThrowable("AppConfigHelper", ex);
                            }
                        }
                    }
                }
            });
        } else {
            deliverConfig(cachedConfig, listener);
        }
    }

    private Single<AppConfigBean> buildConfigFetch(String url) {
        // fromCallable runs the blocking execute call on an IO thread, and the result is then
        // moved back to the main thread.
        return Single.fromCallable(() -> requestConfig(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static AppConfigHelper getInstance() {
        if (instance == null) {
            synchronized (AppConfigHelper.class) {
                if (instance == null) {
                    instance = new AppConfigHelper();
                }
            }
        }
        return instance;
    }

    private static void logComplete() {
        LogUtils.logDebug("AppConfigHelper", "onComplete");
    }

    private void cacheIfNewer(AppConfigBean config) {
        if (config == null || !config.getIsEffective()) {
            return;
        }

        // For example, if the cached version is 3, a config with version 5 replaces it, while
        // another config with version 3 keeps the first one that arrived.
        if (cachedConfig == null || cachedConfig.getVersionInt() < config.getVersionInt()) {
            cachedConfig = config;
        }
    }

    private AppConfigBean requestConfig(String url) {
        AppConfigBean info = null;
        try {
            info = apiService.getAppConfig(url).execute().body();
        } catch (Exception e) {
            LogUtils.logError("AppConfigHelper", "接口报错", e);
        }
        // A failed request or a null body still produces a value instead of an error, so merge is
        // not cut short and doOnComplete can still run.
        if (info == null) {
            return new AppConfigBean();
        }
        return info;
    }

    private void deliverConfig(AppConfigBean config, ConfigListener listener) {
        if (config == null || !config.getIsEffective()) {
            return;
        }

        // The listener is notified before the config is stored in OCacheFactory, and both steps
        // are skipped for null or non-effective configs.
        listener.onConfigLoaded(config);
        OCacheFactory.AppConfigBean.set(config);
    }

    private static void logDisposable(Disposable disposable) {
        LogUtils.logDebug("AppConfigHelper", "disposable");
    }

    @SuppressLint("SimpleDateFormat")
    private Set<Single<AppConfigBean>> buildConfigUrls() {
        Set<Single<AppConfigBean>> sources = new ArraySet<>();
        Date today = new Date();
        // The first two URLs drop the time placeholder entirely, so they request the undated file
        // name.
        sources.add(buildConfigFetch("https://cdn.jsdelivr.net/gh/sample-owner/sample-repo/config/ddys_${time}.js".replace("_${time}", "")));
        sources.add(buildConfigFetch("https://mirror.ghproxy.com/https://raw.githubusercontent.com/sample-owner/sample-repo/main/config/ddys_${time}.js".replace("_${time}", "")));
        // The dated variants use today's yyyyMMdd, then the 1st and the 15th of the current month
        // built from yyyyMM.
        sources.add(buildConfigFetch("https://cdn.jsdelivr.net/gh/sample-owner/sample-repo/config/ddys_${time}.js".replace("_${time}", new SimpleDateFormat("yyyyMMdd").format(today))));
        sources.add(buildConfigFetch("https://cdn.jsdelivr.net/gh/sample-owner/sample-repo/config/ddys_${time}.js".replace("_${time}", new SimpleDateFormat("yyyyMM").format(today) + "01")));
        sources.add(buildConfigFetch("https://cdn.jsdelivr.net/gh/sample-owner/sample-repo/config/ddys_${time}.js".replace("_${time}", new SimpleDateFormat("yyyyMM").format(today) + "15")));
        return sources;
    }

    /**
     * 拉取配置
     */
    public void loadConfig(ConfigListener listener) {
        // merge subscribes to all five fetches at once, so they run in parallel; fetchConfig runs
        // only after every one of them has completed, since an error would end the stream in
        // logError instead.
        Single.merge(buildConfigUrls())
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> fetchConfig(listener))
                .subscribe(
                        config -> cacheIfNewer(config),
                        error -> logError(error),
                        () -> logComplete(),
                        disposable -> logDisposable(disposable));
    }

    public interface ConfigListener {
        void onConfigLoaded(AppConfigBean config);
    }

}
