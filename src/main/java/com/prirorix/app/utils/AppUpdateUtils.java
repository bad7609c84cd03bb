/*
 * Checks for a newer app version and drives the update dialog and the APK install. checkUpdate
 * first reads one row from a Bmob table and parses its JSON into an AppUpdateBean. If that fails
 * or the bean is not effective, fetchFromMirrors queries four URLs in parallel, and
 * handleUpdateResult processes each answer on the main thread. An effective bean is written to the
 * OCacheFactory cache when it differs from the cached one, and applyUpdate then compares its
 * version with the installed versionCode. When nothing effective arrives, the last cached bean is
 * used; getInstance must supply an activity before any check.
 */
package com.prirorix.app.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.blankj.utilcode.util.Utils;
import com.prirorix.app.R;
import com.prirorix.app.bean.AppUpdateBean;
import com.prirorix.app.bean.bmob.BmobUpdateData;
import com.prirorix.app.cache.OCacheFactory;
import com.prirorix.app.ui.activity.BaseActivity;
import com.prirorix.app.ui.fragment.UpdateAppDialogFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import io.reactivex.disposables.Disposable;

import com.google.gson.Gson;

import com.blankj.utilcode.util.SPUtils;

import app.network.movie.MovieApi;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

import io.reactivex.Single;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AppUpdateUtils {

    private static final String TAG = "AppUpdateUtils";
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AppUpdateUtils appUtils;
    /**
     * Held weakly, so the singleton never keeps a finished activity alive. getInstance replaces it
     * on every call, and most methods dereference it directly.
     */
    private WeakReference<BaseActivity> activity;
    private MovieApi apiService;

    private AppUpdateUtils(BaseActivity activity) {
        this.activity = new WeakReference<>(activity);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // One OkHttp client with 15-second connect and read timeouts and full body logging, built
        // only when the singleton is first created.
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient.Builder()
                        .connectTimeout(15000, TimeUnit.MILLISECONDS)
                        .readTimeout(15000, TimeUnit.MILLISECONDS)
                        .addInterceptor(loggingInterceptor)
                        .build())
                .baseUrl("https://www.baidu.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(MovieApi.class);
    }

    private void handleUpdateResult(boolean showMsg, AppUpdateBean update) {
        // Mirror answers arrive one by one, so once a dialog is shown, later answers are ignored.
        if (isUpdateDialogShowing()) {
            return;
        }

        if (update != null && update.getIsEffective()) {
            AppUpdateBean oldInfo = OCacheFactory.AppUpdateBean.get();
            // The cache is written only when the new bean differs by equals, so a repeated answer
            // causes no write.
            if (!update.equals(oldInfo)) {
                OCacheFactory.AppUpdateBean.set(update);
            }
            applyUpdate(update, showMsg);
            return;
        }

        // A null or non-effective answer falls back to the last cached bean, if there is one.
        loadCachedUpdate(showMsg);
    }

    private void fetchFromMirrors(boolean showMsg) {
        List<Single<AppUpdateBean>> checks = new ArrayList<>();
        checks.add(buildUpdateFetch("https://cdn.jsdelivr.net/gh/sample-owner/sample-repo/update/ddys.js"));
        checks.add(buildUpdateFetch("https://mirror.ghproxy.com/https://raw.githubusercontent.com/sample-owner/sample-repo/main/update/ddys.js"));
        checks.add(buildUpdateFetch("https://cdn.jsdelivr.net/gh/sample-owner/sample-repo/update/ddys_961.js"));
        checks.add(buildUpdateFetch("https://mirror.ghproxy.com/https://raw.githubusercontent.com/sample-owner/sample-repo/main/update/ddys_961.js"));

        // merge subscribes to all four fetches at once and emits each answer as it finishes, so
        // handleUpdateResult may run up to four times.
        Disposable checkSubs = Single.merge(checks)
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(update -> handleUpdateResult(showMsg, update),
                        error -> onUpdateError(showMsg, error));

        // The disposable is handed to the activity's subscribe only while the activity is still
        // alive.
        if (activity.get() != null) activity.get().subscribe(checkSubs);
    }

    private void onUpdateError(boolean showMsg, Throwable error) {
        if (isUpdateDialogShowing()) return;
        loadCachedUpdate(showMsg);
    }

    private boolean isUpdateDialogShowing() {
        Fragment dialog = (activity.get()).getSupportFragmentManager().findFragmentByTag(TAG);
        return (dialog != null && dialog.isAdded());
    }

    private void loadCachedUpdate(boolean showMsg) {
        AppUpdateBean update = OCacheFactory.AppUpdateBean.get();
        if (update != null) applyUpdate(update, showMsg);
    }

    private void showUpdateDialog(FragmentManager manager, AppUpdateBean update) {
        UpdateAppDialogFragment updateDialog = UpdateAppDialogFragment.newInstance(update);
        // showNow adds the fragment immediately, so the next isUpdateDialogShowing call finds it
        // by TAG.
        updateDialog.showNow(manager, TAG);
    }

    public static AppUpdateUtils getInstance(BaseActivity activity) {
        if (appUtils == null) {
            synchronized (AppUpdateUtils.class) {
                if (appUtils == null) {
                    appUtils = new AppUpdateUtils(activity);
                }
            }
        }
        // Runs on every call, including the first. The instance keeps its API client but always
        // targets the latest activity.
        appUtils.activity = new WeakReference<>(activity);
        return appUtils;
    }

    private AppUpdateBean fetchUpdateBean(String url) {
        AppUpdateBean info = null;
        try {
            info = apiService.checkAppUpdate(url).execute().body();
        } catch (Exception e) {
            LogUtils.logError(TAG, "接口报错", e);
        }
        // Network or parse failures and an empty body give an empty AppUpdateBean instead of an
        // error, so one failing mirror never ends the merged stream.
        if (info == null) {
            info = new AppUpdateBean();
        }
        return info;
    }

    private Single<AppUpdateBean> buildUpdateFetch(String url) {
        // The blocking call runs on the io scheduler, and the result comes back on the main thread
        // for the UI work.
        return Single.fromCallable(() -> fetchUpdateBean(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void applyUpdate(AppUpdateBean update, boolean showMsg) {
        // The description is saved before the version check, even when no dialog follows.
        SPUtils.getInstance().put("sp_app_update_des", update.getDes());

        if (update.isNeedUpdate()) {
            // If reading the installed versionCode fails, 999999999 stays, so only a remote
            // version above that shows the dialog.
            int curVersionInt = 999999999;
            try {
                curVersionInt = (activity.get()).getPackageManager().getPackageInfo((activity.get()).getPackageName(), 0).versionCode;
            } catch (Exception e) {
                // 读取失败时保留默认版本号
            }
            if (update.getVersion() > curVersionInt) {
                showUpdateDialog(activity.get().getSupportFragmentManager(), update);
            } else if (!showMsg) {
                // The no-update toast appears only when showMsg is false.
                ToastUtils.showToastRes(R.string.version_no_update_tips);
            }
        } else if (!showMsg) {
            ToastUtils.showToastRes(R.string.version_no_update_tips);
        }
    }

    public void installApk(String apkSavePath) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // getUriForFile needs a FileProvider declared with the authority packageName +
            // ".fileprovider" whose paths cover the saved APK.
            Uri apkUri = FileProvider.getUriForFile(Utils.getApp(),
                    Utils.getApp().getPackageName() + ".fileprovider", new File(apkSavePath));
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//Grant permissions for reading Uri
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // The intent is started from the application context, which is why
            // FLAG_ACTIVITY_NEW_TASK is set.
            Utils.getApp().startActivity(intent);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + apkSavePath), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.get().startActivity(intent);
        }
    }

    /**
     * 检查更新
     *
     */
    public void checkUpdate(final boolean showTips) {
        BmobQuery<BmobUpdateData> query = new BmobQuery<>();
        query.setLimit(1);
        query.findObjects(new FindListener<BmobUpdateData>() {
            @Override
            public void done(List<BmobUpdateData> list, BmobException e) {
                if (e == null) {
                    BmobUpdateData bmobUpdateData = list != null && !list.isEmpty() ? list.get(0) : null;
                    if (bmobUpdateData != null && !TextUtils.isEmpty(bmobUpdateData.getUpdateApi())) {
                        try {
                            Gson gsonHelper = new Gson();
                            // updateApi holds the update info as JSON text; a malformed value
                            // throws and is caught below.
                            AppUpdateBean update = gsonHelper.fromJson(bmobUpdateData.getUpdateApi(), AppUpdateBean.class);
                            if (update != null && update.getIsEffective()) {
                                AppUpdateBean oldInfo = OCacheFactory.AppUpdateBean.get();
                                if (!update.equals(oldInfo)) {
                                    OCacheFactory.AppUpdateBean.set(update);
                                }
                                applyUpdate(update, showTips);
                                return;
                            }
                        } catch (Exception exception) {
                            // An exception from parsing or from applyUpdate sends the check to the
                            // mirrors and is logged.
                            fetchFromMirrors(showTips);
                            LogUtils.logCrash(exception);
                            return;
                        }
                        // 从镜像源中拉取更新信息
                        fetchFromMirrors(showTips);
                    } else {
                        fetchFromMirrors(showTips);
                    }
                } else {
                    fetchFromMirrors(showTips);
                }
            }
        });
    }

}
