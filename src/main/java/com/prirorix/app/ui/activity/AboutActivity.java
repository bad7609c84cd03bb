/*
 * Shows the about screen: a title bar with a back button, the app name with its version, an update
 * description read from shared preferences, and an underlined, theme-colored text that joins a QQ
 * group when tapped. BaseActivity binds the annotated views before it calls initView, so initView
 * can use them directly.
 */
package com.prirorix.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.prirorix.app.ui.view.TitleX;
import com.prirorix.app.utils.QqGroupHelper;
import com.prirorix.app.utils.ThemeColors;
import com.prirorix.app.R;

import com.blankj.utilcode.util.SPUtils;

import app.text.effect.DisplayUtils;

public class AboutActivity extends BaseActivity {

  @BindView(R.id.tvDes) TextView tvDes;
  @BindView(R.id.tvUpdateDes) TextView tvUpdateDes;
  @BindView(R.id.tvJoinQQGroup) TextView tvJoinQQGroup;

  public static void start(Context context) {
    Intent intent = new Intent();
    intent.setClass(context, AboutActivity.class);
    context.startActivity(intent);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_about;
  }

  @Override protected void initView() {
    TitleX.newBuilder()
        .middleTextStr("关于" + getResources().getString(R.string.app_name))
        .showDefaultLeftBack(true)
        .leftClick(backClickListener)
        .build(this)
        .applyOnMainThread();

    // With a version name of 1.2.0, the text is the app name followed by " v1.2.0".
    String nameVersion = getResources().getString(R.string.app_name) + " v" + AppUtils.getAppVersionName();
    tvDes.setText(nameVersion);

    // If nothing is stored under this key, the empty default leaves the view blank.
    tvUpdateDes.setText(SPUtils.getInstance().getString("sp_app_update_des", ""));
    tvUpdateDes.setTextColor(ThemeColors.getThemeColor());
    // Caps the width at two thirds of the screen: a width of 1080 gives 720, and longer text
    // wraps.
    tvUpdateDes.setMaxWidth(DisplayUtils.getScreenWidth() * 2 / 3);
    applyLinkStyle(tvJoinQQGroup);
  }

  private void applyLinkStyle(TextView view) {
    // setFlags replaces every paint flag with the underline flag alone, which also clears
    // anti-aliasing, so that is switched back on in the next line.
    view.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    view.getPaint().setAntiAlias(true);
    view.setTextColor(ThemeColors.getThemeColor());
  }

  @OnClick(R.id.tvJoinQQGroup) public void onQQGroupClicked() {
    QqGroupHelper.joinGroup(activity, "YOUR_QQ_GROUP_KEY");
  }
}
