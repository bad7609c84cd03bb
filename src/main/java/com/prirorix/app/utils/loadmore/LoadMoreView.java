/*
 * Builds its spinner and label in code and keeps the current state in a field. It moves between
 * states through hide and the private show. LoadMoreHelper reads getState and relies on
 * performClick rejecting taps that are not idle.
 */
package com.prirorix.app.utils.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The load-more footer: hidden, idle ("点击加载更多", the only state in which a tap reaches the
 * click listener), loading (spinner) or no more data. Used in layouts below a list and as the
 * footer item LoadMoreHelper adds to a RecyclerView.
 */
public class LoadMoreView extends LinearLayout {

    public static final int STATE_HIDE = 0;
    public static final int STATE_IDLE = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_NO_MORE = 3;

    private final ProgressBar progressBar;
    private final TextView textView;
    /**
     * The constructor ends with hide(), so the footer takes no space until a state is shown.
     */
    private int state = STATE_HIDE;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The padding is 12 dp above and below. dp() truncates, so at density 2.625 this is 31 px.
        int padding = dp(12);
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LayoutParams barParams = new LayoutParams(dp(18), dp(18));
        barParams.rightMargin = dp(8);
        addView(progressBar, barParams);
        textView = new TextView(context);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        hide();
    }

    /**
     * Converts dp to pixels for this view's display density.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void hide() {
        state = STATE_HIDE;
        // GONE, not INVISIBLE, so a hidden footer takes no height in the list.
        setVisibility(GONE);
    }

    /**
     * Shown and waiting for a tap to load the next page.
     */
    public void showIdle() {
        show(STATE_IDLE, false, "点击加载更多");
    }

    public void showLoading() {
        show(STATE_LOADING, true, "正在加载...");
    }

    public void showNoMore() {
        show(STATE_NO_MORE, false, "没有更多了");
    }

    private void show(int newState, boolean loading, CharSequence text) {
        state = newState;
        // Only the loading state shows the spinner, and every shown state makes the whole view
        // VISIBLE again after hide.
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        textView.setText(text);
        setVisibility(VISIBLE);
    }

    public int getState() {
        return state;
    }

    /**
     * Taps while loading, at the end or hidden do nothing.
     */
    @Override
    public boolean performClick() {
        // A tap reaches the click listener through performClick, so returning false here drops it
        // before onFooterClick runs.
        if (state != STATE_IDLE) {
            return false;
        }
        return super.performClick();
    }

    public void setTopMargin(int margin) {
        marginParams().topMargin = margin;
        requestLayout();
    }

    public void setBottomMargin(int margin) {
        marginParams().bottomMargin = margin;
        requestLayout();
    }

    private MarginLayoutParams marginParams() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Parameters without margins are replaced by MarginLayoutParams that keep the old width
        // and height. With no parameters yet, full width and wrap height are used.
        if (!(params instanceof MarginLayoutParams)) {
            params = params == null
                    ? new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new MarginLayoutParams(params);
            setLayoutParams(params);
        }
        return (MarginLayoutParams) params;
    }
}
