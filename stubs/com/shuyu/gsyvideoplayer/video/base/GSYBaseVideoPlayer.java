// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer), which no registry serves: only the members this app calls.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

/**
 * Control options of the player. This stand-in keeps them in fields; it has no separate
 * full-screen window, so the current player is always this view.
 */
public abstract class GSYBaseVideoPlayer extends GSYVideoView {

    protected boolean mNeedLockFull = false;
    protected boolean mNeedShowWifiTip = true;
    protected float mSeekRatio = 1;
    protected boolean mLockLand = false;
    protected boolean mShowDragProgressTextOnSeekBar = false;
    protected boolean mShowFullAnimation = true;
    protected int mDismissControlTime = 2500;
    protected GSYVideoProgressListener mGSYVideoProgressListener;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GSYBaseVideoPlayer getCurrentPlayer() {
        return this;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    public void setSeekRatio(float seekRatio) {
        mSeekRatio = seekRatio;
    }

    /**
     * Kept but never read here; in the library it locks landscape while in full screen.
     */
    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setShowDragProgressTextOnSeekBar(boolean showDragProgressTextOnSeekBar) {
        mShowDragProgressTextOnSeekBar = showDragProgressTextOnSeekBar;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
    }

    /**
     * Only stored. Nothing here ever calls onProgress, whereas the library reports progress while
     * playing.
     */
    public void setGSYVideoProgressListener(GSYVideoProgressListener videoProgressListener) {
        mGSYVideoProgressListener = videoProgressListener;
    }
}
