/*
 * Builds a tab as a FrameLayout holding a centred single-line title and a small badge pinned to
 * the top end corner, hidden until a badge is set. setTitle and setIcon store their config and
 * then call applyState, which reads the checked flag to pick the title's size, colour and icon.
 * setChecked, called on each selection change, reruns applyState. Because textConfig, iconConfig
 * and checked are the shared state, the configs may be given in any order.
 */
package com.prirorix.app.ui.view.verticaltab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One tab of a VerticalTabLayout: a title with an optional icon beside it and an optional count
 * badge in the top end corner. The setters return this tab so they chain into addTab.
 */
public class QTabView extends FrameLayout {

    private final TextView titleView;
    private final TextView badgeView;
    private TabTextConfig textConfig = new TabTextConfig.Builder().build();
    private TabIconConfig iconConfig;
    private boolean checked;

    public QTabView(Context context) {
        super(context);
        setMinimumHeight(dp(48));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        // Marquee scrolls only while the title view is selected, which setTitle takes from the
        // config; -1 repeats it without end.
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setMarqueeRepeatLimit(-1);
        titleView.setPadding(dp(8), dp(12), dp(8), dp(12));
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        badgeView = new TextView(context);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setPadding(dp(4), 0, dp(4), 0);
        badgeView.setMinWidth(dp(14));
        badgeView.setVisibility(GONE);
        LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(14), Gravity.TOP | Gravity.END);
        badgeParams.topMargin = dp(3);
        badgeParams.rightMargin = dp(3);
        addView(badgeView, badgeParams);
        // Applies the default text config, so a tab shows usable sizes and colours before setTitle
        // is called.
        applyState();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public QTabView setTitle(TabTextConfig config) {
        textConfig = config;
        titleView.setText(config.text);
        titleView.setTypeface(Typeface.defaultFromStyle(config.textStyle));
        titleView.setSelected(config.selected);
        applyState();
        return this;
    }

    public QTabView setIcon(TabIconConfig config) {
        iconConfig = config;
        applyState();
        return this;
    }

    public QTabView setBadge(TabBadgeConfig config) {
        // A badge appears only when showBadge is set and the text is not empty; otherwise it is
        // hidden, even if it was shown before.
        if (config.showBadge && !TextUtils.isEmpty(config.badgeText)) {
            badgeView.setText(config.badgeText);
            badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.textSize);
            GradientDrawable background = new GradientDrawable();
            background.setColor(config.backgroundColor);
            // 7dp is half the 14dp badge height, so the ends are fully round, and with the 14dp
            // minimum width a single digit sits in a circle.
            background.setCornerRadius(dp(7));
            badgeView.setBackground(background);
            badgeView.setVisibility(VISIBLE);
        } else {
            badgeView.setVisibility(GONE);
        }
        return this;
    }

    public QTabView setBackgroundRes(int resId) {
        setBackgroundResource(resId);
        return this;
    }

    public QTabView setTabBackgroundColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Called by VerticalTabLayout when the tab becomes (or stops being) the selected one.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Putting the tab itself in the selected state lets a state-list background from
        // setBackgroundRes show the checked look.
        setSelected(checked);
        applyState();
    }

    private void applyState() {
        // A selected size of 0 or less, such as the builder's default -1, falls back to the normal
        // size, so the default config gives 14sp in both states.
        int size = checked && textConfig.textSizeSelected > 0 ? textConfig.textSizeSelected : textConfig.textSize;
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        titleView.setTextColor(checked ? textConfig.textColorSelected : textConfig.textColorNormal);
        Drawable icon = null;
        if (iconConfig != null) {
            int res = checked ? iconConfig.iconSelected : iconConfig.iconNormal;
            if (res != 0) {
                icon = getResources().getDrawable(res);
                // setCompoundDrawablesRelative uses the drawable's own bounds, so the icon gets a
                // fixed 16dp square here.
                icon.setBounds(0, 0, dp(16), dp(16));
            }
        }
        titleView.setCompoundDrawablePadding(icon == null ? 0 : dp(4));
        // Gravity.START and LEFT, and any value not matched below, fall to the default branch,
        // which puts the icon before the title.
        int gravity = iconConfig == null ? Gravity.START : iconConfig.gravity;
        switch (gravity) {
            case Gravity.TOP:
                titleView.setCompoundDrawablesRelative(null, icon, null, null);
                break;
            case Gravity.BOTTOM:
                titleView.setCompoundDrawablesRelative(null, null, null, icon);
                break;
            case Gravity.END:
            case Gravity.RIGHT:
                titleView.setCompoundDrawablesRelative(null, null, icon, null);
                break;
            default:
                titleView.setCompoundDrawablesRelative(icon, null, null, null);
                break;
        }
    }
}
