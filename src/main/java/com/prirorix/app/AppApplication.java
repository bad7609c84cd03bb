package com.prirorix.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;
import com.prirorix.app.utils.ActivityLifecycleAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * The application: the shared OkHttpClient and the list of live activities, in start order.
 */
public class AppApplication extends Application {

    private static final List<Activity> activities = new ArrayList<>();
    private static OkHttpClient httpClient;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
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
    }

    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }

    public static List<Activity> getActivities() {
        return activities;
    }
}
