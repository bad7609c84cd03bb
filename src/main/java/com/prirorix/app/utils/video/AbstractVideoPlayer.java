/*
 * Shared base for the fragment video players. It stores the play data, wraps the subclass's
 * content view in a StatusLayout that switches between loading, content and an empty state with a
 * clickable tip, and holds one pending task until the views exist. Subclasses supply
 * createContentView, initViews and initPlayer: onViewReady calls createContentView and then
 * initViews, while setPlayData calls initPlayer.
 */
package com.prirorix.app.utils.video;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.prirorix.app.bean.PlayPagePartsBean;
import com.prirorix.app.ui.fragment.BaseNormalFragment;
import com.prirorix.app.ui.view.PlainLinkSpan;
import com.prirorix.app.ui.view.StatusLayout;

public abstract class AbstractVideoPlayer extends BaseNormalFragment implements VideoPlayer {
    protected PlayPagePartsBean playBean;
    protected String title;
    protected boolean autoPlay;
    /**
     * Set only in onViewReady; until then runPendingTask leaves the task waiting.
     */
    protected boolean viewCreated;
    protected StatusLayout overlay;
    /**
     * Holds a single task: a new one assigned before the views exist replaces the one that was
     * waiting.
     */
    protected Runnable pendingTask;

    /**
     * Package-private, so only classes in this package can extend it.
     */
    AbstractVideoPlayer() {}

    @Override
    public void setPlayData(String title, boolean autoPlay, PlayPagePartsBean bean) {
        this.title = title;
        this.autoPlay = autoPlay;
        this.playBean = bean;
        // Fields are stored first so initPlayer sees the new data; it runs on every call.
        initPlayer();
    }

    /**
     * setPlayData calls this without checking viewCreated, so it can run before onViewReady has
     * built the views.
     */
    abstract void initPlayer();

    @Override
    public void setLinkSpans(PlainLinkSpan linkSpan1, PlainLinkSpan linkSpan2) {
        // Before onViewReady the overlay is null and the spans are dropped, not kept for later.
        if (overlay != null) {
            String link_tip = getResources().getString(2131952101);
            SpannableStringBuilder tipBuilder = new SpannableStringBuilder(link_tip);
            if (linkSpan1 != null) {
                // Offsets are fixed positions in the tip string, so editing that string means
                // moving them; an end past its length throws.
                tipBuilder.setSpan(linkSpan1, 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (linkSpan2 != null) {
                // EXCLUSIVE_INCLUSIVE lets text inserted right at offset 16 join the second link,
                // while the first link takes in nothing at either end.
                tipBuilder.setSpan(linkSpan2, 11, 16, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            overlay.setLinkTextClickable(tipBuilder, true);
            // Replaces the loading state with the tip, so the links become visible and clickable.
            overlay.showEmpty();
        }
    }

    @Override
    protected void onViewReady(View rootView) {
        // attach wraps the subclass's content view, so createContentView runs before initViews.
        overlay = StatusLayout.attach(activity, createContentView());
        overlay.showLoading();
        // Set after the overlay exists and before initViews, so a task run from initViews finds
        // the overlay.
        viewCreated = true;
        initViews(rootView);
    }

    protected abstract void initViews(View rootView);

    @Override
    public void runPendingTask() {
        if (viewCreated && pendingTask != null) {
            pendingTask.run();
            // Cleared after running, so each assigned task runs at most once; before the view
            // exists it waits.
            pendingTask = null;
        }
    }

    abstract View createContentView();

    @Override
    public void showOverlay() {
        if (overlay != null)
            overlay.showLoading();
    }
    @Override
    public void hideOverlay() {
        if (overlay != null)
            overlay.showContent();
    }
}
