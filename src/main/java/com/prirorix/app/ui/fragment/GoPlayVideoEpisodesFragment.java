/*
 * Shows one page of episodes in a RecyclerView, either as a vertical list or as a two-column grid,
 * as chosen by an argument. The page number passed by the pager ties this fragment to the sticky
 * Range events meant for it, which set the selected row. A CancelPlayingEvent clears the
 * selection. The subscription runs from onViewReady to onDestroyView.
 */
package com.prirorix.app.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirorix.app.R;
import com.prirorix.app.bean.PlayPagePartsBean;
import com.prirorix.app.ui.adapter.VideoEpisodeListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import app.model2.Range;
import app.model2.CancelPlayingEvent;

public class GoPlayVideoEpisodesFragment extends BaseNormalFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private VideoEpisodeListAdapter adapter;
    private int page;
    private boolean verticalList;
    private List<PlayPagePartsBean> episodes;

    public static GoPlayVideoEpisodesFragment newInstance(int page, ArrayList<PlayPagePartsBean> episodes, boolean verticalList) {
        GoPlayVideoEpisodesFragment fragment = new GoPlayVideoEpisodesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        bundle.putParcelableArrayList("play_video_m3u_list", episodes);
        bundle.putBoolean("displayAsVerticalList", verticalList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_menu_episode_recyclerview;
    }

    @Override
    protected void parseArguments(Bundle arguments) {
        page = getArguments().getInt("page");
        episodes = getArguments().getParcelableArrayList("play_video_m3u_list");
        verticalList = getArguments().getBoolean("displayAsVerticalList");
    }

    @Override
    protected void onViewReady(View view) {
        if (verticalList) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            // Item prefetch is turned off for the grid layout.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
            layoutManager.setItemPrefetchEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
        }
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter = new VideoEpisodeListAdapter(page));
        recyclerView.setLayoutAnimation(null);
        adapter.setEpisodes(episodes);
        // Registration comes after the adapter is set, because a pending sticky Range can be
        // delivered during register and it uses the adapter.
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSelectEpisodeEventReceived(Range range) {
        // Only the page whose number matches start acts on the event and removes it, so other
        // pages registering later do not apply it; end is the row within this page.
        if (range.start == page) {
            EventBus.getDefault().removeStickyEvent(range);
            adapter.setSelectedPosition(range.end);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelPlayingEventReceived(CancelPlayingEvent event) {
        // Every registered page receives this event, so all pages drop their selection.
        adapter.clearSelection();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
