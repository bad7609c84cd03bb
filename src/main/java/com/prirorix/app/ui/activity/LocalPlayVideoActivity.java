/*
 * Plays a single video from a URL and title passed in the intent, using a GSY video player.
 * start() puts the URL and name into extras that parseIntent reads back, and initView relies on
 * them when it configures the player. initView also installs an ExoSourceManager intercept
 * listener so media is read through VideoDownloader's cache and upstream source factory, choosing
 * HLS or progressive playback from the URL. onPause pauses through GSYVideoManager, onResume posts
 * startPlay to start or resume, and onPreDestroy removes the listener and releases all videos.
 */
package com.prirorix.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSink;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.TransferListener;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import butterknife.BindView;

import com.prirorix.app.R;
import com.prirorix.app.exodownload.VideoDownloader;
import com.prirorix.app.ui.view.UiExpandGsyVideoPlayer;

import java.io.File;
import java.util.Map;

import tv.danmaku.ijk.media.exo2.ExoMediaSourceInterceptListener;
import tv.danmaku.ijk.media.exo2.ExoSourceManager;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public class LocalPlayVideoActivity extends BaseActivity {
    /**
     * Replaced by the intent extras in parseIntent, where a missing extra yields null.
     */
    private String localVideoUrl = "";
    private String localVideoName = "";

    //开启播放页面
    public static void start(Context mContext, String url, String name) {
        // These extra keys must match the ones parseIntent reads.
        Intent intent = new Intent();
        intent.putExtra("local_play_video_url", url);
        intent.putExtra("local_play_video_name", name);
        intent.setClass(mContext, LocalPlayVideoActivity.class);
        mContext.startActivity(intent);
    }

    @BindView(R.id.localPlayer)
    UiExpandGsyVideoPlayer localPlayer;
    private void startPlay(){
        if (localPlayer != null) {
            // The paused and preparing states resume the existing playback through GSYVideoManager.
            // Every other state starts playback again.
            if (localPlayer.getCurrentState() != GSYVideoView.CURRENT_STATE_PAUSE && localPlayer.getCurrentState() != GSYVideoView.CURRENT_STATE_PREPAREING) {

                localPlayer.startPlayLogic();
            } else {
                GSYVideoManager.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        // Playback is paused before the base class handles the pause.
        GSYVideoManager.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //播放器在onPause暂停了，这里这恢复
        localPlayer.post(() -> startPlay());
    }

    @Override
    protected void parseIntent(Intent intent) {
        // Reads from getIntent() rather than the intent argument passed in.
        localVideoUrl = getIntent().getStringExtra("local_play_video_url");
        localVideoName = getIntent().getStringExtra("local_play_video_name");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_play_video;
    }

    @Override
    public void onPreDestroy() {
        // The intercept listener is set through a static call, so resetting it here stops it from
        // applying to players created after this screen.
        ExoSourceManager.resetExoMediaSourceInterceptListener();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void initView() {

        ExoSourceManager.setExoMediaSourceInterceptListener(new ExoMediaSourceInterceptListener() {
            @Override
            @OptIn(markerClass = UnstableApi.class)
            public MediaSource getMediaSource(String dataSource, boolean preview, boolean cacheEnable, boolean isLooping, File cacheDir) {
                // The content type is guessed from the URL string; HLS gets an HLS source and
                // every other type a progressive one.
                int type = ExoSourceManager.inferContentType(dataSource, null);

                // Reads are served from VideoDownloader's cache with misses fetched upstream, and
                // the null write sink factory means nothing fetched here is written into the
                // cache.
                CacheDataSource.Factory dataSourceFactory = new CacheDataSource.Factory()
                        .setCache(VideoDownloader.INSTANCE.getSimpleCache())
                        .setUpstreamDataSourceFactory(VideoDownloader.INSTANCE.createDataSourceFactory())
                        .setCacheWriteDataSinkFactory(null);

                if (type == C.CONTENT_TYPE_HLS) {
                    HlsMediaSource source = new HlsMediaSource.Factory(dataSourceFactory)
                            .setAllowChunklessPreparation(true)
                            .createMediaSource(MediaItem.fromUri(Uri.parse(dataSource)));

                    return source;

                } else {
                    ProgressiveMediaSource progressiveMediaSource = new ProgressiveMediaSource
                            .Factory(dataSourceFactory)
                            .createMediaSource(MediaItem.fromUri(Uri.parse(dataSource)));

                    return progressiveMediaSource;
                }
            }

            @Override
            public DataSource.Factory getHttpDataSourceFactory(
                    String userAgent,
                    @Nullable TransferListener transferListener,
                    int connectTimeoutMillis,
                    int readTimeoutMillis,
                    Map<String, String> mapHeadData,
                    boolean allowCrossProtocolRedirects) {
                return null;
            }

            @Override
            public DataSink.Factory cacheWriteDataSinkFactory(String dataSource, String channelId) {
                return null;
            }
        });

        // The options are applied to localPlayer by build, and the control bar hides after 4000
        // milliseconds.
        new com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder()
          .setNeedShowWifiTip(false)
          .setNeedLockFull(true)

            .setSeekRatio(13)

            //拖动时是否显示时间进度
            .setShowDragProgressTextOnSeekBar(false)

            //全屏动画
            .setShowFullAnimation(false)

            //自动消失控制栏的计时
            .setDismissControlTime(4000)

            //CacheWithPlay(boolean):开启播放缓存
            .setCacheWithPlay(false)

            //url地址
             .setUrl(localVideoUrl)


            //title标题
            .setVideoTitle(localVideoName)
            .build(localPlayer);
    }
}
