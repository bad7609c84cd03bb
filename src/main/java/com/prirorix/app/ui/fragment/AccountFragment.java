/*
 * Runs the account screen: a header with a profile picture, a background panel and a greeting,
 * plus menu entries that open other screens, share the app or start an update check. While its
 * view exists the fragment is registered on the default EventBus, and it refreshes the header when
 * an account URL or login event arrives. Images chosen through ImagePickerUtils come back in
 * onActivityResult, where they are shown and cached under a key so later refreshes restore them;
 * without a cached image, defaults load instead. Logging out goes from a tap on the name, through
 * a confirmation dialog, to a delayed logout that resets the header.
 */
package com.prirorix.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.bmob.v3.BmobUser;

import com.prirorix.app.cache.OCacheFactory;
import com.prirorix.app.ui.activity.AboutActivity;
import com.prirorix.app.ui.activity.BaseActivity;
import com.prirorix.app.ui.activity.DebugActivity;
import com.prirorix.app.ui.activity.NoResponsibilityActivity;
import com.prirorix.app.utils.ImagePickerUtils;
import com.prirorix.app.utils.ImagePickerUtils.AspectRatio;
import com.prirorix.app.utils.ImagePickerUtils.PickerConfig;
import com.prirorix.app.utils.AppUpdateUtils;
import com.prirorix.app.utils.AppConstants;
import com.prirorix.app.utils.ToastUtils;
import com.prirorix.app.utils.ViewLayoutHelper;
import com.prirorix.app.utils.AdHelper;
import com.prirorix.app.utils.AspectRatioHelper;
import com.prirorix.app.utils.ActivityNavigator;
import com.prirorix.app.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.blankj.utilcode.util.SPUtils;

import com.prirorix.app.ui.dialog.DialogHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.text.effect.DisplayUtils;

import app.model2.AccountUrlReadyEvent;
import app.model2.LoginSuccessEvent;
import app.model2.Tag;

public class AccountFragment extends BaseNormalFragment {
    @BindView(R.id.iv_user)
    ImageView ivUser;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvUserDes)
    TextView tvUserDes;
    @BindView(R.id.topPanel)
    ImageView topPanel;
    @BindView(R.id.account_item_content)
    ViewGroup accountItemContent;
    /**
     * The two request codes let onActivityResult tell the profile picker's result from the
     * background picker's result, since both are started from this fragment.
     */
    private final int profileImageRequestCode = 101;
    private final int backgroundImageRequestCode = 102;
    /**
     * The cache keys under which picked image URIs are stored; refreshProfile, loadTopPanelImage
     * and both pickers' reset and crop checks look images up by them.
     */
    private final String profileImageKey = "KEY_IMAGE_PROFILE_IMAGE";
    private final String backgroundImageKey = "KEY_IMAGE_BACKGROUND_IMAGE";

    @OnClick
    public void onAboutUsClicked() {
        AboutActivity.start(activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountUrlReadyEvent(AccountUrlReadyEvent event) {
        // Reloads both the profile and the background, so the whole header is redrawn.
        refreshAll();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, and the previous image stays.
        if (resultCode == Activity.RESULT_OK) {
            Uri imageUri;
            String imageKey;
            if (requestCode == profileImageRequestCode) {
                imageUri = data.getParcelableExtra("path");
                showProfileImage(imageUri);
                imageKey = profileImageKey;
            } else if (requestCode != backgroundImageRequestCode) {
                return;
            } else {
                imageUri = data.getParcelableExtra("path");
                showBackgroundImage(imageUri);
                imageKey = backgroundImageKey;
            }
            // The image is shown first and then cached, so refreshAll can show it again when the
            // view is rebuilt.
            ImagePickerUtils.cacheImageUri(imageKey, imageUri);
        }
    }

    @OnClick
    public void onContentHomeMainDownloadClicked() {
        ActivityNavigator.openExoVideoDownload(activity);
    }

    @OnClick
    public void onContentHomeMainSourceSettingClicked() {
        ActivityNavigator.openSourceManager(activity);
    }

    @OnClick
    public void onContentHomeMainThemeSettingClicked() {
        ActivityNavigator.openThemeSetting(activity);
    }

    @Override
    public void onDestroyView() {
        // The guard matters because unregistering an object that is not registered only logs a
        // warning in EventBus, while the check keeps the call a no-op.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @OnClick
    public void onDonateUsClicked() {
        AdHelper.showRewardDialog(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        // Only the name and description labels change; the profile image is left as it is.
        showLoggedInUser();
    }

    @OnClick
    public void onProfileImageClicked() {
        chooseProfileImage();
    }

    @OnLongClick
    public void onProfileImageLongClicked() {
        DebugActivity.start(activity);
    }

    @OnClick
    public void onQAndAClicked() {
        ActivityNavigator.openQuestionsAnswers(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick
    public void onRlNoLawClicked() {
        NoResponsibilityActivity.start(activity);
    }

    @OnClick
    public void onRlShareClicked() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getShareText());
        // The chooser is titled with the app name, so the user picks the target app for the
        // plain-text share message.
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_name)));
    }

    @OnClick
    public void onRlUpdateClicked() {
        // The host activity is cast to BaseActivity, so this fragment must be attached to one.
        AppUpdateUtils.getInstance((BaseActivity) getActivity()).checkUpdate(false);
    }

    @OnClick
    public void onTopPanelImageClicked() {
        chooseBackgroundImage();
    }

    @OnClick
    public void onTvUserNameClicked() {
        // With no Bmob user in the session, the tap opens the login screen; otherwise it offers
        // logout.
        if (BmobUser.getCurrentUser(BmobUser.class) == null) {
            ActivityNavigator.openLogin(activity);
        } else {
            showLogoutDialog(null);
        }
    }

    @OnClick
    public void onUserSettingClicked() {
        ActivityNavigator.openUserSetting(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account;
    }

    @Override
    protected void onViewReady(View view) {
        // Registration is guarded because EventBus throws if the same subscriber registers twice,
        // which could happen if the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshAll();
    }

    private void chooseBackgroundImage() {
        ImagePickerUtils.pickImageForFragment(this, getString(R.string.str_choose_account_background_image), new PickerConfig() {
            @Override
            public int getRequestCode() {
                return backgroundImageRequestCode;
            }

            @Override
            public void resetImage() {
                // Resetting drops the cached URI and reloads the panel, which then falls back to
                // the default image.
                ImagePickerUtils.removeCachedImage(backgroundImageKey);
                loadTopPanelImage();
            }

            @Override
            public boolean isCropEnabled() {
                // Cropping is offered only when a custom background is already cached.
                return ImagePickerUtils.hasCachedImage(backgroundImageKey);
            }

            @Override
            public AspectRatio getAspectRatio() {
                // The background is always requested at 16:9, matching the wide header panel.
                return AspectRatio.RATIO_16_9;
            }
        });
    }

    private void chooseProfileImage() {
        ImagePickerUtils.pickImageForFragment(this, getString(R.string.str_choose_account_profile_image), new PickerConfig() {
            @Override
            public int getRequestCode() {
                return profileImageRequestCode;
            }

            @Override
            public void resetImage() {
                ImagePickerUtils.removeCachedImage(profileImageKey);
                refreshProfile();
            }

            @Override
            public boolean isCropEnabled() {
                return ImagePickerUtils.hasCachedImage(profileImageKey);
            }

            @Override
            public AspectRatio getAspectRatio() {
                // Here this refers to the anonymous PickerConfig, not the fragment.
                return AspectRatioHelper.getRatio(this);
            }
        });
    }

    private String getShareText() {
        // Falls back to the built-in download address when none is stored
        String lanZouYunUrl = SPUtils.getInstance().getString("sp_lan_zou_yun_url", "");
        return String.format("%s%s", "海量vip视频资源，美剧大片直接搜。【点点搜影影】给你好看。追剧不等待，你想看的我们都能搜到。\n", "下载地址：" + (lanZouYunUrl.equals("") ? AppConstants.homeUrl : lanZouYunUrl));
    }

    private void loadTopPanelImage() {
        // The panel height is 32% of the screen height, truncated to an int; on a 2000 px tall
        // screen that is 640 px.
        ViewLayoutHelper.getInstance().setHeight(topPanel, (int) (DisplayUtils.getScreenHeight() * 0.32f));
        
        // Without a custom background, the daily image from the remote service is shown
        if (ImagePickerUtils.hasCachedImage(backgroundImageKey)) {
            showBackgroundImage(ImagePickerUtils.getCachedImageUri(backgroundImageKey));
        } else {
            // The placeholder drawable shows while the image loads and also replaces it on error,
            // and NO_CACHE makes Picasso skip its memory cache so the image is fetched again each
            // time.
            Picasso.get().load("https://api.ee123.net/img/bingimg/dayimg.jpg").placeholder(R.drawable.account_top_panel).error(R.drawable.account_top_panel).memoryPolicy(MemoryPolicy.NO_CACHE).into(topPanel);
        }
    }

    private void refreshAll() {
        // The profile is refreshed before the background; each reads only its own cache key.
        refreshProfile();
        loadTopPanelImage();
    }

    private void refreshProfile() {
        if (ImagePickerUtils.hasCachedImage(profileImageKey)) {
            showProfileImage(ImagePickerUtils.getCachedImageUri(profileImageKey));
        } else {
            // With no custom picture, the bundled logo is shown.
            Picasso.get().load(R.drawable.ic_account_logo).memoryPolicy(MemoryPolicy.NO_CACHE).into(ivUser);
        }

        // The labels follow the Bmob session: a greeting when logged in, a login prompt otherwise.
        if (BmobUser.getCurrentUser(BmobUser.class) != null) {
            showLoggedInUser();
        } else {
            showGuestUser();
        }
    }

    private void performLogout() {
        // This runs on the main thread after the delay, so the loading dialog opened in
        // scheduleLogout is closed before the session ends.
        activity.dismissLoadingDialog();
        BmobUser.logOut();
        showGuestUser();
        // The cached focus list belongs to the user who logged out, so it is cleared, and the Tag
        // event tells the subscriber named in it to update.
        OCacheFactory.FocusOnDataList.clearCache();
        EventBus.getDefault().post(new Tag("HomeFocusOnHolder"));
        ToastUtils.showToast("已退出登录");
    }

    private void scheduleLogout() {
        // Logs out after a short delay while the loading dialog is shown
        activity.showLoadingDialog(AndroidSchedulers.mainThread().scheduleDirect(() -> performLogout(), 500, TimeUnit.MILLISECONDS));
    }

    private void showBackgroundImage(Uri imageUri) {
        Picasso.get().load(imageUri).memoryPolicy(MemoryPolicy.NO_CACHE).into(topPanel);
    }

    private void showGuestUser() {
        tvUserName.setText(R.string.str_login_or_register);
        tvUserDes.setText(getString(R.string.str_review_personal_info));
    }

    private void showLoggedInUser() {
        // This assumes a current user exists; the callers check that first or call it only after a
        // login event.
        String username = BmobUser.getCurrentUser(BmobUser.class).getUsername();
        if (username.contains("@")) {
            // Only the text before the first @ is kept, so a username such as abc@x is shown as
            // abc.
            username = username.split("@")[0];
        }
        // The greeting is the localized hello string, a full-width comma, then the name.
        tvUserName.setText(String.format("%s，%s", getString(R.string.str_hello), username));
        tvUserDes.setText(getString(R.string.str_menu));
    }

    private void showLogoutDialog(View anchorView) {
        // Only confirming the dialog starts the delayed logout; dismissing it leaves the session
        // as it is.
        DialogHelper.showConfirmDialog(activity, getString(R.string.str_logout), () -> scheduleLogout());
    }

    private void showProfileImage(Uri imageUri) {
        // This is also used in onActivityResult, before the URI is cached, so a new pick is shown
        // right away.
        Picasso.get().load(imageUri).memoryPolicy(MemoryPolicy.NO_CACHE).into(ivUser);
    }
}
