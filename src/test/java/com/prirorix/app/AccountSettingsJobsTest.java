package com.prirorix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.prirorix.app.bean.CollectionData;
import com.prirorix.app.bean.FocusOnData;
import com.prirorix.app.cache.OCacheFactory;
import com.prirorix.app.ui.activity.ImagePickerActivity;
import com.prirorix.app.ui.activity.LoginActivity;
import com.prirorix.app.ui.activity.MainActivity;
import com.prirorix.app.ui.activity.RegisterActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;

import cn.bmob.v3.BmobUser;

/**
 * Issue 10: the account tab ("我的") and the screens it opens, started where a user starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsJobsTest {

    @Rule
    public final AppHost host = new AppHost();

    private MainActivity main;

    @Before
    public void loggedOut() {
        // The Bmob stand-in keeps its logged-in user in memory across the tests of this JVM.
        BmobUser.logOut();
    }

    private static void signUp(String name, String password) {
        BmobUser user = new BmobUser();
        user.setUsername(name);
        user.setPassword(password);
        user.signUp(null);
    }

    private MainActivity startMain() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Builds the activity the given one started last, as Android would. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A click, then the main looper runs what it posted (toasts, Bmob answers). */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void clickItem(AlertDialog dialog, int position) {
        ListView list = dialog.getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    // Job 1: avatar through the chooser, the picker, the gallery and the uCrop stand-in; reset.
    @Test
    public void avatarIsPickedCroppedCachedAndReset() throws Exception {
        startMain();
        File photo = new File(main.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        click(main.findViewById(R.id.iv_user));
        assertEquals(2, latestDialog().getListView().getAdapter().getCount());
        clickItem(latestDialog(), 1);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).setup().get();
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        Activity uCrop = Robolectric.buildActivity(crop.intent.getComponent().getClassName().equals("com.yalantis.ucrop.UCropActivity")
                ? com.yalantis.ucrop.UCropActivity.class : null, crop.intent).setup().get();
        shadowOf(picker).receiveResult(crop.intent, shadowOf(uCrop).getResultCode(), shadowOf(uCrop).getResultIntent());
        assertTrue(picker.isFinishing());
        Uri cropped = shadowOf(picker).getResultIntent().getParcelableExtra("path");
        Bitmap square = android.graphics.BitmapFactory.decodeFile(cropped.getPath());
        assertEquals(square.getWidth(), square.getHeight());
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // With a picked image cached, the chooser offers "恢复默认"; it drops the image again.
        click(main.findViewById(R.id.iv_user));
        assertEquals(3, latestDialog().getListView().getAdapter().getCount());
        assertEquals("恢复默认", latestDialog().getListView().getAdapter().getItem(2));
        clickItem(latestDialog(), 2);
        click(main.findViewById(R.id.iv_user));
        assertEquals(2, latestDialog().getListView().getAdapter().getCount());
    }

    // Job 1: the name row shows the user; logout with its confirm clears the follow list.
    @Test
    public void logoutClearsTheFollowListAndShowsTheGuest() throws Exception {
        signUp("tom@example.test", "pw1");
        LinkedHashMap<FocusOnData, Object> follows = new LinkedHashMap<>();
        follows.put(new FocusOnData("", new CollectionData().setName("星河夜航").setTargetUrl("t").setSourceNetName("替身资源")), "");
        OCacheFactory.FocusOnDataList.set(follows);
        startMain();
        assertEquals("你好，tom", text(main, R.id.tvUserName));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rv_focus_on_item).getVisibility());

        click(main.findViewById(R.id.rl_userprofile_editor));
        click(latestDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("登录/注册", text(main, R.id.tvUserName));
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(OCacheFactory.FocusOnDataList.isNull());
        assertEquals(View.GONE, main.findViewById(R.id.rv_focus_on_item).getVisibility());
    }

    // Job 2: register from the login screen; both close and the account tab greets the user.
    @Test
    public void registerClosesBothScreensAndGreets() throws Exception {
        startMain();
        click(main.findViewById(R.id.rl_userprofile_editor));
        LoginActivity login = follow(main, LoginActivity.class);
        click(login.findViewById(R.id.tv_to_register));
        RegisterActivity register = follow(login, RegisterActivity.class);
        ((TextView) register.findViewById(R.id.edt_register_name)).setText("amy");
        ((TextView) register.findViewById(R.id.edt_register_psw)).setText("secret");
        ((TextView) register.findViewById(R.id.edt_re_register_psw)).setText("secret");
        click(register.findViewById(R.id.btn_register_confirm));
        ShadowLooper.idleMainLooper();
        assertTrue(register.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals("你好，amy", text(main, R.id.tvUserName));
    }

    // Job 2: the messages of the login and register checks and the Bmob answers.
    @Test
    public void loginAndRegisterRefuseWhatTheCodeChecks() throws Exception {
        signUp("bob", "right");
        BmobUser.logOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView name = login.findViewById(R.id.edt_login_name);
        TextView password = login.findViewById(R.id.edt_login_psw);
        name.setText("bob");
        password.setText("  ");
        click(login.findViewById(R.id.btn_login_confirm));
        assertEquals("请确认密码输入", ShadowToast.getTextOfLatestToast());
        password.setText("wrong");
        click(login.findViewById(R.id.btn_login_confirm));
        ShadowLooper.idleMainLooper();
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        password.setText("right");
        click(login.findViewById(R.id.btn_login_confirm));
        ShadowLooper.idleMainLooper();
        assertTrue(login.isFinishing());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((TextView) register.findViewById(R.id.edt_register_name)).setText("bob");
        ((TextView) register.findViewById(R.id.edt_register_psw)).setText("a");
        click(register.findViewById(R.id.btn_register_confirm));
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        ((TextView) register.findViewById(R.id.edt_re_register_psw)).setText("a");
        click(register.findViewById(R.id.btn_register_confirm));
        ShadowLooper.idleMainLooper();
        assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
    }
}
