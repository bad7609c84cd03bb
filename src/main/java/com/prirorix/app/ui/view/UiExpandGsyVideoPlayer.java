/*
 * GSY player subclass whose layout adds cast, download, next-episode and select-episode views,
 * plus the time texts. init, which runs from the super constructor, looks these views up. Each
 * setter stores a flag, and applyVisibility then recomputes all six views from the five flags, so
 * the setters can be called in any order. Live mode overrides the download, episode and time views
 * but leaves the cast icon alone.
 */
package com.prirorix.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.prirorix.app.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The app's GSY player: the standard player with a cast icon, a download icon, "下一集" and "选集"
 * buttons, each shown only when asked for. Live TV mode hides the play times, the download icon
 * and both episode buttons, since a live stream has neither length nor episodes.
 */
public class UiExpandGsyVideoPlayer extends StandardGSYVideoPlayer {

    // Set in init, which the super constructor calls, so these fields take no initializer.
    private View dlnaIcon;
    private View downloadIcon;
    private View nextEpisodeButton;
    private View selectEpisodeButton;
    private View currentTimeText;
    private View totalTimeText;

    private boolean showDLNAIcon;
    private boolean showDownloadIcon;
    private boolean showNextIcon;
    private boolean showSelectEpisode;
    private boolean liveTVMode;

    public UiExpandGsyVideoPlayer(Context context) {
        super(context);
    }

    public UiExpandGsyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // The base player builds its views from this layout, so the ids looked up in init must
        // exist in it.
        return R.layout.video_layout_ui_expand;
    }

    @Override
    protected void init(Context context) {
        // The lookups come after super.init, which creates the player's views; before it they
        // would find nothing.
        super.init(context);
        dlnaIcon = findViewById(R.id.iv_dlna);
        downloadIcon = findViewById(R.id.iv_download);
        nextEpisodeButton = findViewById(R.id.tv_next_episode);
        selectEpisodeButton = findViewById(R.id.tv_select_episode);
        currentTimeText = findViewById(R.id.currentTimeText);
        totalTimeText = findViewById(R.id.totalTimeText);
    }

    /**
     * Leaves the full-screen window, back to the player in the page.
     */
    public void resetFullscreenLayout() {
        GSYVideoManager.backFromWindowFull(getContext());
    }

    public void setNextEpisodesListener(View.OnClickListener listener) {
        // The views exist as soon as the constructor returns, so these listeners can be set at any
        // time after construction.
        nextEpisodeButton.setOnClickListener(listener);
    }

    public void setSelectEpisodesListener(View.OnClickListener listener) {
        selectEpisodeButton.setOnClickListener(listener);
    }

    public void setShowDLNAIcon(boolean show) {
        showDLNAIcon = show;
        applyVisibility();
    }

    public void setShowDownloadIcon(boolean show) {
        showDownloadIcon = show;
        applyVisibility();
    }

    public void setShowNextIcon(boolean show) {
        showNextIcon = show;
        applyVisibility();
    }

    public void setShowSelectEpisode(boolean show) {
        showSelectEpisode = show;
        applyVisibility();
    }

    public void setLiveTVMode(boolean liveTVMode) {
        this.liveTVMode = liveTVMode;
        applyVisibility();
    }

    /**
     * Until a setter runs, the views keep the visibility given in the layout.
     */
    private void applyVisibility() {
        // Cast stays available for live streams, so liveTVMode does not affect it.
        dlnaIcon.setVisibility(showDLNAIcon ? VISIBLE : GONE);
        // Example: showDownloadIcon true with liveTVMode true still hides the icon; turning live
        // mode off later shows it again without calling setShowDownloadIcon.
        downloadIcon.setVisibility(showDownloadIcon && !liveTVMode ? VISIBLE : GONE);
        nextEpisodeButton.setVisibility(showNextIcon && !liveTVMode ? VISIBLE : GONE);
        selectEpisodeButton.setVisibility(showSelectEpisode && !liveTVMode ? VISIBLE : GONE);
        currentTimeText.setVisibility(liveTVMode ? GONE : VISIBLE);
        totalTimeText.setVisibility(liveTVMode ? GONE : VISIBLE);
    }
}
