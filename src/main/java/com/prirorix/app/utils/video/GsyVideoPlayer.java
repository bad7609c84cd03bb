/*
 * Plays the current episode inside an embedded GSY player view. initPlayer stores a pending task
 * that runs startPlayback, and that task runs either from initViews once the view is bound or from
 * resume. startPlayback chooses the URL, installs callbacks and listeners, sets the player up and
 * posts the start when autoPlay allows. pause copies the playing state into autoPlay and releases
 * all videos, so a later resume rebuilds playback from scratch. Progress is saved and restored
 * through CollectionFocusUtil, keyed by the bean's temporary URL, and episode navigation is posted
 * on EventBus.
 */
package com.prirorix.app.utils.video;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.prirorix.app.R;
import com.prirorix.app.bean.PlayPagePartsBean;
import com.prirorix.app.bean.VideoPlayType;
import com.prirorix.app.ui.view.UiExpandGsyVideoPlayer;
import com.prirorix.app.utils.CollectionFocusUtil;
import com.prirorix.app.utils.LogUtils;
import com.prirorix.app.utils.ToastUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import org.greenrobot.eventbus.EventBus;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import app.model2.DetailTabs;
import app.model2.PlayPageParts;

public class GsyVideoPlayer extends AbstractVideoPlayer {

    @BindView(R.id.video)
    UiExpandGsyVideoPlayer gsyVideoPlayer;
    /**
     * Set by the callbacks: true after the user taps stop, false once a source is prepared;
     * startPlayback skips the automatic start while it is true.
     */
    private boolean isStopped = false;//是否已停止播放
    private boolean liveTvMode = false;// 直播的标志

    /**
     * 直播时以#分隔的多个播放地址
     */
    private String[] playUrls = null;
    private int urlIndex = 0;// 当前使用的播放地址下标
    private boolean cacheWithPlay = false; // setUp时是否边播边缓存
    private String currentUrl = "";

    /**
     * Below 95 the position is saved as an int keyed by getTempPlayVideoUrl; from 95 on nothing is
     * written, so the last position stored before that point remains.
     */
    private void onProgress(long progress, long secProgress, long currentPosition, long duration) {
        if (progress < 95L){
            //存入播放进度
            CollectionFocusUtil.saveProgress(playBean.getTempPlayVideoUrl(), (int) currentPosition);
        }
    }

    private void setUpPlayer() {
        // Sets the URL on the player reported by getCurrentPlayer when there is one, and on the
        // embedded view otherwise, so a fallback URL reaches whichever player instance is active.
        GSYVideoView player = gsyVideoPlayer.getCurrentPlayer() == null ? gsyVideoPlayer : gsyVideoPlayer.getCurrentPlayer();
        player.setUp(currentUrl, cacheWithPlay, buildTitle(playBean));
    }

    private void onSelectEpisode(View v) {
        //判断是否全屏退出
        if (gsyVideoPlayer.isIfCurrentIsFullscreen()) {
            gsyVideoPlayer.resetFullscreenLayout();
        }
        EventBus.getDefault().post(new DetailTabs(DetailTabs.Tab.EPISODE));
    }

    /**
     * 开始播放
     */
    private void startPlayback() {
        if (null != playBean && !TextUtils.isEmpty(playBean.getFinalPlayVideoUrl())) {
            liveTvMode = playBean.getVideoPlayType() == VideoPlayType.LiveTV;

            cacheWithPlay = true;
            // Example: "u1#u2#u3" gives three candidates; playback starts on u1, and onPlayError
            // moves on to u2 and then u3. Caching while playing is switched off for live sources.
            if (liveTvMode) { // 只有电视直播源需要这个
                urlIndex = 0;
                playUrls = playBean.getFinalPlayVideoUrl().split("#");
                currentUrl = playUrls[urlIndex];
                cacheWithPlay = false;
            } else {
                // Only non-live sources restore a saved position, through setSeekOnStart, using
                // the same temporary-URL key that onProgress writes.
                currentUrl = playBean.getFinalPlayVideoUrl();
                //设置自动跳转
                gsyVideoPlayer.setSeekOnStart(CollectionFocusUtil.getSavedProgress(playBean.getTempPlayVideoUrl()));
            }
            overlay.showContent();
            gsyVideoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onPrepared(String url, Object... objects) {
                    isStopped = false;
                }

                @Override
                public void onClickStop(String url, Object... objects) {
                    LogUtils.logDebug("GsyVideoPlayer", "onClickStop() called with: url = [" + url + "], objects = [" + objects + "]");
                    isStopped = true;
                }

                @Override
                public void onPlayError(String url, Object... objects) {
                    LogUtils.logDebug("GsyVideoPlayer", "onPlayError() called with: url = [" + url + "], objects = [" + objects + "]");
                    // Outside live mode an error only shows a toast, and no other URL is tried.
                    if (!liveTvMode) {
                        ToastUtils.showLongToast("内置播放器播放失败,请尝试使用其他播放器播放");
                        return;
                    }
                    // Once the last candidate fails, urlIndex stays where it is and no further
                    // setup happens; with "u1#u2", a second error on u2 ends the retries.
                    if (playUrls.length > urlIndex + 1) {// 还有下一个地址时换用下一个
                        urlIndex++;
                        currentUrl = playUrls[urlIndex];
                        setUpPlayer();
                    }
                }
            });
            gsyVideoPlayer.setGSYVideoProgressListener(this::onProgress);
            gsyVideoPlayer.setNextEpisodesListener(this::onNextEpisode);
            gsyVideoPlayer.setSelectEpisodesListener(this::onSelectEpisode);

            gsyVideoPlayer.setShowDLNAIcon(true);
            gsyVideoPlayer.setShowDownloadIcon(true);
            gsyVideoPlayer.setShowNextIcon(true);
            gsyVideoPlayer.setShowSelectEpisode(true);
            gsyVideoPlayer.setLiveTVMode(liveTvMode);
            setUpPlayer();

            // isStopped survives across calls, so after the user has stopped playback a rebuilt
            // task sets the player up without starting it.
            if (autoPlay && !isStopped) {
                postStartPlayLogic();
            }
        }
    }

    private String buildTitle(PlayPagePartsBean playBean) {
        // Example: title "Show" with episode "3" gives "Show-3" followed by the text of a string
        // resource; a null bean gives the title alone.
        return null == playBean ? title : title + "-" + playBean.getEpisode() + getString(2131952100);
    }

    /**
     * 投递到播放器的消息队列中再开始播放
     */
    private void postStartPlayLogic() {
        // Posting delays startPlayLogic until the view's message queue reaches it, which is after
        // the setUp call above has returned.
        gsyVideoPlayer.post(() -> startPlay());
    }

    private void startPlay() {
        gsyVideoPlayer.startPlayLogic();
    }

    public static GsyVideoPlayer newInstance() {
        return new GsyVideoPlayer();
    }

    private void onNextEpisode(View v) {
        //判断是否全屏退出
        if (gsyVideoPlayer.isIfCurrentIsFullscreen()) {
            gsyVideoPlayer.resetFullscreenLayout();
        }
        // Leaves full screen first so the change shows in the normal layout, then posts a
        // PlayPageParts built from null and true on EventBus.
        EventBus.getDefault().post(new PlayPageParts(null, true));
    }

    @Override
    public void destroy() {
        pendingTask = null;
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public boolean onBackPressed() {
        return GSYVideoManager.backFromWindowFull(getContext());
    }

    @Override
    public void onDestroy() {
        destroy();
        super.onDestroy();
    }

    @Override
    public void pause() {
        if (gsyVideoPlayer != null) {
            // autoPlay now records whether video was playing, so the startPlayback that a later
            // resume triggers starts playback again only in that case.
            autoPlay = gsyVideoPlayer.isInPlayingState();

            //判断是否全屏退出
            if (gsyVideoPlayer.isIfCurrentIsFullscreen()) {
                gsyVideoPlayer.resetFullscreenLayout();
            }
        }
        // Because every video is released here even when the view is null, resume has to set the
        // player up again.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void resume() {
        // If video is already playing there is nothing to redo. Otherwise a task is created when
        // destroy has cleared it, and then run, which repeats startPlayback.
        if (gsyVideoPlayer != null && gsyVideoPlayer.isInPlayingState()) {
            return;
        }
        if (pendingTask == null) {
            initPlayer();
        }
        pendingTask.run();
    }

    @Override
    protected int getLayoutId() {
        return 2131558499;
    }

    @Override
    void initPlayer() {
        pendingTask = () -> startPlayback();
    }

    @Override
    protected void initViews(View view) {
        gsyVideoPlayer.setNeedLockFull(true);
        gsyVideoPlayer.setSeekRatio(13.0f);
        gsyVideoPlayer.setLockLand(true);
        gsyVideoPlayer.setShowDragProgressTextOnSeekBar(false);

        gsyVideoPlayer.setShowFullAnimation(false);
        gsyVideoPlayer.setDismissControlTime(4 * 1000);

        // Runs a task that initPlayer stored before the view was bound, now that gsyVideoPlayer
        // exists.
        if (pendingTask != null) {
            pendingTask.run();
        }
    }

    @Override
    View createContentView() {
        return gsyVideoPlayer;
    }
}
