/*
 * Shows live TV channels in sticky-header sections and plays the chosen one in an embedded player
 * child fragment. On first visibility it registers with EventBus, creates the player and the
 * function bar, and fills the adapter from the recent-inclusive list in LiveTvHistory. Selecting
 * an item rebuilds the sections from that history and posts playback to the main thread. playBean
 * sets currentBean, which the cast action reads, so a channel must be chosen before casting.
 * Visibility and app-state events pause or resume the player, and onDestroy releases the player
 * and unregisters from EventBus.
 */
package com.prirorix.app.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirorix.app.bean.PlayPagePartsBean;
import com.prirorix.app.bean.SimplePlayerActionListener;
import com.prirorix.app.bean.VideoPlayType;
import com.prirorix.app.bean.livetv.LiveTvBean;
import com.prirorix.app.bean.livetv.LiveTvHeaderBean;
import com.prirorix.app.bean.livetv.LiveTvItemBean;
import com.prirorix.app.ui.adapter.LiveTvStickyAdapter;
import com.prirorix.app.ui.view.StatusLayout;
import com.prirorix.app.utils.LiveTvHistory;
import com.prirorix.app.utils.ThemeColors;
import com.prirorix.app.utils.AppConstants;
import com.prirorix.app.utils.ToastUtils;
import com.prirorix.app.utils.ActivityNavigator;
import com.prirorix.app.utils.video.GsyVideoPlayer;
import com.prirorix.app.R;

import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.Device;
import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

import com.prirorix.app.ui.adapter.OnItemSelectedListener;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;

import app.dlna.control.DlnaHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import app.model2.Flag;
import app.model2.IntValue;

public class LiveTvFragment extends
        BaseLazyLoadFragment implements MovieInfoCallback, OnItemSelectedListener<LiveTvItemBean> {

    @BindView(R.id.rvLiveTv)
    RecyclerView rvLiveTv;
    @BindView(R.id.videoContainer)
    FrameLayout videoContainer;
    @BindView(R.id.vsFunctions)
    ViewStub vsFunctions;


    /**
     * Null until onFirstVisible runs, which is why the event handlers and onItemSelected check it
     * before use.
     */
    private LiveTvStickyAdapter adapter;

    private com.prirorix.app.utils.video.VideoPlayer player;
    private StatusLayout statusHelper;
    /**
     * Set on every playBean call, even when the player is null, and read by the cast action to get
     * the stream URL.
     */
    private LiveTvItemBean currentBean;


    @Override
    protected int getLayoutId() {
        return 2131558502;
    }

    @Override
    public String getTitle() {
        return "看直播";
    }


    @Override
    public void onItemSelected(LiveTvItemBean bean) {
        // Sections are rebuilt from LiveTvHistory on every selection rather than patched, then a
        // full change is signalled so all headers and rows rebind.
        if (adapter != null) {
            adapter.updateSections(toSectionList(LiveTvHistory.getInstance().getItemsWithRecent()));
            adapter.notifyAllSectionsDataSetChanged();
        }
        postPlay(bean);
    }

    /**
     * The event's value is never read; any IntValue event only forces a full rebind, so rows are
     * drawn again with whatever theme colour is current.
     */
    @Subscribe
    public void onThemeColorEvent(IntValue value) {
        if (adapter != null) {
            adapter.notifyAllSectionsDataSetChanged();
        }
    }

    @Override
    protected void onFirstVisible() {
        // EventBus throws if the same subscriber registers twice, so the check covers a repeated
        // call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        BarUtils.addMarginTopEqualStatusBarHeight(videoContainer);

        // The player field is assigned here, before the list exists, so a selection never finds it
        // still unset.
        initPlayer();
        setupFunctions();
        List<LiveTvBean> data = LiveTvHistory.getInstance().getItemsWithRecent();
        statusHelper = StatusLayout.attach(getActivity(), rvLiveTv)
                .setLinkText(getString(2131951803))
                .setActionVisible(true)
                .setActionLabel("点此下载")
                .setActionTextColor(ThemeColors.getThemeColor())
                .setActionListener(this::openInBrowser);

        // Null or empty data shows the empty state, with the link text and the action that opens
        // the download URL in a browser.
        if (data == null || data.size() == 0) {
            statusHelper.showEmpty();
        } else {
            statusHelper.showContent();
        }

        // The sectioned adapter needs this layout manager for headers to stay pinned while their
        // section scrolls.
        rvLiveTv.setLayoutManager(new StickyHeaderLayoutManager());


        adapter = new LiveTvStickyAdapter(toSectionList(data), this);
        rvLiveTv.setAdapter(adapter);
    }

    private void initPlayer() {
        GsyVideoPlayer gsyPlayer = GsyVideoPlayer.newInstance();
        player = gsyPlayer;
        // The player field is set before the transaction runs, so calls on it can arrive before
        // the child fragment has its view; commitAllowingStateLoss also commits after state was
        // saved, at the cost of the change being lost on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.videoContainer, gsyPlayer).commitAllowingStateLoss();
    }

    /**
     * Builds one section per LiveTvBean, taking the header from its title and description and
     * copying its items into a new list. For example, two beans with 3 and 5 items give two
     * sections with 8 rows in total.
     */
    private List<LiveTvStickyAdapter.Section> toSectionList(List<LiveTvBean> data) {
        List<LiveTvStickyAdapter.Section> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            LiveTvStickyAdapter.Section section = new LiveTvStickyAdapter.Section();
            section.header = new LiveTvHeaderBean(data.get(i).getTitle(), data.get(i).getDescription());
            section.items = new ArrayList<>(data.get(i).getItems());
            list.add(section);
        }
        return list;
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        // Only hiding acts; becoming visible again does not resume playback here.
        if (!visible) {
            if (player != null) {
                player.pause();
            }
        }
    }

    /**
     * A true flag resumes and a false flag pauses; events that arrive before initPlayer are
     * ignored.
     */
    @Subscribe
    public void onAppStateChangeEvent(Flag value) {
        if (player != null) {
            if (value.value) {
                player.resume();
            } else {
                player.pause();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.destroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void playBean(LiveTvItemBean bean) {
        this.currentBean = bean;
        if (bean != null && player != null) {
            // The channel URL is used directly as both the temporary and the final play URL, then
            // runPendingTask lets the player act on the new data.
            player.showOverlay();
            PlayPagePartsBean partsBean = new PlayPagePartsBean(VideoPlayType.LiveTV);

            partsBean.setEpisode(bean.getName());
            partsBean.setTempPlayVideoUrl(bean.getUrl());
            partsBean.setFinalPlayVideoUrl(bean.getUrl());
            player.setPlayData("直播", true, partsBean);
            player.runPendingTask();
        }
    }

    private void openInBrowser(View view) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // Reads the URL saved under this key and falls back to AppConstants.homeUrl when none is
        // stored.
        Uri content_url = Uri.parse(SPUtils.getInstance().getString("sp_lan_zou_yun_url", AppConstants.homeUrl));
        intent.setData(content_url);
        try {
            // The catch covers the case where no installed app handles the VIEW intent and shows a
            // toast instead.
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast("未安装浏览器嗷");
        }
    }

    /**
     * Builds the shared message from the app name and the same stored download URL that
     * openInBrowser opens.
     */
    private String buildShareText() {
        String shareFrom = "来自《"
                + getResources().getString(R.string.app_name) + "》\n";
        String shareLink = "下载地址:"
                + SPUtils.getInstance().getString("sp_lan_zou_yun_url", AppConstants.homeUrl) + "\n";
        return "\nHI 我正在直播\n\n流畅在线的免费超清资源,你真的不来吗?\n\n" + shareFrom + "\n"
                + shareLink + "\n";
    }

    private void postPlay(LiveTvItemBean bean) {
        // Posting runs playback on a later pass of the main loop, after the adapter rebuild in
        // onItemSelected, and lets this be called from any thread.
        ThreadUtils.getMainHandler().post(() -> {
            playBean(bean);
        });
    }

    private void setupFunctions() {
        PlayFunctionHelper.show(vsFunctions, new SimplePlayerActionListener() {

            // Does nothing when no device was picked; otherwise it sends the stream to the device
            // and pauses local playback so it does not play in both places.
            private void playOnDevice(Device device, boolean checked) {
                if (device != null) {
                    DlnaHelper.playAsync(currentBean.getUrl(), device);
                    if (player != null) {
                        player.pause();
                    }
                }
            }

            @Override
            public void clickDLNA() {

                // Casting needs a selected channel, because playOnDevice reads the URL from
                // currentBean.
                if (currentBean == null) {
                    ToastUtils.showToast("请先选择要播放的直播节目");
                } else {
                    new CastDeviceDialogFragment()
                            .showDialog(getFragmentManager(),
                                    "CastDeviceDialogFragment",
                                    this::playOnDevice);
                }
            }

            @Override
            public void clickShare() {
                ActivityNavigator.shareText(activity, buildShareText());
            }

        }, true);

    }
}
