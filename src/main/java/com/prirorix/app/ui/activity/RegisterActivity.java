/*
 * Registers a new account with the Bmob backend from a username and two password fields, and tints
 * the form with the current theme color. initView applies the color, wires the login link and
 * confirm card, and raises the keyboard on the name field after a delay. When both passwords
 * match, register signs up; on success it stores the name, posts a login event and finishes.
 * Failures show a toast.
 */
package com.prirorix.app.ui.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.blankj.utilcode.util.Utils;
import com.prirorix.app.R;
import com.prirorix.app.utils.ThemeColors;
import com.prirorix.app.utils.ToastUtils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.KeyboardUtils;

import org.greenrobot.eventbus.EventBus;

import com.blankj.utilcode.util.SizeUtils;

import app.model2.LoginSuccessEvent;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.edt_register_name)
    EditText edtRegisterName;
    @BindView(R.id.edt_register_psw)
    EditText edtRegisterPsw;
    @BindView(R.id.edt_re_register_psw)
    EditText edtReRegisterPsw;
    @BindView(R.id.btn_register_confirm)
    CardView btnRegisterConfirm;
    @BindView(R.id.tv_to_login)
    TextView tvToLogin;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_username)
    TextView tvUserName;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    @BindView(R.id.tv_confirm_password)
    TextView tvConfirmPassword;

    @BindView(R.id.ll_bg_username)
    LinearLayout llBgUsername;
    @BindView(R.id.ll_bg_password)
    LinearLayout llBgPassword;
    @BindView(R.id.ll_bg_confirm_password)
    LinearLayout llBgConfirmPassword;

    /**
     * Runs from a delayed post, so the field is checked in case it is no longer set when the post
     * fires.
     */
    private void showUsernameKeyboard() {
        if (edtRegisterName != null) {
            KeyboardUtils.showSoftInput(edtRegisterName);
        }
    }

    /**
     * Both password entries must be non-blank after trimming and equal, e.g. "abc " and "abc" pass
     * because both trim to "abc". Any failed condition, blank or unequal, leads to the same toast
     * in the else branch. The name is sent trimmed with no local check.
     */
    private void register() {
        if (edtRegisterPsw != null) {
            if (!"".equals(edtRegisterPsw.getText().toString().trim())
                    && !"".equals(edtReRegisterPsw.getText().toString().trim())
                    && edtRegisterPsw.getText().toString().trim().
                        equals(edtReRegisterPsw.getText().toString().trim())) {
                BmobUser user = new BmobUser();
                user.setUsername(edtRegisterName.getText().toString().trim());
                user.setPassword(edtRegisterPsw.getText().toString().trim());
                // signUp runs off the UI thread and reports back through done with the created
                // user and a null exception, or with an exception on failure.
                user.signUp(new SaveListener<BmobUser>() {
                    @Override
                    public void done(BmobUser bmobUser, BmobException e) {
                        if (e == null) {
                            // The third argument true makes SPUtils commit the write synchronously
                            // instead of applying it in the background.
                            SPUtils.getInstance().put("username", bmobUser.getUsername(), true);
                            // The application context keeps the toast independent of this
                            // activity, which finishes right after.
                            Toast.makeText(Utils.getApp(), "注册成功", Toast.LENGTH_SHORT).show();
                            // Posts a new LoginSuccessEvent as a signal to subscribers. None of its
                            // fields are set here.
                            EventBus.getDefault().post(new LoginSuccessEvent());
                            finish();
                        } else {
                            String msg = e.getMessage();
                            // Error code 202 swaps the server message for a username-taken text;
                            // other codes show the server message unchanged.
                            if (e.getErrorCode() == 202) msg = "用户名已存在";
                            ToastUtils.showToast(msg);
                        }
                    }
                });
            } else {
                ToastUtils.showToast("两次密码输入不一致");
            }
        }
    }

    /**
     * Each input background is cast to GradientDrawable, so the layout must give those rows shape
     * drawables or the cast throws. The stroke is 1dp converted to pixels, e.g. 3 px on a
     * density-3 screen.
     */
    private void applyThemeColor(int themeColor) {
        tvToLogin.setTextColor(themeColor);
        tvTitle.setTextColor(themeColor);

        tvUserName.setTextColor(themeColor);
        tvPassword.setTextColor(themeColor);
        tvConfirmPassword.setTextColor(themeColor);

        // 注册按钮背景色
        btnRegisterConfirm.setCardBackgroundColor(themeColor);

        // 输入框背景
        ((GradientDrawable) llBgUsername.getBackground()).setStroke(SizeUtils.dp2px(1f), themeColor);
        ((GradientDrawable) llBgPassword.getBackground()).setStroke(SizeUtils.dp2px(1f), themeColor);
        ((GradientDrawable) llBgConfirmPassword.getBackground()).setStroke(SizeUtils.dp2px(1f), themeColor);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onConfirmClick(View view) {
        register();
    }

    /**
     * Hides the soft keyboard before closing. Both the login link and a successful sign-up close
     * the screen through this method.
     */
    @Override
    public void finish() {
        if (edtRegisterName != null) {
            KeyboardUtils.hideSoftInput(edtRegisterName);
        }
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from this activity's views, so it has to run after the
        // content view exists.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        int themeColor = ThemeColors.getThemeColor();
        applyThemeColor(themeColor);

        tvToLogin.setOnClickListener(this::onBackClick);
        btnRegisterConfirm.setOnClickListener(this::onConfirmClick);

        // Posted through the name field, the keyboard request runs on the UI thread 500 ms after
        // initView.
        edtRegisterName.postDelayed(this::showUsernameKeyboard, 500);
    }
}
