/*
 * Robolectric tests that drive the account tab of MainActivity and the screens it opens, acting
 * the way a user does. Helpers keep the flow close to Android: startMain builds and shows
 * MainActivity, follow turns the last started intent into a built activity, and click and
 * clickItem perform the action and then drain the main looper so posted work has run. State is
 * kept across tests by the Bmob user, OCacheFactory and SPUtils, so each test logs out first and
 * restores anything global it changes.
 */
package com.prirorix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.daimajia.numberprogressbar.NumberProgressBar;

import com.prirorix.app.bean.CollectionData;
import com.prirorix.app.bean.FocusOnData;
import com.prirorix.app.cache.OCacheFactory;
import com.prirorix.app.ui.activity.AboutActivity;
import com.prirorix.app.ui.activity.ImagePickerActivity;
import com.prirorix.app.ui.activity.NoResponsibilityActivity;
import com.prirorix.app.ui.activity.QuestionsAnswersActivity;
import com.prirorix.app.ui.activity.SearchActivity;
import com.prirorix.app.ui.activity.SourceManagerActivity;
import com.prirorix.app.ui.activity.ThemeSettingActivity;
import com.prirorix.app.ui.activity.UserSettingActivity;
import com.prirorix.app.ui.view.TitleX;
import com.prirorix.app.utils.UserAgentUtils;
import com.yalantis.ucrop.UCropActivity;
import com.prirorix.app.ui.activity.LoginActivity;
import com.prirorix.app.ui.activity.MainActivity;
import com.prirorix.app.ui.activity.RegisterActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import app.download.DownloadListener;
import app.download.DownloadManager;
import cn.bmob.v3.BmobUser;
import standin.web.WebStandIn;

/**
 * Issue 10: the account tab ("我的") and the screens it opens, started where a user starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsJobsTest {

    @Rule
    public final AppHost host = new AppHost();

    /**
     * Set by startMain so the tests and helpers reach the same MainActivity.
     */
    private MainActivity main;

    /**
     * Runs before every test, so each one starts logged out and signs up an account only if it
     * needs one.
     */
    @Before
    public void loggedOut() {
        // The Bmob stand-in keeps its logged-in user in memory across the tests of this JVM.
        BmobUser.logOut();
    }

    /**
     * The new account is left logged in, as the logout test shows by greeting it right after
     * signUp.
     */
    private static void signUp(String name, String password) {
        BmobUser user = new BmobUser();
        user.setUsername(name);
        user.setPassword(password);
        user.signUp(null);
    }

    private MainActivity startMain() throws Exception {
        // setup runs the activity through creation up to visible; idling the main looper
        // afterwards lets work posted by the first screen finish.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private String text(Activity activity, int id) {
        // The view with this id must be a TextView, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Builds the activity the given one started last, as Android would. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each started activity can be followed
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The intent is passed on, so the built activity sees the extras the caller put in.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A click, then the main looper runs what it posted (toasts, Bmob answers). */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog latestDialog() {
        // Assumes the latest dialog is an androidx AlertDialog; any other dialog type fails the
        // cast.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void clickItem(AlertDialog dialog, int position) {
        ListView list = dialog.getListView();
        // The item view is taken from the adapter rather than from the list's children, and the
        // position is also passed as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    // Job 1: avatar through the chooser, the picker, the gallery and the uCrop stand-in; reset.
    @Test
    public void avatarIsPickedCroppedCachedAndReset() throws Exception {
        startMain();
        // A 40 by 20 image, so a square result later shows that the crop changed it.
        File photo = new File(main.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        click(main.findViewById(R.id.iv_user));
        // With no picked image cached the chooser has two entries; index 1 leads to the picker.
        assertEquals(2, latestDialog().getListView().getAdapter().getCount());
        clickItem(latestDialog(), 1);
        // Each activity started for result is read from its shadow and built by hand, chaining
        // main, picker, gallery and crop.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).setup().get();
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The gallery's answer is the photo's file Uri, handed straight to the picker.
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        Activity uCrop = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        // The crop activity's own result code and intent are passed back to the picker unchanged.
        shadowOf(picker).receiveResult(crop.intent, shadowOf(uCrop).getResultCode(), shadowOf(uCrop).getResultIntent());
        assertTrue(picker.isFinishing());
        // The picker hands back the cropped file under the "path" extra.
        Uri cropped = shadowOf(picker).getResultIntent().getParcelableExtra("path");
        Bitmap square = android.graphics.BitmapFactory.decodeFile(cropped.getPath());
        // Equal sides show the 40 by 20 image came back square.
        assertEquals(square.getWidth(), square.getHeight());
        // Completes the chain so MainActivity receives the picker's result and caches the image.
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // With a picked image cached, the chooser offers "恢复默认"; it drops the image again.
        click(main.findViewById(R.id.iv_user));
        // A third entry appears only while a picked image is cached.
        assertEquals(3, latestDialog().getListView().getAdapter().getCount());
        assertEquals("恢复默认", latestDialog().getListView().getAdapter().getItem(2));
        clickItem(latestDialog(), 2);
        click(main.findViewById(R.id.iv_user));
        // Back to two entries: the reset removed the cached image.
        assertEquals(2, latestDialog().getListView().getAdapter().getCount());
    }

    // Job 1: the name row shows the user; logout with its confirm clears the follow list.
    @Test
    public void logoutClearsTheFollowListAndShowsTheGuest() throws Exception {
        signUp("tom@example.test", "pw1");
        LinkedHashMap<FocusOnData, Object> follows = new LinkedHashMap<>();
        // One followed item, so the follow list is visible before the logout.
        follows.put(new FocusOnData("", new CollectionData().setName("星河夜航").setTargetUrl("t").setSourceNetName("替身资源")), "");
        OCacheFactory.FocusOnDataList.set(follows);
        startMain();
        assertEquals("你好，tom", text(main, R.id.tvUserName));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rv_focus_on_item).getVisibility());

        click(main.findViewById(R.id.rl_userprofile_editor));
        // Confirms the logout dialog that the name row opened while logged in.
        click(latestDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Also runs tasks posted up to one second ahead, which the logout's UI updates need.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("登录/注册", text(main, R.id.tvUserName));
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        // The follow cache is emptied, not just hidden.
        assertTrue(OCacheFactory.FocusOnDataList.isNull());
        assertEquals(View.GONE, main.findViewById(R.id.rv_focus_on_item).getVisibility());
    }

    // Job 2: register from the login screen; both close and the account tab greets the user.
    @Test
    public void registerClosesBothScreensAndGreets() throws Exception {
        startMain();
        // Logged out, the name row opens LoginActivity instead of the logout dialog.
        click(main.findViewById(R.id.rl_userprofile_editor));
        LoginActivity login = follow(main, LoginActivity.class);
        click(login.findViewById(R.id.tv_to_register));
        RegisterActivity register = follow(login, RegisterActivity.class);
        ((TextView) register.findViewById(R.id.edt_register_name)).setText("amy");
        ((TextView) register.findViewById(R.id.edt_register_psw)).setText("secret");
        ((TextView) register.findViewById(R.id.edt_re_register_psw)).setText("secret");
        click(register.findViewById(R.id.btn_register_confirm));
        // A second idle lets the answer to the registration run on the main looper.
        ShadowLooper.idleMainLooper();
        assertTrue(register.isFinishing());
        // Registering finishes the login screen as well, so the user lands back on the account
        // tab.
        assertTrue(login.isFinishing());
        assertEquals("你好，amy", text(main, R.id.tvUserName));
    }

    // Job 2: the messages of the login and register checks and the Bmob answers.
    @Test
    public void loginAndRegisterRefuseWhatTheCodeChecks() throws Exception {
        // The account exists but is logged out, so the login screen must check the password
        // against it.
        signUp("bob", "right");
        BmobUser.logOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView name = login.findViewById(R.id.edt_login_name);
        TextView password = login.findViewById(R.id.edt_login_psw);
        name.setText("bob");
        // A password of spaces only counts as missing.
        password.setText("  ");
        click(login.findViewById(R.id.btn_login_confirm));
        assertEquals("请确认密码输入", ShadowToast.getTextOfLatestToast());
        password.setText("wrong");
        click(login.findViewById(R.id.btn_login_confirm));
        ShadowLooper.idleMainLooper();
        // A wrong password keeps the screen open with the refusal toast.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        password.setText("right");
        click(login.findViewById(R.id.btn_login_confirm));
        ShadowLooper.idleMainLooper();
        // The right password finishes the screen.
        assertTrue(login.isFinishing());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((TextView) register.findViewById(R.id.edt_register_name)).setText("bob");
        ((TextView) register.findViewById(R.id.edt_register_psw)).setText("a");
        // The repeat field is still empty, so the mismatch check fires before any registration is
        // sent.
        click(register.findViewById(R.id.btn_register_confirm));
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        ((TextView) register.findViewById(R.id.edt_re_register_psw)).setText("a");
        click(register.findViewById(R.id.btn_register_confirm));
        ShadowLooper.idleMainLooper();
        // The name was registered above, so registration is refused and the screen stays open.
        assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
    }

    // Job 3: the switches and timeouts land under the keys their readers use; cache sizes.
    @Test
    public void userSettingsStoreWhatTheReadersReadAndClearCaches() throws Exception {
        startMain();
        // 2048 bytes in the ad download folder, shown below as 2.000KB: 2048 / 1024 = 2, with
        // three decimals.
        File adCache = new File(main.getExternalCacheDir(), "com_qq_e_download/ad.bin");
        adCache.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(adCache)) {
            out.write(new byte[2048]);
        }
        click(main.findViewById(R.id.rl_user_setting));
        UserSettingActivity settings = follow(main, UserSettingActivity.class);
        assertEquals("设置", text(settings, R.id.title_middle_text));
        assertEquals("清除广告缓存\n总计：2.000KB", text(settings, R.id.tv_adCacheSize));
        // No video cache exists, so the size reads as none.
        assertEquals("清除视频缓存\n总计：暂无", text(settings, R.id.tv_videoCacheSize));
        click(settings.findViewById(R.id.content_delete_ads_cache));
        assertEquals("广告缓存已清除", ShadowToast.getTextOfLatestToast());
        // After clearing, the ad size row reads as none as well.
        assertEquals("清除广告缓存\n总计：暂无", text(settings, R.id.tv_adCacheSize));

        // After this switch, pickUserAgent(false) must return an agent that appears in the phone
        // agent asset.
        click(settings.findViewById(R.id.switch_useRandomUA));
        click(settings.findViewById(R.id.switch_useRealMovieDetailMessageInfo));
        // The switch stores true under the key the movie detail code reads.
        assertTrue(SPUtils.getInstance().getBoolean("sp_use_real_movie_detail_message_info"));
        String ua = UserAgentUtils.getInstance().pickUserAgent(false);
        try (java.io.InputStream phones = main.getAssets().open("ua_phone.json")) {
            assertTrue(new String(phones.readAllBytes(), "UTF-8").contains(ua));
        }

        EditText connect = settings.findViewById(R.id.edt_setConnectTimeOut);
        EditText read = settings.findViewById(R.id.edt_setReadTimeOut);
        connect.setText("12");
        read.setText("3");
        click(settings.findViewById(R.id.tv_confirm_timeOutSetting));
        // 12 seconds passes the connect check, but a read time of 3 falls below the 5 to 30 range
        // and is refused.
        assertEquals("读取超时时间应设定在5到30秒之间", ShadowToast.getTextOfLatestToast());
        read.setText("");
        click(settings.findViewById(R.id.tv_confirm_timeOutSetting));
        // With the read field empty the change is accepted, and only the connect value is applied.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("当前连接超时时间:12秒", connect.getHint().toString());
        // 6 is the fallback here, so reading 12 proves the value was stored under the key the
        // readers use.
        assertEquals(12, SPUtils.getInstance().getInt("sp_connect_time_out", 6));
    }

    // Job 4: a colour stores itself and the subscribed screens (tab bar, picker title) recolour.
    @Test
    public void themeColourIsStoredAndScreensRecolour() throws Exception {
        startMain();
        click(main.findViewById(R.id.content_home_main_theme_setting));
        ThemeSettingActivity theme = follow(main, ThemeSettingActivity.class);
        ShadowLooper.idleMainLooper();
        View swatch = theme.findViewById(R.id.cardView);
        // Walks up from the first swatch's card to the RecyclerView child that receives the click.
        while (!(swatch.getParent() instanceof RecyclerView)) {
            swatch = (View) swatch.getParent();
        }
        // The second swatch, whose colour is the red asserted below.
        View second = ((RecyclerView) swatch.getParent()).getChildAt(1);
        click(second);
        int red = 0xFFE53935;
        assertEquals(red, SPUtils.getInstance().getInt("sp_theme_color"));
        // MainActivity's tab bar recolours too, although it belongs to another activity.
        assertEquals(red, ((ColorDrawable) main.findViewById(R.id.bubbleNavigationLinearView).getBackground()).getColor());
        assertEquals(red, ((ColorDrawable) theme.findViewById(R.id.title_container).getBackground()).getColor());
    }

    // Job 5: the config's sources are listed; one switched off is left out of the next search.
    @Test
    public void sourceSwitchedOffIsLeftOutOfTheNextSearch() throws Exception {
        startMain();
        // Opens the manager only once the notice key has been stored.
        AppHost.idleUntil(() -> SPUtils.getInstance().contains("sp_notice_message"));
        click(main.findViewById(R.id.content_home_main_source_setting));
        SourceManagerActivity manager = follow(main, SourceManagerActivity.class);
        // Two sources come from the config.
        assertEquals("站源管理(共2个)", text(manager, R.id.title_middle_text));
        RecyclerView list = manager.findViewById(R.id.rv_sourceManager);
        ShadowLooper.idleMainLooper();
        // Position 1 holds the row that the test treats as the first source.
        View first = list.getLayoutManager().findViewByPosition(1);
        String name = ((TextView) first.findViewById(R.id.tvSourceItemName)).getText().toString();
        // the stand-in's sources need no sniffing, so none shows the sniff icon
        assertNull(((TextView) first.findViewById(R.id.tvSourceItemName)).getCompoundDrawables()[0]);
        // A click on the row removes that source, as the toast confirms.
        click(first);
        assertEquals(name + "->移除成功", ShadowToast.getTextOfLatestToast());

        // A fresh search now asks only the remaining source, which SearchTask's removed-set check
        // excludes, so the count ends in "/1个站源有结果".
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("search_text", "星")).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(text(search, R.id.tv_search_back_count).endsWith("/1个站源有结果"));

        // Deselecting all and then selecting all flips the row's check box both ways.
        click(manager.findViewById(R.id.fab_not_select_all));
        assertFalse(((CompoundButton) list.getLayoutManager().findViewByPosition(1).findViewById(R.id.addOrRemoveTag)).isChecked());
        click(manager.findViewById(R.id.fab_select_all));
        assertTrue(((CompoundButton) list.getLayoutManager().findViewByPosition(1).findViewById(R.id.addOrRemoveTag)).isChecked());

        // A long press times the source and reports the response time in a toast, which arrives
        // later.
        list.getLayoutManager().findViewByPosition(1).performLongClick();
        AppHost.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("响应时间"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(name + "->响应时间:"));
    }

    // Job 6: about, Q&A and disclaimer screens with their texts and asset pages.
    @Test
    public void aboutAndTextPagesShowTheirContent() throws Exception {
        startMain();
        // Waits until the update description has been stored, since the about screen shows it.
        AppHost.idleUntil(() -> SPUtils.getInstance().contains("sp_app_update_des"));
        click(main.findViewById(R.id.rl_about_us));
        AboutActivity about = follow(main, AboutActivity.class);
        assertEquals("关于影视聚合", text(about, R.id.title_middle_text));
        // The version line is built from the app's own version name.
        assertEquals("影视聚合 v" + AppUtils.getAppVersionName(), text(about, R.id.tvDes));
        assertEquals("本地替身服务的更新条目。", text(about, R.id.tvUpdateDes));
        // a title text with a picture beside it, and both second slots disabled
        TitleX.newBuilder().leftTextStr("返回", "https://media.standin.test/img/ff0000/back.png", true)
                .disableLeftSecond(true).disableRightSecond(true).build(about).applyOnMainThread();
        // The left text's picture loads asynchronously, so the test waits until a drawable is set.
        TextView back = about.findViewById(R.id.title_left_first_text);
        AppHost.idleUntil(() -> back.getCompoundDrawables()[0] != null);
        assertTrue(back.getCompoundDrawables()[0] instanceof BitmapDrawable);
        // Both second slots were disabled by the builder above.
        assertFalse(about.findViewById(R.id.title_left_second).isEnabled());
        assertFalse(about.findViewById(R.id.title_right_second).isEnabled());

        click(main.findViewById(R.id.rl_q_and_a));
        Activity qa = follow(main, QuestionsAnswersActivity.class);
        assertEquals("常见问题", text(qa, R.id.title_middle_text));
        // Q&A and the disclaimer each load a bundled asset page.
        assertPage(qa, "html/q&a.html");
        click(main.findViewById(R.id.rl_nolaw));
        Activity disclaimer = follow(main, NoResponsibilityActivity.class);
        assertEquals("免责声明", text(disclaimer, R.id.title_middle_text));
        assertPage(disclaimer, "html/no_responsibility.html");
    }

    /**
     * Checks the loaded address and that the asset exists with at least one byte.
     */
    private static void assertPage(Activity activity, String asset) throws Exception {
        WebView page = activity.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/" + asset, shadowOf(page).getLastLoadedUrl());
        try (java.io.InputStream in = activity.getAssets().open(asset)) {
            assertTrue(in.read() >= 0);
        }
    }

    // Job 7: a newer version on the update entry: the dialog, the download, the install request.
    @Test
    public void newerVersionDownloadsAndAsksToInstall() throws Exception {
        // FileProvider keeps the roots of the first application of this JVM; Robolectric gives
        // every test new app folders, so they are read again for this one.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection is needed to clear the cached roots.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        startMain();
        // Sets the update entry to version 2 named 2.0 and returns the old pair, which finally
        // restores so later tests see the same-version case.
        Object[] previous = WebStandIn.setUpdateVersion(2, "2.0");
        try {
            click(main.findViewById(R.id.rl_update));
            // the four mirrors answer together: one dialog shows
            Thread.sleep(2000);
            AppHost.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("AppUpdateUtils") != null);
            // Exactly one dialog carries the tag, even though four mirrors answered.
            assertEquals(1, main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> "AppUpdateUtils".equals(f.getTag())).count());
            DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("AppUpdateUtils");
            View view = dialog.requireView();
            assertEquals("发现新版本 2.0", ((TextView) view.findViewById(R.id.text)).getText().toString());
            assertEquals("本地替身服务的更新条目。", ((TextView) view.findViewById(R.id.textsub)).getText().toString());

            // Starts the download; the button text changes at once.
            view.findViewById(R.id.nextBtn).performClick();
            assertEquals("正在更新…", ((TextView) view.findViewById(R.id.nextBtn)).getText().toString());
            // The install intent is started from the application, so its shadow is polled.
            AppHost.idleUntil(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
            Intent install = shadowOf(main.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The APK is shared through the FileProvider roots cleared above.
            assertEquals("content://com.prirorix.app.fileprovider/apk_download/app-2.0.apk", install.getData().toString());
            // The progress bar ends full and the button offers installation.
            assertEquals(100, ((NumberProgressBar) view.findViewById(R.id.progress)).getProgress());
            assertEquals("立即安装", ((TextView) view.findViewById(R.id.nextBtn)).getText().toString());
        } finally {
            WebStandIn.setUpdateVersion((Integer) previous[0], (String) previous[1]);
        }
    }

    // Job 7: the entry's version equals the app's: the "no update" toast, no dialog.
    @Test
    public void sameVersionToastsNoUpdate() throws Exception {
        startMain();
        click(main.findViewById(R.id.rl_update));
        // Each of the four update mirrors answers; every answer shows the toast.
        AppHost.idleUntil(() -> ShadowToast.shownToastCount() == 4);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        // No update dialog was added.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("AppUpdateUtils"));
    }

    // Job 7's downloader: a second start of a running address adds no second download, and a
    // server that ignores Range is reported.
    @Test
    public void downloaderRunsOneTaskPerAddressAndReportsAnIgnoredRange() throws Exception {
        String url = "https://media.standin.test/v/1001/1.mp4";
        String dir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        // One-element arrays let the anonymous listener change values that the test reads
        // afterwards.
        int[] finishes = {0};
        String[] error = {null};
        DownloadListener listener = new DownloadListener() {
            public void onFinish() { finishes[0]++; }
            public void onProgress(float progress, long total) { }
            public void onCancel() { }
            public void onPause() { }
            public void onError(String e) { error[0] = e; }
        };
        DownloadManager.getInstance().download(url, dir, "twice.mp4", listener, false);
        // A second call for the same address while the first is running must not start another
        // download.
        DownloadManager.getInstance().download(url, dir, "twice.mp4", listener, false);
        AppHost.idleUntil(() -> finishes[0] > 0);
        // A short wait and a drain give a second onFinish time to arrive if there were one.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(1, finishes[0]);
        assertTrue(new File(dir, "twice.mp4").length() > 0);

        // The last argument asks for a ranged download; the server answers 200 instead of a
        // partial reply, and that is reported as the error.
        DownloadManager.getInstance().download(url, dir, "ranges.mp4", listener, true);
        AppHost.idleUntil(() -> error[0] != null);
        assertEquals("下载失败：200", error[0]);
        // A failed task no longer counts as downloading the address.
        assertFalse(DownloadManager.getInstance().isDownloading(url));
    }

    // Job 8: support-us asks first and the ad stand-in has no ad; share sends the built link.
    @Test
    public void supportAsksAndGetsNoAdAndShareSendsTheLink() throws Exception {
        startMain();
        click(main.findViewById(R.id.rl_donate_us));
        AlertDialog ask = latestDialog();
        assertEquals("支持一下", ask.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("算啦算啦", ask.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Accepts the support request.
        click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper();
        // No ad was cached, and no thank-you toast appeared.
        assertTrue(OCacheFactory.AD.isNull());
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("谢谢"));

        click(main.findViewById(R.id.rl_share));
        // Sharing goes through a chooser that wraps a text/plain intent.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // The shared text ends with the download address line.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("下载地址：https://share.example/app"));
    }
}
