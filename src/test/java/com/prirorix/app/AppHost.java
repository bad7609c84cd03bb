/*
 * Acts as a JUnit rule around each Robolectric test. Before the test, before() starts WebStandIn
 * and creates every content provider the package declares. After it, after() wipes static state
 * through reflection, so the next test's new application starts from nothing. idleUntil lets a
 * test pump the main looper while it waits on work done on other threads. after() depends on the
 * exact private field names it reads, so renaming any of them breaks every test at teardown.
 */
package com.prirorix.app;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.blankj.utilcode.util.SPUtils;
import com.prirorix.app.utils.AppConfigHelper;
import com.prirorix.app.utils.LiveTvHistory;
import com.prirorix.app.utils.ParsingSourceManager;
import com.prirorix.app.utils.WatchVideoSourceUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.ssl.CertErrorController;

import standin.web.WebStandIn;

/**
 * The part of the Android host that Robolectric leaves to the caller, as a JUnit rule: it starts
 * the web stand-in and creates the content providers the manifest declares (Picasso and blankj
 * take their context from theirs). Robolectric makes a new application for every test in one JVM,
 * while a device starts one per process: after each test the preferences blankj's SPUtils holds
 * from the old application are dropped (TestAppApplication drops the old default EventBus), and so
 * are the objects the caches keep in memory, the app's singletons that read the config, and what the Bmob stand-in holds in memory
 * (it reads its tables and signed-in user again from the new application's preferences).
 */
public final class AppHost extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        // Started ahead of the providers and on every test, because after() never stops it.
        WebStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers) {
            // create(info) hands the manifest's ProviderInfo to the provider, so it gets its
            // declared authority and its onCreate runs against this test's application; asSubclass
            // fails fast if the declared name is not a ContentProvider.
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }

    /**
     * Answers come from io threads and are delivered on the main looper, which is the test's own
     * thread: runs its queue, its clock going with the real one (screens post with a delay), until
     * {@code done} holds (or about ten seconds have passed).
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 1000 passes of 10 ms each give the roughly ten seconds. When time runs out the method
        // just returns without failing, so the caller has to check the condition itself.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Advancing the looper clock by the same 10 ms just slept keeps delayed posts firing
            // at about the real time they were due.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    protected void after() {
        try {
            // SP_UTILS_MAP holds SPUtils instances bound to the old application's preferences;
            // clearing it makes the next lookup build them again.
            Field preferences = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
            preferences.setAccessible(true);
            ((Map<?, ?>) preferences.get(null)).clear();
            // Looked up by name and cleared so cached objects read in one test are not returned
            // from memory in the next.
            Field memory = Class.forName("com.prirorix.app.cache.ObjectStreamUtil").getDeclaredField("memoryCache");
            memory.setAccessible(true);
            ((Map<?, ?>) memory.get(null)).clear();
            Class<?> bmob = Class.forName("cn.bmob.v3.BmobLocalStore");
            for (String name : new String[]{"TABLES", "currentUser", "currentUserLoaded"}) {
                Field field = bmob.getDeclaredField(name);
                field.setAccessible(true);
                // TABLES is emptied; currentUser is set to null and currentUserLoaded to false, so
                // the signed-in user is loaded again from the new preferences.
                if (name.equals("TABLES")) ((Map<?, ?>) field.get(null)).clear();
                else field.set(null, name.equals("currentUser") ? null : false);
            }
            // Each of these classes keeps a static instance; setting it to null makes the next
            // getInstance build a new one against the new application.
            for (Class<?> c : new Class<?>[]{AppConfigHelper.class, WatchVideoSourceUtils.class, LiveTvHistory.class,
                    ParsingSourceManager.class, CertErrorController.class}) {
                Field instance = c.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test at teardown rather than leaking state into
            // the next test.
            throw new IllegalStateException(e);
        }
        // Outside the try, so the activity list is only cleared once every reflective reset has
        // succeeded.
        AppApplication.getActivities().clear();
    }
}
