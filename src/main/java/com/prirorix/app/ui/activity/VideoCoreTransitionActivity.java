/*
 * Lets the user choose which player core plays videos, from five buttons of which only one is
 * shown as selected at a time. When the activity is created it reads the saved choice from SPUtils
 * under one fixed key and highlights the matching button. A missing or unrecognised value falls
 * back to the local option. Each click handler restyles the buttons, writes the new name under the
 * same key, posts a new PlayerConfig on the default EventBus and shows a toast naming the choice.
 * The activity registers with EventBus in initView and unregisters in onDestroy.
 */
package com.prirorix.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirorix.app.R;
import com.prirorix.app.ui.view.TitleX;
import com.prirorix.app.utils.ThemeColors;
import com.prirorix.app.utils.ToastUtils;

import com.blankj.utilcode.util.SPUtils;

import org.greenrobot.eventbus.EventBus;

import app.model2.PlayerConfig;

public class VideoCoreTransitionActivity extends BaseActivity {


    /**
     * These fields are filled by VideoCoreTransitionActivity_ViewBinding and set back to null by
     * its unbind, so they can only be used between those two calls.
     */
    @BindView(2131362784)
    TextView tipTV;

    @BindView(2131362499)
    Button mxPlayerBtn;

    @BindView(2131362578)
    Button qqBrowserBtn;

    @BindView(2131362954)
    Button ucBrowserBtn;

    @BindView(2131362368)
    Button localBtn;

    @BindView(2131362781)
    Button thirdPartyBtn;

    /**
     * No extras are passed because the screen rebuilds its state entirely from the stored
     * preference.
     */
    public static void start(Context context) {
        Intent i = new Intent();
        i.setClass(context, VideoCoreTransitionActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Every click handler writes this same key, so it must be changed everywhere at once. For
        // example, a stored value of "abc", or no value at all, reaches default and selects the
        // local button.
        String name = SPUtils.getInstance().getString("sp_player_core_name_20220604", "local-gsy");
        switch (name) {
            case "mxplayer":
                selectMxPlayer();
                break;
            case "qqbrowser":
                selectQqBrowser();
                break;
            case "ucbrowser":
                selectUcBrowser();
                break;
            case "thirdpartyplayer":
                selectThirdParty();
                break;
            case "local-gsy":
            default:
                selectLocal();
                break;
        }
    }

    /**
     * Each select method first clears the four other buttons and then highlights its own, which
     * leaves exactly one button styled as selected.
     */
    private void selectMxPlayer() {
        styleButtons(false, qqBrowserBtn, localBtn, thirdPartyBtn, ucBrowserBtn);
        styleButtons(true, mxPlayerBtn);
    }

    private void selectQqBrowser() {
        styleButtons(false, mxPlayerBtn, localBtn, thirdPartyBtn, ucBrowserBtn);
        styleButtons(true, qqBrowserBtn);
    }

    private void selectUcBrowser() {
        styleButtons(false, mxPlayerBtn, localBtn, thirdPartyBtn, qqBrowserBtn);
        styleButtons(true, ucBrowserBtn);
    }

    private void selectLocal() {
        styleButtons(false, qqBrowserBtn, mxPlayerBtn, thirdPartyBtn, ucBrowserBtn);
        styleButtons(true, localBtn);
    }

    private void selectThirdParty() {
        styleButtons(false, qqBrowserBtn, localBtn, mxPlayerBtn, ucBrowserBtn);
        styleButtons(true, thirdPartyBtn);
    }

    @Override
    protected void initView() {
        // EventBus holds registered subscribers until they unregister, which is why onDestroy
        // makes the matching unregister call.
        EventBus.getDefault().register(this);
        TitleX.newBuilder()
                .middleTextStr("播放器设置")
                .showDefaultLeftBack(true)
                .leftClick(backClickListener)
                .build(this).applyOnMainThread();
        tipTV.setText(getResources().getString(2131952228));
    }

    @Override
    protected int getLayoutId() {
        return 2131558430;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showToast(String coreName) {
        // The localized format string is filled with coreName through String.format.
        ToastUtils.showToast(String.format(getString(2131952229), coreName));
    }

    private void styleButtons(boolean selected, Button... btn) {
        for (Button button : btn) {
            // mutate() gives this button its own background state, so the colour filter does not
            // spread to other views that share the same drawable resource.
            Drawable background = button.getBackground().mutate();
            if (selected) {
                background.setColorFilter(ThemeColors.getThemeColor(), PorterDuff.Mode.SRC_IN);
            } else {
                background.clearColorFilter();
            }
            button.setSelected(selected);
            Drawable drawable;
            try {
                // A mutated copy made from the constant state keeps the icon tint separate for
                // each button. If that chain throws, for example when getConstantState returns
                // null, the drawable from getDrawable is used as returned.
                drawable = getResources().getDrawable(2131755012).getConstantState().newDrawable().mutate();
            } catch (Throwable e) {
                drawable = getResources().getDrawable(2131755012);
            }

            // Selected buttons get the theme colour on both background and icon, with white text.
            // Unselected buttons lose both filters and take the resource text colour, so a call
            // with false fully reverses a call with true.
            if (selected) {
                drawable.setColorFilter(ThemeColors.getThemeColor(), PorterDuff.Mode.SRC_IN);
                button.setTextColor(getResources().getColor(R.color.white));
            } else {
                drawable.clearColorFilter();
                button.setTextColor(getResources().getColor(2131099732));
            }
            // The icon goes in the left slot at its intrinsic size, and the top, right and bottom
            // slots are cleared.
            button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * Every handler follows the same order: restyle, store, post, toast. Because the key is
     * written before PlayerConfig is posted, the stored name is already updated when the event
     * goes out.
     */
    @OnClick(2131362499)
    public void onMXPlayerClick() {
        selectMxPlayer();
        SPUtils.getInstance().put("sp_player_core_name_20220604", "mxplayer");
        EventBus.getDefault().post(new PlayerConfig());
        // The display name shown in the toast comes from a string resource, not from the stored
        // key value.
        showToast(getString(2131952225));
    }

    @OnClick(2131362578)
    public void onQQBrowserClick() {
        selectQqBrowser();
        SPUtils.getInstance().put("sp_player_core_name_20220604", "qqbrowser");
        EventBus.getDefault().post(new PlayerConfig());
        showToast(getString(2131952226));
    }

    @OnClick(2131362954)
    public void onUCBrowserClick() {
        selectUcBrowser();
        SPUtils.getInstance().put("sp_player_core_name_20220604", "ucbrowser");
        EventBus.getDefault().post(new PlayerConfig());
        showToast(getString(2131952234));
    }

    @OnClick(2131362368)
    public void onLocalClick() {
        selectLocal();
        SPUtils.getInstance().put("sp_player_core_name_20220604", "local-gsy");
        EventBus.getDefault().post(new PlayerConfig());
        showToast(getString(2131952223));
    }

    @OnClick(2131362781)
    public void onThirdPartyClick() {
        selectThirdParty();
        SPUtils.getInstance().put("sp_player_core_name_20220604", "thirdpartyplayer");
        EventBus.getDefault().post(new PlayerConfig());
        showToast(getString(2131952230));
    }

}
