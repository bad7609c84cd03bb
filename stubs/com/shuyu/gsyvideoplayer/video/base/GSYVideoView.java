// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer), which no registry serves: only the members this app calls.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import tv.danmaku.ijk.media.exo2.ExoSourceManager;

/**
 * The player's state machine. This stand-in has no decoder: startPlayLogic moves the state from
 * NORMAL to PREPAREING and, on the next main-loop turn, to PLAYING with onPrepared; no frames are
 * drawn and no progress is reported. An empty url gives ERROR and onPlayError instead. When the
 * app's ExoMediaSourceInterceptListener gives a MediaSource for the url, that source is prepared
 * by an ExoPlayer first: PLAYING (with the media's duration) once it is ready, ERROR on its error.
 * Only one view plays at a time: the one GSYVideoManager holds.
 */
public abstract class GSYVideoView extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = -1;
    protected String mUrl = "";
    protected String mOriginUrl = "";
    protected String mTitle = "";
    protected boolean mCache = false;
    protected long mSeekOnStart = -1;
    protected long mCurrentPosition = 0;
    protected boolean mIfCurrentIsFullscreen = false;
    protected VideoAllCallBack mVideoAllCallBack;
    protected View mStartButton;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExoPlayer sourcePlayer;
    private long mDuration;

    public GSYVideoView(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates getLayoutId() (when it is not 0) into this view. A view with the id name "start"
     * in that layout becomes the play/pause button.
     */
    protected void init(Context context) {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            View.inflate(context, layoutId, this);
        }
        // The id is looked up by name in the app's package because the library's own R.id.start
        // does not exist here. A layout with no id named start gets no button.
        int startId = context.getResources().getIdentifier("start", "id", context.getPackageName());
        mStartButton = startId != 0 ? findViewById(startId) : null;
        if (mStartButton != null) {
            mStartButton.setOnClickListener(v -> clickStartIcon());
        }
    }

    /**
     * The layout of the controls; 0 for none.
     */
    public abstract int getLayoutId();

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mOriginUrl = url;
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        mCurrentPosition = 0;
        mCurrentState = CURRENT_STATE_NORMAL;
        return true;
    }

    public void startPlayLogic() {
        prepareVideo();
    }

    protected void prepareVideo() {
        GSYVideoManager.instance().setListener(this);
        mCurrentState = CURRENT_STATE_PREPAREING;
        final String url = mUrl;
        releaseSourcePlayer();
        MediaSource source = TextUtils.isEmpty(url) ? null : ExoSourceManager.getInterceptedMediaSource(getContext(), url, mCache);
        if (source != null) {
            prepareSource(source, url);
            return;
        }
        mainHandler.post(() -> {
            if (mCurrentState != CURRENT_STATE_PREPAREING || !TextUtils.equals(url, mUrl)) {
                return;
            }
            if (TextUtils.isEmpty(url)) {
                reportError();
                return;
            }
            // mSeekOnStart only moves mCurrentPosition here, whereas the library seeks the media
            // to that point.
            if (mSeekOnStart > 0) {
                mCurrentPosition = mSeekOnStart;
                mSeekOnStart = 0;
            }
            reportPrepared();
        });
    }

    /** PLAYING, and the app is told that the video is prepared. */
    private void reportPrepared() {
        mCurrentState = CURRENT_STATE_PLAYING;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
    }

    /** ERROR, and the app is told that the video cannot play. */
    private void reportError() {
        mCurrentState = CURRENT_STATE_ERROR;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
        }
    }

    private void prepareSource(MediaSource source, String url) {
        // This ExoPlayer is only prepared. It is never told to play and gets no surface, so it
        // serves only to learn readiness and duration, whereas the library decodes and renders the
        // video.
        ExoPlayer player = new ExoPlayer.Builder(getContext()).build();
        sourcePlayer = player;
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (playbackState == Player.STATE_READY && mCurrentState == CURRENT_STATE_PREPAREING && TextUtils.equals(url, mUrl)) {
                    mDuration = player.getDuration();
                    reportPrepared();
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                if (TextUtils.equals(url, mUrl)) {
                    reportError();
                }
            }
        });
        player.setMediaSource(source);
        player.prepare();
    }

    private void releaseSourcePlayer() {
        if (sourcePlayer != null) {
            sourcePlayer.release();
            sourcePlayer = null;
        }
        mDuration = 0;
    }

    /**
     * The duration of the media in ms, known once a MediaSource of the app was prepared; else 0.
     */
    public long getDuration() {
        return mDuration;
    }

    /**
     * The start button: plays from NORMAL or ERROR, pauses while playing, resumes while paused.
     */
    protected void clickStartIcon() {
        // No wifi prompt is shown here, whatever mNeedShowWifiTip holds, whereas the library asks
        // before playing over a non-wifi network.
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR || mCurrentState == -1) {
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        }
    }

    /**
     * Only the state changes here, whereas the library also pauses its media player.
     */
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING) {
            mCurrentState = CURRENT_STATE_PAUSE;
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            mCurrentState = CURRENT_STATE_PLAYING;
        }
    }

    /**
     * Stops this view's playback and frees the manager when this view holds it.
     */
    public void release() {
        if (GSYVideoManager.instance().listener() == this) {
            GSYVideoManager.instance().setListener(null);
        }
        releaseSourcePlayer();
        mCurrentState = CURRENT_STATE_NORMAL;
        mCurrentPosition = 0;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isInPlayingState() {
        return mCurrentState >= 0 && mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_ERROR;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }
}
