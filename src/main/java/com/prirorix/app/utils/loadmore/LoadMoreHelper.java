/*
 * Holds the paging counters, while LoadMoreView shows the state. The footer's performClick ignores
 * taps unless the footer is idle, and that check is what stops a second tap during a load once
 * startLoading has run. currentPage changes only in finishLoading, setHasMore, setStartPage and
 * setMode.
 */
package com.prirorix.app.utils.loadmore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Click-to-load paging for a RecyclerView: adds a LoadMoreView footer after the list's adapter;
 * a tap on the idle footer asks the listener for the page after the last one finished (the start
 * page counts as already loaded, so the first tap gives startPage + 1). The caller reports the
 * outcome with startLoading / finishLoading / stopLoading / setHasMore.
 */
public class LoadMoreHelper {

    public interface OnLoadMoreListener {
        void onLoadMore(int page);
    }

    private final LoadMoreView footerView;
    private OnLoadMoreListener listener;
    /**
     * onFooterClick acts only in MODE_CLICK, so any other value stops taps from loading.
     */
    private int mode = LoadMoreMode.MODE_CLICK;
    private int startPage = 0;
    /**
     * The last page that finished loading.
     */
    private int currentPage = 0;
    /**
     * The page asked for by the last tap; it becomes currentPage when it finishes.
     */
    private int requestedPage = 0;
    private boolean hasMore = true;
    private boolean enabled = true;

    public LoadMoreHelper(Context context) {
        footerView = new LoadMoreView(context);
        // RecyclerView.LayoutParams make the footer a full-width list row. They also extend
        // MarginLayoutParams, so LoadMoreView's margin setters use them directly.
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerView.setOnClickListener(this::onFooterClick);
        footerView.showIdle();
    }

    public LoadMoreView getFooterView() {
        return footerView;
    }

    /**
     * The page already shown when paging starts; the first tap loads the one after it.
     */
    public void setStartPage(int startPage) {
        this.startPage = startPage;
        currentPage = startPage;
        requestedPage = startPage;
    }

    /**
     * Puts the footer after the adapter the RecyclerView already has.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        // Must run after the list's own adapter is set. Otherwise the RecyclerView gets only the
        // footer, and an adapter set later replaces it.
        RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter = recyclerView.getAdapter();
        FooterAdapter footerAdapter = new FooterAdapter();
        recyclerView.setAdapter(adapter == null ? footerAdapter : new ConcatAdapter(adapter, footerAdapter));
    }

    /**
     * Sets the mode and starts paging over from the start page, with load-more on again.
     */
    public void setMode(int mode) {
        this.mode = mode;
        currentPage = startPage;
        requestedPage = startPage;
        hasMore = true;
        enabled = true;
        footerView.showIdle();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    private void onFooterClick(View view) {
        if (!enabled || !hasMore || mode != LoadMoreMode.MODE_CLICK || listener == null) {
            return;
        }
        // Example: after setStartPage(1), the first tap asks for 2, and after finishLoading the
        // next tap asks for 3. Without startLoading the footer stays idle, so a second tap before
        // the result asks for 2 again.
        requestedPage = currentPage + 1;
        listener.onLoadMore(requestedPage);
    }

    public void startLoading() {
        if (enabled) {
            footerView.showLoading();
        }
    }

    /**
     * The requested page arrived and more may follow.
     */
    public void finishLoading() {
        // The requested page is committed even while the helper is disabled, so numbering stays
        // right if it is enabled later.
        currentPage = requestedPage;
        if (enabled && hasMore) {
            footerView.showIdle();
        }
    }

    /**
     * The request failed: the footer goes back to idle and the next tap asks for the same page.
     */
    public void stopLoading() {
        // Example: current is 2 and the request for 3 fails; requested drops back to 2, and the
        // next tap asks for 3 again.
        requestedPage = currentPage;
        if (enabled && hasMore) {
            footerView.showIdle();
        }
    }

    /**
     * Called when the requested page arrived; false: it was the last, the footer says so and
     * taps do nothing.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // Commits the page like finishLoading does. Calling both for one result is harmless,
        // because requestedPage is unchanged between them.
        currentPage = requestedPage;
        if (!enabled) {
            return;
        }
        if (hasMore) {
            footerView.showIdle();
        } else {
            footerView.showNoMore();
        }
    }

    /**
     * false: no more loads; the footer hides unless it already says there is no more.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            // A no-more footer stays visible, so the end of the list is still marked.
            if (footerView.getState() != LoadMoreView.STATE_NO_MORE) {
                footerView.hide();
            }
        } else if (hasMore) {
            footerView.showIdle();
        } else {
            footerView.showNoMore();
        }
    }

    private class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The one footer view is reused for every holder, and a view can have only one parent,
            // so it is first detached from any earlier parent.
            if (footerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) footerView.getParent()).removeView(footerView);
            }
            return new RecyclerView.ViewHolder(footerView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // Always one row, so the footer's slot stays even while the view is GONE.
            return 1;
        }
    }
}
