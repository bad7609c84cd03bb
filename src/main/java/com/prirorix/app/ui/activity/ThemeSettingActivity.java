/*
 * Shows the theme choices and marks the one that matches the current theme color. It registers
 * with EventBus in initView and unregisters in onDestroy. When a theme event arrives, it repaints
 * the title bar and moves the mark to the new color.
 */
package com.prirorix.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirorix.app.R;
import com.prirorix.app.ui.adapter.ThemeSettingsAdapter;
import com.prirorix.app.ui.view.TitleX;
import com.prirorix.app.utils.ThemeColors;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

import app.model2.IntValue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ThemeSettingActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created in initView; refreshThemeList depends on it, so events can only be handled after
     * setup.
     */
    private ThemeSettingsAdapter adapter;

    @Override
    protected boolean usesSystemStatusBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return 2131558446;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        TitleX.newBuilder()
                .excludeStatusBar(false)
                .statusBarColor(ThemeColors.getThemeColor())
                .backgroundColor(ThemeColors.getThemeColor())
                .middleTextColor(Color.WHITE)
                .showDefaultLeftBackWhite(true)
                .middleTextStr(getResources().getString(2131952137))
                .leftClick(backClickListener)
                .build(this).applyOnMainThread();

        // Layout manager from the stickyheaders library, which keeps section headers pinned while
        // scrolling.
        recyclerView.setLayoutManager(new StickyHeaderLayoutManager());
        recyclerView.setAdapter(adapter = new ThemeSettingsAdapter());
        // Sets the first selection after the adapter is attached.
        refreshThemeList();
    }

    @Subscribe
    public void onThemeColorEvent(IntValue intValue) {
        TitleX.newBuilder()
                .statusBarColor(ThemeColors.getThemeColor())
                .backgroundColor(ThemeColors.getThemeColor())
                .build(this).applyOnMainThread();
        // Moves the mark to the new color after a theme change.
        refreshThemeList();
    }

    private void refreshThemeList() {
        // The selection is set by color value, not by position in the list.
        adapter.setSelectedColor(ThemeColors.getThemeColor());
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ThemeSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
