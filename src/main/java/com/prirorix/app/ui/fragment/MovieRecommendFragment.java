/*
 * Builds a themed screen: the title bar and tab strip take the current theme color, and a
 * ViewPager gets one InnerXunLeiRecommendFragment per entry in AppConstants.genreMap, each with a
 * matching tab. The fragment registers on EventBus once its view is ready and unregisters in
 * onDestroy, and onThemeColorEvent recolors the bar and tabs between those calls. Tabs and pages
 * stay in step both ways: swipes move the selected tab and tab taps move the pager.
 */
package com.prirorix.app.ui.fragment;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.prirorix.app.ui.adapter.ViewPagerAdapter;
import com.prirorix.app.ui.view.TitleX;
import com.prirorix.app.utils.ThemeColors;
import com.prirorix.app.utils.AppConstants;
import com.google.android.material.tabs.TabLayout;

import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import app.model2.IntValue;

public class MovieRecommendFragment extends BaseNormalFragment implements MovieInfoCallback
{
    @BindView(2131362729)
    TabLayout tabLayout;
    @BindView(2131362974)
    ViewPager viewPager;

    @Override
    public String getTitle()
    {
        return "分类推荐";
    }

    @Override
    public void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered through EventBus while registered. The tab strip takes e.value, but the title bar
     * re-reads ThemeColors.getThemeColor().
     */
    @Subscribe
    public void onThemeColorEvent(IntValue e)
    {
        TitleX.newBuilder()
              .statusBarColor(ThemeColors.getThemeColor())
              .backgroundColor(ThemeColors.getThemeColor())
              .build(this).applyOnMainThread();
        tabLayout.setBackgroundColor(e.value);
    }

    @Override
    protected int getLayoutId()
    {
        return 2131558505;
    }

    @Override
    protected void onViewReady(View view)
    {
        EventBus.getDefault().register(this);
        tabLayout.setBackgroundColor(ThemeColors.getThemeColor());

        TitleX.newBuilder()
              .excludeStatusBar(false)
              .statusBarColor(ThemeColors.getThemeColor())
              .backgroundColor(ThemeColors.getThemeColor())
              .middleTextStr(getTitle())
              .showDefaultLeftBackWhite(true)
              .leftClick(v -> onBackClick(v))
              .middleTextColor(Color.WHITE)
              .build(this).applyOnMainThread();
        // 处理分类显示
        SparseArray<Fragment> containerFragments = new SparseArray<>();
        // Tab and page order both follow this key set's iteration order. Each key becomes a page's
        // type and its map value goes in as the title, and the tab text then comes from
        // fragment.getTitle(). An empty map gives no tabs and no pages.
        Set<String> keySet = AppConstants.genreMap.keySet();
        int i = 0;
        for (String type : keySet)
        {
            InnerXunLeiRecommendFragment fragment = new InnerXunLeiRecommendFragment();
            fragment.setTypeAndTitle(type, AppConstants.genreMap.get(type));
            // Pages are keyed 0, 1, 2 in the same order the tabs are added, so page i always
            // matches tab position i; three genres give keys 0, 1 and 2.
            containerFragments.put(i, fragment);
            ++i;
            tabLayout.addTab(tabLayout.newTab().setText(fragment.getTitle()));
        }

        // The limit equals the page count, so every genre page is kept alive once created instead
        // of being torn down while swiping.
        viewPager.setOffscreenPageLimit(containerFragments.size());
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), containerFragments));
        // Swipes update the selected tab, and the tab listener below does the reverse.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        //取消水波纹
        tabLayout.setTabRippleColor(null);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
            }
        });
    }

    private void onBackClick(View v)
    {
        // Closes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }
}
