/*
 * Shows an update prompt for an AppUpdateBean passed in the arguments and downloads the APK
 * through DownloadManager to DownloadManager.getBaseDir() plus a file name derived from the bean's
 * URL. The download listener posts progress and completion as AppUpdateEvents on the default
 * EventBus. The fragment subscribes in onCreate and reacts by moving the progress bar, switching
 * to the ready state and starting the install. refreshState picks one of three button states
 * (initial, downloading or ready) from whether the APK file exists or a download for the URL is
 * running. Closing without pressing next starts a background download when on Wi-Fi.
 */
package com.prirorix.app.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.prirorix.app.R;
import com.prirorix.app.bean.AppUpdateBean;
import com.prirorix.app.ui.activity.BaseActivity;
import com.prirorix.app.utils.AppUpdateUtils;
import com.prirorix.app.utils.LogUtils;

import app.download.DownloadListener;
import app.download.DownloadManager;

import app.text.effect.DisplayUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.model2.AppUpdateEvents;

public class UpdateAppDialogFragment extends DialogFragment {
    @BindView(R.id.text)
    TextView titleTV;
    @BindView(R.id.textsub)
    TextView contentTV;
    @BindView(R.id.text2)
    TextView backUpWebUrlTV;
    @BindView(R.id.text3)
    TextView backTipTV;
    @BindView(R.id.progress)
    NumberProgressBar progressBar;
    @BindView(R.id.cancelBtn)
    Button cancelBtn;
    @BindView(R.id.nextBtn)
    Button nextBtn;
    Unbinder unbinder;
    /**
     * Set once next is pressed, after which onCancelClick no longer starts its background
     * download.
     */
    private boolean nextClicked;
    private AppUpdateBean updateBean;
    private String apkFileName;
    /**
     * Static, so every dialog instance shares it; onNextClick sets it, the finish event clears it,
     * and the download listener reads it to decide whether to post a Label event.
     */
    private static boolean sUpdating;

    /**
     * Runs once the view is set up: shows ready if the APK is on disk or AppUpdateEvents.enabled
     * is set, or downloading if DownloadManager reports the URL in progress; otherwise the
     * inflated initial layout stays.
     */
    private void refreshState() {
        if (FileUtils.isFileExists(getApkPath())
                || AppUpdateEvents.enabled) {
            showReadyState();
        } else if (isApkDownloading()) {
            showDownloadingState();
            // A stored index of 0 or less leaves the bar as inflated.
            if (AppUpdateEvents.index > 0) {
                progressBar.setProgress(AppUpdateEvents.index);
            }
        }
    }

    private String getApkPath() {
        // apkFileName is assigned in onCreate, so this must not run before it.
        return DownloadManager.getBaseDir() + apkFileName;
    }

    private static boolean isBackKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
        // True marks the back key as handled; every other key returns false and gets default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    private void installApk() {
        String outputPath = getApkPath();
        // The host activity must be a BaseActivity, or the cast throws ClassCastException.
        AppUpdateUtils mInstance = AppUpdateUtils.getInstance(((BaseActivity) getActivity()));
        mInstance.installApk(outputPath);
    }

    private void initWindow() {
    }

    private void onNextButtonClick(View v) {
        installApk();
    }

    private void dismissFromDialog(DialogInterface dialog) {
        onCancelClick();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because the dialog window exists by now; the width is 88% of the screen, e.g.
        // 1080 px gives (int) 950.4 = 950.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        getDialog().getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        int screenWidth = DisplayUtils.getScreenWidth();
        layoutParams.width = (int) (screenWidth * 0.88d);
        getDialog().getWindow().setAttributes(layoutParams);
        // Touches outside the dialog do not cancel it.
        getDialog().setCanceledOnTouchOutside(false);
        initWindow();
        titleTV.setText("发现新版本 " + updateBean.getVersionName());
        contentTV.setText(updateBean.getDes());
        backUpWebUrlTV.setText(updateBean.getBackWebUrl());
        // Called last, after the texts are set, so that a reopened dialog reflects an existing
        // file or a running download.
        refreshState();
    }

    private void showDownloadingState() {
        // Animates the following visibility and text changes; getView() must already be non-null.
        TransitionManager.beginDelayedTransition(((ViewGroup) getView()));
        if (backTipTV != null) {
            backTipTV.setVisibility(View.VISIBLE);
        }
        if (nextBtn != null) {
            // Unclickable while the download runs, so onNextClick cannot start a second one;
            // cancel is relabeled because closing now leaves the download running.
            nextBtn.setClickable(false);
            nextBtn.setSelected(true);
            nextBtn.setText(getString(R.string.updating));
        }
        if (cancelBtn != null) {
            cancelBtn.setText(getString(R.string.app_update_background_download));
        }
    }

    private boolean isApkDownloading() {
        // With no bean, nothing counts as downloading.
        if (updateBean != null) {
            return DownloadManager.getInstance().isDownloading(updateBean.getUrl());
        }
        return false;
    }

    @Subscribe
    public void onAppUpdateFinishEvent(AppUpdateEvents.Finish event) {
        // On completion, clears the shared flag, switches to ready and starts the install straight
        // away.
        sUpdating = false;
        showReadyState();
        installApk();
    }

    @Subscribe
    public void onAppUpdateProgressEvent(AppUpdateEvents.IndexHolder event) {
        // Null once the views are unbound, so late progress events are ignored.
        if (progressBar != null) {
            progressBar.setProgress(event.value);
        }
    }

    @OnClick
    public void onCancelClick() {
        // Closing before the update was started keeps downloading in the background on Wi-Fi
        if (!nextClicked) {
            if (NetworkUtils.isWifiConnected()) {
                // A download already running for this URL is not restarted; downloadApk also
                // returns early if the file exists.
                if (!isApkDownloading()) {
                    downloadApk();
                }
            }
        }
        // The dialog closes in every branch.
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Without newInstance the arguments are null and this line throws.
        updateBean = (AppUpdateBean) getArguments().getSerializable("bmob_update_api_bean");
        // The same URL maps to the same file name, which lets getApkPath find an earlier download.
        apkFileName = DownloadManager.getFileName(updateBean.getUrl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            // The animation style is set on the window attributes before the view is inflated and
            // shown.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.app_update_dialog_anim_style;
        }
        View view = inflater.inflate(R.layout.app_dialog_update, container, false);
        // Fills the annotated fields and attaches the click handlers; the returned unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        // After this, progress and finish events no longer reach this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void downloadApk() {
        String outputPath = getApkPath();
        // An existing file counts as already downloaded, so no request is made.
        if (FileUtils.isFileExists(outputPath)) {
            return;
        }
        DownloadManager.getInstance().download(updateBean.getUrl(), null, apkFileName, new DownloadListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(String error) {
                LogUtils.logDebug("UpdateAppDialogFragment", "onError: " + error);
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onProgress(float progress, long currentBytes) {
                // Converts the fraction to a percent by truncation, e.g. 0.427 becomes 42.
                int percent = (int) (progress * 100);
                EventBus.getDefault().post(new AppUpdateEvents.IndexHolder(percent));
                LogUtils.logDebug("UpdateAppDialogFragment", "progress：" + percent);
            }

            @Override
            public void onFinish() {
                // Finish is posted before sUpdating is checked for the Label event.
                EventBus.getDefault().post(new AppUpdateEvents.Finish());
                if (sUpdating)
                    EventBus.getDefault().post(new AppUpdateEvents.Label(getApkPath()));
                LogUtils.logDebug("UpdateAppDialogFragment", "");
            }
        }, false);
    }

    @OnClick
    public void onNextClick() {
        // Both flags are set before the early return, so a later cancel does not try another
        // download.
        sUpdating = true;
        nextClicked = true;
        // A running download, for example one started in the background, is left alone and the UI
        // is not changed here.
        if (isApkDownloading()) {
            return;
        }
        showDownloadingState();
        downloadApk();
    }

    /**
     * Stores the bean under the key that onCreate reads back.
     */
    public static UpdateAppDialogFragment newInstance(AppUpdateBean updateBean) {
        UpdateAppDialogFragment fragment = new UpdateAppDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("bmob_update_api_bean", updateBean);
        fragment.setArguments(args);
        return fragment;
    }

    private void showReadyState() {
        TransitionManager.beginDelayedTransition(((ViewGroup) getView()));
        if (nextBtn != null) {
            nextBtn.setSelected(true);
            nextBtn.setText(getString(R.string.install_update));
            // Replaces the bound onNextClick listener, so clicking now installs the APK instead of
            // downloading again.
            nextBtn.setOnClickListener(v -> UpdateAppDialogFragment.this.onNextButtonClick(v));
        }
        if (cancelBtn != null) {
            // Cancel is hidden in the ready state.
            cancelBtn.setVisibility(View.GONE);
            cancelBtn.setText(getString(R.string.cancel));
        }
        if (progressBar != null) {
            progressBar.setProgress(100);
        }
        if (backTipTV != null) {
            backTipTV.setVisibility(View.VISIBLE);
            backTipTV.setText(getString(R.string.download_complete));
        }
    }

    public static boolean onBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Static entry point that forwards to isBackKey.
        return isBackKey(dialogInterface, keyCode, keyEvent);
    }

    public static void onDismissCallback(UpdateAppDialogFragment dialog, DialogInterface dialogInterface) {
        // Dismissing through the dialog interface behaves like pressing cancel, including the
        // Wi-Fi background download.
        dialog.dismissFromDialog(dialogInterface);
    }

}
