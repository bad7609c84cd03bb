/*
 * Shows the episode picker for one video: a vertical tab strip that splits the selected source's
 * episode list into blocks, one child page fragment per tab, and a horizontal row of source flags.
 * parseArguments reads the video data and its default episode list. onViewReady builds the tabs
 * and source flags only when both lists are non-empty. Picking a source swaps the list, rebuilds
 * the tabs and posts the episode at the remembered index. seekToEpisode clicks the matching tab
 * and posts a sticky Range that the page fragments consume. The host activity's tab title at slot
 * 1 is kept in step, and the EventBus subscription lasts from onViewReady to onDestroyView.
 */
package com.prirorix.app.ui.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirorix.app.R;
import com.prirorix.app.bean.PlayPagePartsBean;
import com.prirorix.app.bean.PlayVideoDataBean;
import com.prirorix.app.ui.adapter.GoPlayVideoEpisodeSourceFlagAdapter;
import com.prirorix.app.ui.view.verticaltab.QTabView;
import com.prirorix.app.ui.view.verticaltab.TabTextConfig;
import com.prirorix.app.ui.view.verticaltab.VerticalTabLayout;
import com.prirorix.app.utils.ThemeColors;

import java.util.ArrayList;
import java.util.List;

import com.prirorix.app.ui.ITabUpdate;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import app.model2.Range;
import app.model2.Position;
import app.model2.CancelPlayingEvent;
import app.model2.PlayPageParts;

public class GoPlayVideoEpisodePagerFragment extends BaseNormalFragment implements MovieInfoCallback {

    /**
     * Comes from the serialized argument; its default list and key are overwritten whenever the
     * user picks another source.
     */
    private PlayVideoDataBean videoData;
    /**
     * Episodes of the currently selected source; rebuildTabs slices this list into pages.
     */
    private List<PlayPagePartsBean> episodes;
    @BindView(R.id.tab_layout_play_detail_menu)
    VerticalTabLayout tabLayout;
    @BindView(R.id.rv_source_flag)
    RecyclerView rvSourceFlag;
    private GoPlayVideoEpisodeSourceFlagAdapter sourceFlagAdapter;
    private ITabUpdate hostCallback;
    /**
     * One page fragment per tab, in tab order; rebuildTabs clears and refills it so it stays
     * aligned with the tab strip.
     */
    private List<Fragment> pageFragments = new ArrayList<>();
    /**
     * Tab to reselect after rebuildTabs posts selectCurrentTab; set by seekToEpisode.
     */
    private int tabIndex = 0;
    /**
     * Clamped against the new list's size in onSourceFlagSelected.
     */
    private int episodeIndex = 0;

    //设置布局
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_menu_tab;
    }

    @Override
    public String getTitle() {
        return "选集";
    }

    @Override
    protected void onViewReady(View view) {
        // Registration comes before the early returns, so the unregister in onDestroyView always
        // has a matching register.
        EventBus.getDefault().register(this);
        if (videoData == null || videoData.getDefaultPlayPagePartsBeanList() == null || videoData.getDefaultPlayPagePartsBeanList().size() <= 0) {
            return;
        }
        if (episodes == null || episodes.size() <= 0) {
            return;
        }
        rebuildTabs();
        setupSourceFlags();
    }

    @Subscribe
    public void onVideoTabChangeEvent(Position position) {
        // The title uses the theme colour only when the event's value is 1, and gray otherwise, so
        // the host's tab 1 title shows as active or inactive.
        CharSequence tabTitle = buildTitleSpan(String.valueOf(episodes.size()), position.value == 1);
        hostCallback.setTabTitle(1, tabTitle);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public static GoPlayVideoEpisodePagerFragment newInstance(PlayVideoDataBean videoData) {
        GoPlayVideoEpisodePagerFragment fragment = new GoPlayVideoEpisodePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("wrapper_play_video_data", videoData);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void seekToEpisode(int position) {
        // Posted first so every page fragment clears its selection before the new Range marks one
        // row.
        EventBus.getDefault().post(new CancelPlayingEvent());
        // each tab holds a block of 50 episodes
        int tabIndex = position / 50;
        // Example: position 123 gives tabIndex 2 and row 23 within that tab.
        int episodeIndex = position % 50;
        if (tabLayout != null && tabLayout.getTabAt(tabIndex) != null) {
            // When the view is not built yet there is no tab to click; the stored tabIndex is
            // applied later by selectCurrentTab after the next rebuild.
            tabLayout.getTabAt(tabIndex).performClick();
        }
        this.tabIndex = tabIndex;
        this.episodeIndex = position;
        // Being sticky, the Range also reaches a page fragment that registers after this call, and
        // only the page whose number matches tabIndex acts on it.
        EventBus.getDefault().postSticky(new Range(tabIndex, episodeIndex));
    }

    @Override
    protected void parseArguments(Bundle arguments) {
        videoData = (PlayVideoDataBean) getArguments().getSerializable("wrapper_play_video_data");
        episodes = videoData.getDefaultPlayPagePartsBeanList();
        // The hosting activity must implement ITabUpdate or this cast throws ClassCastException.
        hostCallback = (ITabUpdate) getActivity();
    }

    /**
     * Each tab covers rangeStart to rangeStart + rangeLength.
     */
    private void rebuildTabs() {
        int rangeStart = 0;
        int rangeLength = 50;
        // Resets the host's tab title to its gray, inactive form on every rebuild.
        hostCallback.setTabTitle(1, buildTabTitle(String.valueOf(episodes.size())));
        pageFragments.clear();
        // Both the fragment list and the tab strip are emptied so that a rebuild after a source
        // switch replaces the tabs instead of appending to them.
        tabLayout.clearTabs();
        // split long episode lists into tabs of 50, the last tab takes the remainder
        if (episodes.size() > 50) {
            int tabCount = 0;
            // Example: 120 episodes give full tabs 1-50 and 51-100, then a remainder tab 101-120
            // with rangeLength 20. With exactly 100, rangeStart equals the size and no remainder tab
            // is added.
            while (rangeLength + rangeStart <= episodes.size()) {
                addTab(formatRangeTitle(rangeStart, rangeLength));
                pageFragments.add(createPageFragment(tabCount, rangeStart, rangeLength));
                rangeStart += rangeLength;
                tabCount++;
            }
            if (rangeStart != episodes.size()) {
                if (rangeLength + rangeStart > episodes.size()) {
                    rangeLength = episodes.size() - rangeStart;
                }
                addTab(formatRangeTitle(rangeStart, rangeLength));
                pageFragments.add(createPageFragment(tabCount, rangeStart, rangeLength));
            }
        } else {
            // With 50 or fewer episodes there is a single tab, and its page uses a vertical list;
            // pages from the split branch use a two-column grid.
            addTab(formatRangeTitle(0, episodes.size()));
            pageFragments.add(createFragment(0, new ArrayList<>(episodes), true));
        }
        tabLayout.setupWithFragments(getChildFragmentManager(), R.id.fl_container, pageFragments);
        // Posting defers the click until the view has processed the new tabs, so the saved
        // tabIndex is reselected after a rebuild.
        tabLayout.post(this::selectCurrentTab);
    }

    private void selectCurrentTab() {
        if (tabLayout != null && tabLayout.getTabAt(tabIndex) != null) {
            tabLayout.getTabAt(tabIndex).performClick();
        }
    }

    private String formatRangeTitle(int rangeStart, int rangeLength) {
        // Produces a 1-based inclusive range; for example, rangeStart 50 and rangeLength 50 give
        // the numbers 51 and 100.
        return String.format(getString(R.string.video_source_format_page_number), rangeStart + 1, rangeStart + rangeLength);
    }

    private CharSequence buildTabTitle(String episodesCount) {
        return buildTitleSpan(episodesCount, false);
    }

    /**
     * Builds the fixed title, a space, then the count at 0.85 size; both parts use the theme
     * colour when themeColor is true, otherwise gray and gray_blue.
     */
    private CharSequence buildTitleSpan(String episodesCount, boolean themeColor) {
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
        SpannableString tabText = new SpannableString(getTitle());
        if (themeColor) {
            tabText.setSpan(new ForegroundColorSpan(ThemeColors.getThemeColor()), 0, tabText.length(), 0);
        } else {
            tabText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), 0, tabText.length(), 0);
        }
        contentBuilder.append(tabText);
        contentBuilder.append(" ");
        SpannableString episodeCountText = new SpannableString(episodesCount);
        episodeCountText.setSpan(new RelativeSizeSpan(0.85f), 0, episodeCountText.length(), 0);
        // The copy keeps the size span already set, so the count ends up with both its size and
        // its colour.
        episodeCountText = new SpannableString(episodeCountText);
        if (themeColor) {
            episodeCountText.setSpan(new ForegroundColorSpan(ThemeColors.getThemeColor()), 0, episodeCountText.length(), 0);
        } else {
            episodeCountText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_blue)), 0, episodeCountText.length(), 0);
        }
        contentBuilder.append(episodeCountText);
        return contentBuilder;
    }

    private void addTab(String rangeTitle) {
        QTabView mTabView = new QTabView(activity);
        TabTextConfig normalTextConfig = new TabTextConfig.Builder().setText(rangeTitle).setTextSize(14).setTextStyle(Typeface.BOLD)
                .setTextColor(ThemeColors.getThemeColor(), getResources().getColor(R.color.white))
                .build();
        tabLayout.addTab(mTabView.setTitle(normalTextConfig).setTabBackgroundColor(Color.parseColor("#f6f6f6")));
    }

    private Fragment createPageFragment(int fragmentIndex, int rangeStart, int rangeLength) {
        // subList's end is exclusive, so this takes exactly rangeLength items; copying into an
        // ArrayList lets the slice go into the Bundle as a parcelable list.
        return createEpisodeFragment(fragmentIndex, new ArrayList<>(episodes.subList(rangeStart, rangeStart + rangeLength)));
    }

    private Fragment createEpisodeFragment(int page, ArrayList<PlayPagePartsBean> episodes) {
        return createFragment(page, episodes, false);
    }

    private Fragment createFragment(int page, ArrayList<PlayPagePartsBean> episodes, boolean displayAsVerticalList) {
        return GoPlayVideoEpisodesFragment.newInstance(page, episodes, displayAsVerticalList);
    }

    private void setupSourceFlags() {
        // Source keys follow the map's iteration order, and the adapter's positions are taken from
        // this order.
        ArrayList<String> videoSources = new ArrayList<>(videoData.getPlayPagePartsBean().keySet());
        int defaultSelection = videoSources.indexOf(videoData.getDefaultPlayPagePartsBeanListKey());
        // indexOf returns -1 when the default key is absent, and Math.max turns that into the
        // first flag.
        sourceFlagAdapter = new GoPlayVideoEpisodeSourceFlagAdapter(videoData.getPlayPagePartsBean(), Math.max(defaultSelection, 0));
        sourceFlagAdapter.setOnItemClickListener((position, sourceKey) -> this.onSourceFlagSelected(position, sourceKey));
        rvSourceFlag.setAdapter(sourceFlagAdapter);
        rvSourceFlag.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        rvSourceFlag.setLayoutManager(layoutManager);
    }

    private void onSourceFlagSelected(int position, String sourceKey) {
        episodes = videoData.getPlayPagePartsBean().get(sourceKey);
        // Saving the choice back into videoData keeps it as the default for later reads of the
        // default list.
        videoData.setDefaultPlayPagePartsBeanListAndKey(episodes, sourceKey);
        rebuildTabs();
        // Keeps the remembered index within the new list, so this assumes the chosen source has at
        // least one episode; for example, index 60 with a 40-episode source posts episode 39.
        EventBus.getDefault().post(new PlayPageParts(episodes.get(Math.min(episodes.size() - 1, episodeIndex)), false));
    }

}
