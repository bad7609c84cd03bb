/*
 * Shows the titles for one tag as a paged two-column grid inside a NestedScrollView. A status
 * layout covers the loading, empty and error states, and a footer loads the next page when tapped.
 * The tag arrives as a Pair in the fragment arguments: its first value goes into the title, and
 * its second is passed to BangumiDataUtils.loadAirtimeList along with the page number. onViewReady
 * builds the toolbar, sets up the views and starts the first load, and each page's results are
 * appended to the adapter. The fragment registers on the EventBus in onViewReady and unregisters
 * in onDestroy, and it recolours the list and toolbar on theme colour events.
 */
package com.prirorix.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirorix.app.R;
import com.prirorix.app.ui.view.TitleX;
import com.prirorix.app.ui.view.stubholder.HomeAirtimeInnerAdapter;
import com.prirorix.app.ui.view.StatusLayout;
import com.prirorix.app.utils.loadmore.LoadMoreView;
import com.prirorix.app.utils.source.BangumiDataUtils;
import com.prirorix.app.utils.ThemeColors;
import com.prirorix.app.utils.LogUtils;

import java.util.List;

import io.reactivex.disposables.Disposable;

import kotlin.Pair;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;

import app.model2.IntValue;

public class BangumiTagDetailFragment extends BaseNormalFragment implements MovieInfoCallback {

    @BindView(R.id.recycler_view)
    RecyclerView rvBangumiTagDetail;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.load_more_view)
    LoadMoreView loadMoreView;

    /**
     * Created in initEmptyView, which must run before any request because the request callbacks
     * call into it.
     */
    private StatusLayout emptyStateHelper;
    private HomeAirtimeInnerAdapter adapter;
    /**
     * 1-based number of the most recently requested page.
     */
    private int currentPage = 1;
    /**
     * The second value is the key sent with every request; an empty second value makes requestPage
     * show the empty state without requesting anything.
     */
    private Pair<String, String> requestParams;


    /**
     * Retry action of the status layout: clears the list and reloads page 1 with the full-screen
     * loading state.
     */
    private void refreshOnClick(View v) {
        refresh(true);
    }

    /**
     * A non-empty page is appended and the footer returns to idle so the next page can be
     * requested.
     */
    private void showResults(List infoList) {
        if (infoList != null && infoList.size() > 0) {
            adapter.appendItems(infoList);
            loadMoreView.showIdle();
            emptyStateHelper.showContent();
        } else {
            // An empty page with nothing shown yet means no data at all; with items already shown
            // it means the last page was passed, and the footer says there is no more.
            if (adapter.getItemCount() <= 0) {
                emptyStateHelper.showError();
                loadMoreView.hide();
            } else {
                loadMoreView.showNoMore();
            }

        }


    }

    // Shows the load-more footer while scrolling down, once content is displayed
    private void handleScroll(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Ignores the top position, so the footer is not revealed while the view sits unscrolled.
        if (scrollY <= 0) {
            return;
        }
        // canScrollVertically(1) is true while content remains below. The footer is shown only if
        // it is hidden and the list content is showing, so it never appears over the empty or
        // error states.
        if (scrollView.canScrollVertically(1)) {
            if (loadMoreView.getVisibility() != View.VISIBLE && emptyStateHelper.isContent()) {
                loadMoreView.showIdle();
            }
        }
    }

    private void initEmptyView() {
        emptyStateHelper = StatusLayout.attach(getActivity(), rvBangumiTagDetail)
                .setActionVisible(true)
                .setActionListener(this::refreshOnClick)
                .setCloseVisible(false)
                .setTitle(getString(R.string.no_movie_data));
    }

    private void initLoadMore() {
        // Stays hidden until showResults brings it back after the first page arrives.
        loadMoreView.hide();
        loadMoreView.setOnClickListener(this::onLoadMore);
    }

    /**
     * With no items the empty state replaces the list. Otherwise the page number steps back and
     * the footer goes back to its loading-more state, so a tap asks for the failed page again.
     */
    private void onLoadError(Throwable e) {
        if (adapter.getItemCount() <= 0) {
            emptyStateHelper.showEmpty();
            loadMoreView.hide();

        } else {
            // Example: after page 2 has loaded, a tap moves currentPage to 3; if page 3 fails, it
            // goes back to 2 and the next tap asks for 3 again.
            currentPage--;
            loadMoreView.showIdle();
        }
        LogUtils.logCrash(e);
    }

    private void refresh(boolean force) {
        // A forced refresh clears the list first; without force, the results of page 1 are
        // appended after the items already shown.
        if (force) {
            adapter.clear();
        }
        currentPage = 1;
        requestPage(currentPage, force);
    }


    private void onLoadMore(View v) {
        loadMoreView.showLoading();
        // Incremented before the request; onLoadError decrements it if this page fails.
        currentPage++;
        requestPage(currentPage, false);
    }

    private void onBackClicked(View v) {
        getActivity().finish();
    }

    private void initScrollListener() {
        scrollView.setOnScrollChangeListener(this::handleScroll);
    }

    private void initRecyclerView() {
        // Nested scrolling is off so the outer NestedScrollView does all the scrolling while the
        // grid lays out every item inside it.
        rvBangumiTagDetail.setLayoutManager(new GridLayoutManager(activity, 2));
        rvBangumiTagDetail.setNestedScrollingEnabled(false);
        // The adapter is assigned here, and this must happen before refresh(true) because
        // showResults and onLoadError read it.
        rvBangumiTagDetail.setAdapter(adapter = new HomeAirtimeInnerAdapter());
    }

    /**
     * Runs on subscribe, before any result arrives. Only page 1 changes the status: the footer is
     * hidden, and the full-screen loading state appears only on a forced refresh. Later pages keep
     * the list visible while the footer shows loading.
     */
    private void onRequestStart(int page, boolean force, Disposable disposable) {
        if (page == 1) {
            loadMoreView.hide();
            if (force) {
                emptyStateHelper.showLoading();
            }
        }
    }


    private void requestPage(int page, boolean force) {
        // With an empty key, no request is made and currentPage stays where the caller left it.
        if(TextUtils.isEmpty(requestParams.getSecond())){
            emptyStateHelper.showEmpty();
           return;
        }
        // The subscription is passed to addDisposable; results go to showResults and errors go to
        // onLoadError.
        addDisposable(BangumiDataUtils.getInstance()
                .loadAirtimeList(requestParams.getSecond(), page)
                .doOnSubscribe(disposable ->
                        onRequestStart(page, force, disposable)
                )
                .subscribe(this::showResults,
                        this::onLoadError));
    }

    @Override
    public String getTitle() {
        // The pair's first value followed by a fixed Chinese suffix meaning "tag details".
        return requestParams.getFirst() + " 标签详情";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bangumi_tag_detail;
    }

    @Override
    protected void parseArguments(Bundle arguments) {
        // The arguments must carry a Pair under this key, because getTitle() and requestPage()
        // dereference it.
        requestParams = (Pair<String, String>) arguments.getSerializable("bangumi_detail_data");
    }


    @Override
    public void onDestroy() {
        // Balances the register call in onViewReady, so no theme events reach this fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onThemeColorEvent(IntValue colorValue) {
        // Rebinds every item so it picks up the new theme colour, then reapplies the colour to the
        // status bar and toolbar.
        adapter.notifyDataSetChanged();
        TitleX.newBuilder().statusBarColor(ThemeColors.getThemeColor()).backgroundColor(ThemeColors.getThemeColor()).build(this).applyOnMainThread();
    }

    @Override
    protected void onViewReady(View contentView) {
        EventBus.getDefault().register(this);
        TitleX.newBuilder().excludeStatusBar(false)
                .statusBarColor(ThemeColors.getThemeColor())
                .backgroundColor(ThemeColors.getThemeColor())
                .middleTextStr(getTitle())
                .middleTextColor(0xFFFFFFFF)
                .showDefaultLeftBackWhite(true)
                .leftClick(this::onBackClicked)
                .build(this).applyOnMainThread();
        // The status layout and adapter must exist before refresh(true), which shows the loading
        // state and later appends results to the adapter.
        initEmptyView();
        initRecyclerView();
        initScrollListener();
        initLoadMore();
        refresh(true);
    }
}
