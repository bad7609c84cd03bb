/*
 * Builds the play screen from the PlayVideoDataBean in the intent: a 16:9 player area, the
 * function bar and three tab pages, then resumes at the last watched episode. playEpisode records
 * the episode, bumps playRequest and cancels any running sniff or parse before resolving a new
 * address. Every asynchronous answer compares its request number, so only the newest episode
 * reaches the player. EventBus events from pages and the player pick episodes, switch tabs, swap
 * the player or pause it. The function-bar listener drives the collection cycle against the cloud
 * repository, and casting and download need a resolved address.
 */
package com.prirorix.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.tabs.TabLayout;
import com.prirorix.app.R;
import com.prirorix.app.bean.CollectionData;
import com.prirorix.app.bean.ParsingSourceBean;
import com.prirorix.app.bean.PlayPagePartsBean;
import com.prirorix.app.bean.PlayVideoDataBean;
import com.prirorix.app.bean.PlayerActionListener;
import com.prirorix.app.bean.VideoPlayType;
import com.prirorix.app.bean.WrapperDownloadBean;
import com.prirorix.app.cache.OCacheFactory;
import com.prirorix.app.ui.ITabUpdate;
import com.prirorix.app.ui.adapter.ViewPagerAdapter;
import com.prirorix.app.ui.fragment.CastDeviceDialogFragment;
import com.prirorix.app.ui.fragment.GoPlayVideoEpisodePagerFragment;
import com.prirorix.app.ui.fragment.MovieInfoCallback;
import com.prirorix.app.ui.fragment.PlayFunctionHelper;
import com.prirorix.app.ui.fragment.PosterPreviewHost;
import com.prirorix.app.ui.fragment.VideoBasicInfoFragment;
import com.prirorix.app.ui.fragment.VideoCommentsFragment;
import com.prirorix.app.ui.view.PlainLinkSpan;
import com.prirorix.app.utils.ActivityNavigator;
import com.prirorix.app.utils.AppConstants;
import com.prirorix.app.utils.BrowserLauncher;
import com.prirorix.app.utils.CollectionFocusUtil;
import com.prirorix.app.utils.CollectionRepository;
import com.prirorix.app.utils.LRULinkedHashMap;
import com.prirorix.app.utils.LogUtils;
import com.prirorix.app.utils.ParsingSourceManager;
import com.prirorix.app.utils.SniffWebHelper;
import com.prirorix.app.utils.ToastUtils;
import com.prirorix.app.utils.UserAgentUtils;
import com.prirorix.app.utils.WatchVideoSourceUtils;
import com.prirorix.app.utils.video.GsyVideoPlayer;
import com.prirorix.app.utils.video.MXPlayerVideoPlayer;
import com.prirorix.app.utils.video.QQBrowserVideoPlayer;
import com.prirorix.app.utils.video.ThirdPartyVideoPlayer;
import com.prirorix.app.utils.video.UCBrowserVideoPlayer;
import com.prirorix.app.utils.video.VideoPlayer;
import com.prirorix.app.xiutan.SniffCallback;
import com.prirorix.app.xiutan.SniffResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.dlna.control.DlnaHelper;
import app.model2.CollectionChangedEvent;
import app.model2.DetailTabs;
import app.model2.Flag;
import app.model2.PlayPageParts;
import app.model2.PlayerConfig;
import app.model2.Position;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 播放页：上面是按播放器设置（sp_player_core_name_20220604）选出的播放器，下面是功能栏和“简介 / 选集 / 评论”三个标签页。
 * 选中的一集先拿到真实播放地址（直链直接用，嗅探走隐藏的 WebView，解析走解析源），再交给播放器。
 */
public class GoPlayVideoActivity extends BaseActivity implements ITabUpdate, PosterPreviewHost {

    /**
     * The extra key shared by start and parseIntent.
     */
    private static final String WRAPPER_PLAY_VIDEO_DATA = "wrapper_play_video_data";
    /**
     * Any stored value that createPlayer does not match, and a key that is not set at all, both
     * give the local-gsy player.
     */
    private static final String PLAYER_CORE_KEY = "sp_player_core_name_20220604";

    /** Tab order: 0 简介, 1 选集, 2 评论. */
    private static final int TAB_BASIC_INFO = 0;
    private static final int TAB_EPISODE = 1;
    private static final int TAB_COMMENTS = 2;

    private PlayVideoDataBean videoData;
    private VideoPlayer player;
    private PlayFunctionHelper functionHelper;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private VideoBasicInfoFragment basicInfoFragment;
    private GoPlayVideoEpisodePagerFragment episodePagerFragment;

    /** The episode being played and its 0-based index in the current source list; null before the first. */
    private PlayPagePartsBean currentEpisode;
    /**
     * -1 marks "nothing played yet". With -1, onChangeEpisodeEvent's next-episode branch would
     * play index 0.
     */
    private int currentIndex = -1;
    /** Bumped for each episode start, so a late answer for an earlier episode is dropped. */
    private int playRequest = 0;
    /**
     * At most one sniffer and one parse task exist at a time. cancelResolving destroys both and
     * clears them before a new episode resolves.
     */
    private SniffWebHelper sniffer;
    private Disposable parseTask;

    /** The user's entry in the cloud collection, null when not collected. */
    private CollectionData collectionData;
    /** "POSTER" or "ACTOR": what the image preview that is open shows. */
    private String previewType;

    public static void start(Context context, PlayVideoDataBean videoData) {
        Intent intent = new Intent(context, GoPlayVideoActivity.class);
        // The bean travels as a Serializable extra, matching getSerializableExtra in parseIntent,
        // episode lists included.
        intent.putExtra(WRAPPER_PLAY_VIDEO_DATA, videoData);
        // The parsers open this page from a background task, whose context may be the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void parseIntent(Intent intent) {
        // This is null when the extra is missing, and initView then closes the screen.
        videoData = (PlayVideoDataBean) intent.getSerializableExtra(WRAPPER_PLAY_VIDEO_DATA);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_go_play_video;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.BLACK;
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    protected void initView() {
        // Without episodes there is nothing to play.
        if (videoData == null || videoData.getDefaultPlayPagePartsBeanList() == null
                || videoData.getDefaultPlayPagePartsBeanList().isEmpty()) {
            ToastUtils.showToast("暂无可播放的剧集");
            finish();
            return;
        }
        // Registration comes after the check, so a screen closed for lack of episodes does not
        // subscribe to events.
        EventBus.getDefault().register(this);

        View playContainer = findViewById(R.id.play_container);
        ViewGroup.LayoutParams params = playContainer.getLayoutParams();
        // The height is 9/16 of the screen width. A 1080-pixel-wide screen gives 1080 * 9 / 16 =
        // 607, because integer division drops the .5.
        params.height = ScreenUtils.getScreenWidth() * 9 / 16;
        playContainer.setLayoutParams(params);

        functionHelper = PlayFunctionHelper.show((ViewStub) findViewById(R.id.vs_play_functions), functionListener, false);
        // The order matters: playEpisode uses basicInfoFragment and episodePagerFragment from
        // setupTabs and calls player.showOverlay, so both must exist before it runs.
        setupTabs();
        createPlayer();
        loadCollectionState();

        // Start where the user left off last time.
        List<PlayPagePartsBean> episodes = videoData.getDefaultPlayPagePartsBeanList();
        // The index is the one saved by playEpisode under the title's target URL. The clamp keeps
        // it in range: a saved 12 with 10 episodes becomes 9, and a negative one becomes 0.
        int index = CollectionFocusUtil.getLastWatchedIndex(videoData.getTargetUrl());
        index = Math.max(0, Math.min(index, episodes.size() - 1));
        // Only the local player starts playing the first episode without a tap.
        playEpisode(index, TextUtils.equals("local-gsy", getPlayerCore()));
    }

    private void setupTabs() {
        tabLayout = findViewById(R.id.play_detail_tab_layout);
        viewPager = findViewById(R.id.play_detail_view_pager);
        basicInfoFragment = VideoBasicInfoFragment.newInstance(videoData);
        episodePagerFragment = GoPlayVideoEpisodePagerFragment.newInstance(videoData);
        SparseArray<Fragment> fragments = new SparseArray<>();
        fragments.put(TAB_BASIC_INFO, basicInfoFragment);
        fragments.put(TAB_EPISODE, episodePagerFragment);
        fragments.put(TAB_COMMENTS, VideoCommentsFragment.newInstance(videoData));
        // The SparseArray keys are 0, 1 and 2, so i is both the key and the tab position. Every
        // fragment must implement MovieInfoCallback or the cast fails.
        for (int i = 0; i < fragments.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(((MovieInfoCallback) fragments.get(i)).getTitle()));
        }
        // A limit equal to the page count keeps all three pages in memory, so switching tabs never
        // rebuilds them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        // This listener moves the tab indicator on a swipe, and the tab listener below moves the
        // pager on a tap. Together they keep the two in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The episode and comment pages colour their own tab titles from this.
                EventBus.getDefault().post(new Position(position));
            }
        });
        tabLayout.setTabRippleColor(null);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private String getPlayerCore() {
        // Falls back to local-gsy when nothing has been chosen in the player settings.
        return SPUtils.getInstance().getString(PLAYER_CORE_KEY, "local-gsy");
    }

    /**
     * Puts the player chosen in the player settings into the player area, replacing any earlier one.
     */
    private void createPlayer() {
        // The old player is destroyed before its fragment is replaced, and the field then points
        // at the new one.
        if (player != null) {
            player.destroy();
        }
        Fragment fragment;
        switch (getPlayerCore()) {
            case "mxplayer":
                fragment = MXPlayerVideoPlayer.newInstance();
                break;
            case "qqbrowser":
                fragment = QQBrowserVideoPlayer.newInstance();
                break;
            case "ucbrowser":
                fragment = UCBrowserVideoPlayer.create();
                break;
            case "thirdpartyplayer":
                fragment = ThirdPartyVideoPlayer.create();
                break;
            case "local-gsy":
            default:
                fragment = GsyVideoPlayer.newInstance();
                break;
        }
        // Every fragment chosen above must also implement VideoPlayer; otherwise this cast throws
        // ClassCastException.
        player = (VideoPlayer) fragment;
        // commitAllowingStateLoss lets a player switch arrive after the state is saved without
        // throwing, but the transaction is then not kept in that saved state.
        getSupportFragmentManager().beginTransaction().replace(R.id.play_container, fragment).commitAllowingStateLoss();
    }

    /**
     * Plays episode index of the current source: its real address is found first, then the player
     * gets it. The index is saved as the last watched episode of this title.
     */
    private void playEpisode(int index, boolean autoPlay) {
        List<PlayPagePartsBean> episodes = videoData.getDefaultPlayPagePartsBeanList();
        PlayPagePartsBean episode = episodes.get(index);
        currentIndex = index;
        currentEpisode = episode;
        // The index is saved before the address resolves, so leaving during resolution still
        // resumes at this episode next time.
        CollectionFocusUtil.saveLastWatchedIndex(videoData.getTargetUrl(), index);
        CollectionFocusUtil.syncCollectionInfo(videoData, basicInfoFragment.getMovieInfo());
        // The call also runs after onChangeEpisodeEvent switches source, so the newly chosen
        // source becomes the remembered default.
        saveSourceFlag();
        episodePagerFragment.seekToEpisode(index);

        player.showOverlay();
        // Pre-incrementing gives this episode a fresh number. For example, starting episode 3 and
        // then 4 quickly yields requests 1 and 2. A late sniff result for episode 3 then sees 1 !=
        // 2 and is dropped.
        final int request = ++playRequest;
        // The previous resolver is cancelled after the number changes, so even an answer already
        // queued fails the check.
        cancelResolving();
        VideoPlayType type = episode.getVideoPlayType();
        if (type == VideoPlayType.VideoSniff) {
            sniffEpisode(request, episode, autoPlay);
        } else if (type == VideoPlayType.VideoParse) {
            parseEpisode(request, episode, autoPlay);
        } else {
            // A direct episode needs no resolving, so its temporary address is used as the final
            // one at once.
            episode.setFinalPlayVideoUrl(episode.getTempPlayVideoUrl());
            startPlayer(episode, autoPlay);
        }
    }

    private void startPlayer(PlayPagePartsBean episode, boolean autoPlay) {
        player.setPlayData(videoData.getDetailName(), autoPlay, episode);
        player.runPendingTask();
    }

    private void sniffEpisode(int request, PlayPagePartsBean episode, boolean autoPlay) {
        // A new helper is made for each episode and kept in the field so cancelResolving can
        // destroy it.
        sniffer = SniffWebHelper.newInstance();
        // Whether to send a desktop user agent depends on the source's name.
        boolean pcUa = WatchVideoSourceUtils.getInstance().isPcUa(videoData.getSourceNetName());
        sniffer.startSniff(episode.getTempPlayVideoUrl(), UserAgentUtils.getInstance().pickUserAgent(pcUa), null,
                new SniffCallback() {
                    @Override
                    public void onSniffResult(SniffResult result, boolean fromCandidate) {
                        // Every non-empty result for the current episode restarts the player with
                        // that URL. The fromCandidate flag is not used.
                        if (request != playRequest || TextUtils.isEmpty(result.getUrl())) return;
                        episode.setFinalPlayVideoUrl(result.getUrl());
                        startPlayer(episode, autoPlay);
                    }

                    @Override
                    public void onSniffFinished(SniffResult result) {
                        if (request != playRequest) return;
                        // The request check keeps a finished sniff for an earlier episode from
                        // touching the player.
                        showPlayFailed(episode);
                    }

                    @Override
                    public void onSniffMessage(String message) {
                        LogUtils.logDebug("GoPlayVideoActivity", message);
                    }
                });
    }

    /**
     * Asks the parsing sources in turn; the first one that answers with an address wins.
     */
    private void parseEpisode(int request, PlayPagePartsBean episode, boolean autoPlay) {
        // The orders are collected first, in the order getSources returns them, and each one asks
        // one parsing source.
        List<Integer> orders = new ArrayList<>();
        for (ParsingSourceBean source : ParsingSourceManager.getInstance().getSources()) {
            orders.add(source.getOrder());
        }
        // concatMap asks one source at a time and waits for it to finish. A source's error becomes
        // an empty stream, filter drops empty addresses, and firstElement takes the first good
        // answer and disposes the rest. For example, with three sources where the first errors and
        // the second returns an empty URL, the third source's address plays. If none of them gives
        // one, the completion branch shows the failure tip.
        parseTask = Observable.fromIterable(orders)
                .concatMap(order -> ParsingSourceManager.getInstance().getVideo(episode.getTempPlayVideoUrl(), order)
                        .onErrorResumeNext(Observable.empty()))
                .filter(back -> !TextUtils.isEmpty(back.getUrl()))
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(back -> {
                    // Stale answers are ignored here, because a newer episode has already
                    // cancelled this task or is replacing it.
                    if (request != playRequest) return;
                    episode.setFinalPlayVideoUrl(back.getUrl());
                    startPlayer(episode, autoPlay);
                }, throwable -> {
                    LogUtils.logCrash(throwable);
                    if (request == playRequest) showPlayFailed(episode);
                }, () -> {
                    if (request == playRequest) showPlayFailed(episode);
                });
        // The task is kept in parseTask and also registered with the base activity.
        // cancelResolving can then drop just this subscription.
        subscribe(parseTask);
    }

    private void cancelResolving() {
        if (sniffer != null) {
            sniffer.destroy();
            sniffer = null;
        }
        if (parseTask != null) {
            unsubscribe(parseTask);
            parseTask = null;
        }
    }

    /**
     * The player shows the error tip: "换源" opens the episode tab, "外部浏览器" opens the episode's page.
     */
    private void showPlayFailed(PlayPagePartsBean episode) {
        player.setLinkSpans(new PlainLinkSpan() {
            @Override
            public void onClick(View widget) {
                setCurrentPage(TAB_EPISODE);
            }
        }, new PlainLinkSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the episode's page address, the temporary one, because no final address
                // was found.
                BrowserLauncher.openUrl(episode.getTempPlayVideoUrl(), null);
            }
        });
    }

    /**
     * Remembers the chosen source for this title, so it is the default the next time.
     */
    private void saveSourceFlag() {
        LRULinkedHashMap<String, String> flags = OCacheFactory.PlaySourceFlagFrom.get();
        if (flags == null) {
            // Nothing is stored on first use, so a new map is created with 200 as its size
            // argument.
            flags = new LRULinkedHashMap<>(200);
        }
        // The key is the title page URL and the value is the current source key. The whole map is
        // written back with set after every change.
        flags.put(videoData.getTargetUrl(), videoData.getDefaultPlayPagePartsBeanListKey());
        OCacheFactory.PlaySourceFlagFrom.set(flags);
    }

    /**
     * A null bean means "next episode" (the player's next button). Otherwise the bean is looked up
     * in every source; picking an episode of another source makes that source the current one.
     */
    @Subscribe
    public void onChangeEpisodeEvent(PlayPageParts event) {
        if (videoData == null) return;
        if (event.bean == null) {
            List<PlayPagePartsBean> episodes = videoData.getDefaultPlayPagePartsBeanList();
            // Advances only within the current source. With 10 episodes, index 9 shows the
            // last-episode toast instead of playing.
            if (currentIndex + 1 < episodes.size()) {
                playEpisode(currentIndex + 1, true);
            } else {
                ToastUtils.showToast("已经是最后一集了");
            }
            return;
        }
        // An episode matches only when both its name and its temporary URL are equal. The first
        // match in the map's iteration order wins.
        for (Map.Entry<String, List<PlayPagePartsBean>> source : videoData.getPlayPagePartsBean().entrySet()) {
            List<PlayPagePartsBean> episodes = source.getValue();
            for (int i = 0; i < episodes.size(); i++) {
                PlayPagePartsBean episode = episodes.get(i);
                if (TextUtils.equals(episode.getEpisode(), event.bean.getEpisode())
                        && TextUtils.equals(episode.getTempPlayVideoUrl(), event.bean.getTempPlayVideoUrl())) {
                    // Switching sources replaces the default list, so i now refers to the list
                    // that playEpisode reads.
                    if (!TextUtils.equals(source.getKey(), videoData.getDefaultPlayPagePartsBeanListKey())) {
                        videoData.setDefaultPlayPagePartsBeanListAndKey(episodes, source.getKey());
                    }
                    // The event's selected flag decides whether the picked episode plays without a
                    // tap.
                    playEpisode(i, event.selected);
                    return;
                }
            }
        }
    }

    @Subscribe
    public void onChangePlayDetailTabCurrentPositionEvent(DetailTabs event) {
        // Tab values other than these three are ignored.
        switch (event.tab) {
            case EPISODE:
                setCurrentPage(TAB_EPISODE);
                break;
            case COMMENTS:
                setCurrentPage(TAB_COMMENTS);
                break;
            case BASIC_INFO:
                setCurrentPage(TAB_BASIC_INFO);
                break;
        }
    }

    /**
     * The player setting changed: the new player takes over the current episode.
     */
    @Subscribe
    public void onCoreTransitionClicked(PlayerConfig event) {
        if (videoData == null) return;
        // createPlayer destroys the old player and mounts the new one. A resolved episode restarts
        // without autoplay. A resolver still running will call startPlayer, which uses the player
        // field and so reaches the new player.
        createPlayer();
        if (currentEpisode != null && !TextUtils.isEmpty(currentEpisode.getFinalPlayVideoUrl())) {
            startPlayer(currentEpisode, false);
        }
    }

    @Subscribe
    public void onAppStateChangeEvent(Flag event) {
        if (player == null) return;
        // true resumes playback and false pauses it.
        if (event.value) {
            player.resume();
        } else {
            player.pause();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A finishing screen is not paused, because onPreDestroy destroys the player soon after.
        if (player != null && !isFinishing()) {
            player.pause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when returning from the stopped state, not on first launch, so the
        // first start does not call resume.
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving full screen comes first.
        if (player != null && player.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPreDestroy() {
        // This matches initView: with no videoData nothing was registered and no player was
        // created.
        if (videoData == null) return;
        EventBus.getDefault().unregister(this);
        cancelResolving();
        if (player != null) {
            player.destroy();
        }
    }

    @Override
    public void setTabTitle(int position, CharSequence title) {
        // Calls before setupTabs, or with a position out of range, find no tab and change nothing.
        TabLayout.Tab tab = tabLayout == null ? null : tabLayout.getTabAt(position);
        if (tab != null) {
            tab.setText(title);
        }
    }

    @Override
    public void setCurrentPage(int position) {
        if (viewPager != null) {
            // false jumps to the page without the swipe animation.
            viewPager.setCurrentItem(position, false);
        }
    }

    @Override
    public void openImagePreview(String type, ArrayList<String> imageUrls, ArrayList<String> names, int index,
                                 View sharedView, String transitionName) {
        // Remembered so onActivityReenter knows whether to search the poster views or the actor
        // views.
        previewType = type;
        ImageViewerActivity.createBuilder(this)
                .setUrls(imageUrls)
                .setTitles(names)
                .setIndex(index)
                .setSharedElement(sharedView, transitionName)
                .start();
    }

    /**
     * Back from the image preview after swiping to another image: the return transition goes to the
     * view of the image shown last (each view's transition name is its image URL).
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        if (data == null || basicInfoFragment == null) return;
        // Both extras default to -1. Returning without swiping gives equal start and current
        // positions, and nothing is remapped.
        int start = data.getIntExtra("EXTRA_STARTING_VIEWING_POSITION", -1);
        int current = data.getIntExtra("EXTRA_CURRENT_VIEWING_POSITION", -1);
        if (current < 0 || start == current) return;
        boolean poster = "POSTER".equals(previewType);
        final String url;
        if (poster) {
            url = basicInfoFragment.getPosterUrl(current);
            // Scrolls the poster row so that the view for the current image exists when the
            // transition looks it up.
            basicInfoFragment.scrollPosterTo(current);
        } else {
            url = basicInfoFragment.getActorUrl(current);
        }
        // Postponing holds the return transition until the post at the end runs, after the scroll
        // has been laid out.
        supportPostponeEnterTransition();
        ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                View view = poster ? basicInfoFragment.findPosterView(url) : basicInfoFragment.findActorView(url);
                if (view != null) {
                    // The default mapping is replaced with the view whose transition name is the
                    // current URL. If that view is not found, the default mapping stays.
                    names.clear();
                    sharedElements.clear();
                    names.add(url);
                    sharedElements.put(url, view);
                }
                // The callback removes itself after one use, so later exits fall back to the
                // default mapping.
                ActivityCompat.setExitSharedElementCallback(GoPlayVideoActivity.this, null);
            }
        });
        getWindow().getDecorView().post(this::supportStartPostponedEnterTransition);
    }

    /**
     * Reads whether this title is in the user's cloud collection, for the collection button.
     */
    private void loadCollectionState() {
        // A fresh bean built from this title is compared by equals against each cloud entry, and
        // the last equal entry in the list wins.
        CollectionData current = videoData.prepareCollectionData();
        subscribe(CollectionRepository.getInstance().getCollections().subscribe(list -> {
            collectionData = null;
            for (CollectionData data : list) {
                if (data.equals(current)) {
                    collectionData = data;
                }
            }
            // Redraws the collection button, which reads hasPutCollection and
            // hasPutCollectionFocusOn.
            functionHelper.refreshCollection();
        }, LogUtils::logCrash));
    }

    /**
     * After the cloud list has changed: the local follow list follows, the collection screens
     * reload and the button is redrawn. On failure the state is read again from the cloud.
     */
    private CollectionRepository.CollectionCallback collectionCallback(CollectionData data, CollectionData newState, String toast) {
        // On success, newState becomes collectionData. It is the bean itself after an add or a
        // follow-off, and null after a removal.
        return new CollectionRepository.CollectionCallback() {
            @Override
            public void onSuccess(ArrayList<CollectionData> list) {
                dismissLoadingDialog();
                collectionData = newState;
                CollectionFocusUtil.updateFocus(data);
                ToastUtils.showToast(toast);
                EventBus.getDefault().post(new CollectionChangedEvent());
                functionHelper.refreshCollection();
            }

            @Override
            public void onError(BmobException e) {
                dismissLoadingDialog();
                ToastUtils.showToastRes(R.string.toast_updated_collection_error);
                // Reading the cloud list again puts collectionData back in step with the server
                // instead of guessing what the failed call left.
                loadCollectionState();
            }
        };
    }

    private final PlayerActionListener functionListener = new PlayerActionListener() {

        /**
         * 收藏 -> 收藏并追更 -> 取消追更（仍在收藏里） -> 移出收藏.
         */
        @Override
        public void clickCollection() {
            // Collections are tied to the cloud account, so a user who is not logged in is sent to
            // log in first.
            if (BmobUser.getCurrentUser(BmobUser.class) == null) {
                ToastUtils.showToastRes(R.string.please_login_first);
                ActivityNavigator.openLogin(activity);
                return;
            }
            // Both callback paths dismiss this loading dialog.
            showLoading();
            if (collectionData == null) {
                // A new entry is added with following already on, the first step of the cycle.
                CollectionData data = videoData.prepareCollectionData().setFocusOn(true);
                CollectionRepository.getInstance().addCollection(data, collectionCallback(data, data, "已收藏并追更"));
            } else if (collectionData.getFocusOn()) {
                // The repository keeps the entry and turns its follow flag off.
                CollectionData data = collectionData;
                CollectionRepository.getInstance().updateCollection(data, true,
                        collectionCallback(data, data, getString(R.string.toast_off_focus)));
            } else {
                CollectionData data = collectionData;
                // false removes the entry, where the follow-off step passed true. The null new
                // state clears collectionData, so the next click adds the entry again.
                CollectionRepository.getInstance().updateCollection(data, false, collectionCallback(data, null, "已取消收藏"));
            }
        }

        @Override
        public void clickCoreTransition() {
            VideoCoreTransitionActivity.start(activity);
        }

        @Override
        public void clickDLNA() {
            // Casting needs the resolved address. The temporary page address is not sent to a
            // device.
            if (currentEpisode == null || TextUtils.isEmpty(currentEpisode.getFinalPlayVideoUrl())) {
                ToastUtils.showToast("请等视频地址加载完成后再投屏");
                return;
            }
            String url = currentEpisode.getFinalPlayVideoUrl();
            new CastDeviceDialogFragment().showDialog(getSupportFragmentManager(), "CastDeviceDialogFragment",
                    (device, checked) -> {
                        if (device != null) {
                            // The URL was captured before the dialog opened, so an episode change
                            // meanwhile does not alter what is cast. The local player is paused
                            // while the device plays.
                            DlnaHelper.playAsync(url, device);
                            player.pause();
                        }
                    });
        }

        @Override
        public void clickDownload() {
            if (currentEpisode == null || TextUtils.isEmpty(currentEpisode.getFinalPlayVideoUrl())) {
                ToastUtils.showToast("请等视频地址加载完成后再下载");
                return;
            }
            // The download gets the resolved URL, the title name, the episode name and the poster
            // image.
            ExoVideoDownloadActivity.start(activity, new WrapperDownloadBean(currentEpisode.getFinalPlayVideoUrl(),
                    videoData.getDetailName(), currentEpisode.getEpisode(), videoData.getDetailImg()));
        }

        @Override
        public void clickShare() {
            // The share text ends with the download address stored under sp_lan_zou_yun_url, or
            // AppConstants.homeUrl when that preference is not set.
            String text = "\nHI 我正在看《" + videoData.getDetailName() + "》\n\n流畅在线的免费超清资源,你真的不来吗?\n\n"
                    + "来自《" + getResources().getString(R.string.app_name) + "》\n\n"
                    + "下载地址:" + SPUtils.getInstance().getString("sp_lan_zou_yun_url", AppConstants.homeUrl) + "\n";
            ActivityNavigator.shareText(activity, text);
        }

        @Override
        public boolean hasPutCollection() {
            // Any non-null collectionData counts as collected, whether or not following is on.
            return collectionData != null;
        }

        @Override
        public boolean hasPutCollectionFocusOn() {
            return collectionData != null && collectionData.getFocusOn();
        }
    };
}
