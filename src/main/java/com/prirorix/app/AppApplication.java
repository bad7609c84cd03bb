/*
 * onCreate sets up process-wide services one after another before any activity exists. The
 * lifecycle callbacks and foreground watcher it registers keep running for the life of the
 * process. Static members hold what outlives any screen: one OkHttpClient built on first use and
 * the list of live activities.
 */
package com.prirorix.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;
import com.prirorix.app.utils.ActivityLifecycleAdapter;
import com.prirorix.app.utils.AdHelper;
import com.prirorix.app.utils.AppForegroundWatcher;
import com.prirorix.app.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.eventbus.index.AppSubscriberIndex;
import app.model2.Flag;
import app.ssl.CertErrorController;
import app.ssl.SslChecker;
import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.OkHttpClient;

/**
 * The application: the shared OkHttpClient and the list of live activities, in start order. At
 * start it installs the subscriber index on the default EventBus, posts the foreground state as
 * Flag events, starts the ad SDKs and checks the certificate of the pinned host. An error that RxJava
 * cannot deliver (a request disposed while it runs) is only logged.
 */
public class AppApplication extends Application {

    private static final List<Activity> activities = new ArrayList<>();
    private static OkHttpClient httpClient;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        RxJavaPlugins.setErrorHandler(e -> LogUtils.logThrowable("RxJava", e));
        // The default bus can be installed only once per process and only before any
        // EventBus.getDefault call. The posts below therefore go to this indexed bus.
        EventBus.builder().addIndex(new AppSubscriberIndex()).installDefaultEventBus();
        registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
        AppForegroundWatcher.register(this, new AppForegroundWatcher.ForegroundListener() {
            @Override
            public void onForeground() {
                EventBus.getDefault().post(new Flag(true));
            }

            @Override
            public void onBackground() {
                EventBus.getDefault().post(new Flag(false));
            }
        });
        AdHelper.initAdSdk(this);
        // The listener posts on CertErrorController's own bus, not the default one, so only
        // subscribers registered there hear it.
        SslChecker.withListener(() -> CertErrorController.getInstance().postCertError()).check();
    }

    /**
     * Being synchronized, concurrent first callers still create one client, and every later call
     * returns that same client.
     */
    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }

    /**
     * Returns the mutable list itself rather than a copy. A change made by one caller alters what
     * every other caller sees.
     */
    public static List<Activity> getActivities() {
        return activities;
    }
}
