/*
 * Runs the login screen: initView registers on the default EventBus, paints the texts, button and
 * input borders in the theme color, wires the clicks, and shows the soft keyboard on the username
 * field half a second later. The confirm button calls BmobUser.loginByAccount with both fields. On
 * success the username is stored in SPUtils and a LoginSuccessEvent is posted, and its main-thread
 * subscriber calls finish. onResume fills the username back in from the same SPUtils key.
 * Registration in initView is paired with unregister in onDestroy.
 */
package com.prirorix.app.ui.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;

import com.blankj.utilcode.util.Utils;
import com.prirorix.app.R;
import com.prirorix.app.utils.ThemeColors;
import com.prirorix.app.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;

import app.model2.LoginSuccessEvent;

/**
 * Login screen. It listens on the default EventBus and closes itself when a LoginSuccessEvent
 * arrives, including the one it posts after a successful login.
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.edt_login_name)
    EditText edtLoginName;
    @BindView(R.id.edt_login_psw)
    EditText edtLoginPsw;
    @BindView(R.id.btn_login_confirm)
    androidx.cardview.widget.CardView btnLoginConfirm;

    @BindView(R.id.tv_to_register)
    TextView tvToRegister;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_username)
    TextView tvUserName;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    @BindView(R.id.ll_bg_username)
    LinearLayout llBgUsername;
    @BindView(R.id.ll_bg_password)
    LinearLayout llBgPassword;
    @Override
    protected int getLayoutId () {
        return R.layout.activity_login;
    }

    @Override
    protected void initView () {
        // Registering here is what lets onLoginSuccessEvent receive the event that attemptLogin
        // posts; onDestroy undoes it.
        EventBus.getDefault().register(this);
        int color = ThemeColors.getThemeColor();
        tvTitle.setTextColor(color);
        tvUserName.setTextColor(color);
        tvPassword.setTextColor(color);
        tvToRegister.setTextColor(color);
        btnLoginConfirm.setCardBackgroundColor(color);
        
        // 设置边框颜色为主题色
        GradientDrawable drawableUsername = (GradientDrawable) llBgUsername.getBackground();
        drawableUsername.setStroke(SizeUtils.dp2px(1.0F), color); // 1dp 宽度
        GradientDrawable drawablePassword = (GradientDrawable) llBgPassword.getBackground();
        drawablePassword.setStroke(SizeUtils.dp2px(1.0F), color); // 1dp 宽度
        
        tvToRegister.setOnClickListener(this::onRegisterClick);
        btnLoginConfirm.setOnClickListener(this::onConfirmClick);
        
        // 延迟聚焦到用户名输入框并显示键盘
        edtLoginName.postDelayed(this::focusUsernameField, 500);
    }
    
    /**
     * 聚焦到用户名输入框并显示键盘
     */
    private void focusUsernameField() {
        if (edtLoginName != null) {
            // 显示键盘
            KeyboardUtils.showSoftInput(edtLoginName);
        }
    }

    private void onConfirmClick(View view) {
        attemptLogin();
    }

    private void onRegisterClick (View view) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        startActivity(intent);
    }
    
    @Override
    public void finish() {
        // 隐藏键盘
        if (edtLoginName != null) {
            KeyboardUtils.hideSoftInput(edtLoginName);
        }
        super.finish();
    }

    /**
     * Only an empty password after trim is rejected locally. The username is sent trimmed, so "
     * bob " becomes "bob". The result arrives in done: success stores the name and posts
     * LoginSuccessEvent. Failure shows a toast, with error code 101 mapped to a fixed
     * wrong-username-or-password message and any other code showing the exception's message.
     */
    private void attemptLogin() {
        if(edtLoginPsw != null) {
            String password = edtLoginPsw.getText().toString().trim();
            if("".equals(password)) {
                ToastUtils.showToast("请确认密码输入");
            } else {
                String username = edtLoginName.getText().toString().trim();
                String psw = edtLoginPsw.getText().toString().trim();
                BmobUser.loginByAccount(username, psw, new LogInListener<BmobUser>() {
                    @Override
                    public void done(BmobUser bmobUser, BmobException e) {
                        if(e==null){
                            // The true flag makes SPUtils commit synchronously instead of
                            // applying, so the name is written before the event closes the screen.
                            SPUtils.getInstance().put("username",bmobUser.getUsername(),true);
                            Toast.makeText(Utils.getApp(), "登录成功", Toast.LENGTH_SHORT).show();
                            // Any subscriber to LoginSuccessEvent gets this event. Here it reaches
                            // onLoginSuccessEvent, which closes the screen.
                            EventBus.getDefault().post(new LoginSuccessEvent());
                        }else{
                            ToastUtils.showToast(e.getErrorCode()==101?"用户名或密码错误":e.getMessage());
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy () {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent (LoginSuccessEvent event) {
        finish();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // 从 SP 中获取保存的用户名并自动填充
        String savedUsername = SPUtils.getInstance().getString("username");
        if (edtLoginName != null && !android.text.TextUtils.isEmpty(savedUsername)) {
            edtLoginName.setText(savedUsername);
        }
    }
}
