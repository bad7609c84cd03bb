/*
 * Shows a two-column grid of airtime entries, filtered by a category tag, a year and a month that
 * the user picks from three horizontal label rows. Each pick stores its label and calls
 * refreshData, which drops pending requests, resets to page 1 and asks
 * BangumiDataUtils.loadAirtime for the filtered list. Results go to handleData or handleError,
 * which switch the StatusLayout between its loading, content, empty and error views and set the
 * load-more footer. Later pages load when the footer is tapped, and scrolling reveals the footer.
 * The fragment registers with EventBus in onViewReady and unregisters in onDestroy, redrawing
 * itself on theme-colour events in between.
 */
package com.prirorix.app.ui.fragment;

import android.graphics.Color;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirorix.app.R;
import com.prirorix.app.ui.adapter.HomeCategoryAdapter;
import com.prirorix.app.ui.view.TitleX;
import com.prirorix.app.ui.view.stubholder.HomeAirtimeInnerAdapter;
import com.prirorix.app.ui.view.StatusLayout;
import com.prirorix.app.utils.loadmore.LoadMoreView;
import com.prirorix.app.utils.source.BangumiDataUtils;
import com.prirorix.app.utils.ThemeColors;
import com.prirorix.app.utils.LogUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;

import app.model2.IntValue;

public class MovieAirtimeFragment extends BaseNormalFragment implements MovieInfoCallback {

    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    /**
     * Wraps the grid and is created in initStateHelper; onScrolled, onRequestStart, handleData and
     * handleError all read it, so it must exist before the first load.
     */
    private StatusLayout stateHelper;

    @BindView(R.id.load_more_view)
    LoadMoreView loadMoreView;
    @BindView(R.id.rv_tags)
    RecyclerView rvTags;
    @BindView(R.id.rv_years)
    RecyclerView rvYears;
    @BindView(R.id.rv_months)
    RecyclerView rvMonths;
    @BindView(R.id.rv_detail_airtime)
    RecyclerView rvDetailAirtime;


    private HomeCategoryAdapter       tagAdapter;
    private HomeCategoryAdapter       yearAdapter;
    private HomeCategoryAdapter       monthAdapter;
    private HomeAirtimeInnerAdapter   airtimeAdapter;


    /**
     * Filters are kept as display labels, e.g. tag "动漫 · 剧场版", month "3月"; loadPage splits and
     * strips them into request parameters.
     */
    private String selectedTag;
    private String selectedYear;
    private String selectedMonth;

    /**
     * Last page requested: onLoadMoreClick raises it before loading, handleError lowers it on
     * failure, refreshData resets it to 1.
     */
    private int     currentPage    = 1;
    /**
     * Set by refreshData so the first non-empty result replaces the list; handleData then clears
     * it and later pages append.
     */
    private boolean replaceOnLoad  = false;

    /**
     * Each label needs text on both sides of " · ", because loadPage reads parts 0 and 1 of the
     * split.
     */
    private static final String[] tagNames   = {"影视剧 · 全部", "影视剧 · 国产剧", "影视剧 · 欧美剧", "影视剧 · 日本剧", "动漫 · 全部", "动漫 · 剧场版", "动漫 · tv番剧", "动漫 · ova作品",};
    /**
     * Computed once when the class loads: the current and the next year, each with the 年 suffix,
     * so index 0 equals the selectedYear set in onViewReady.
     */
    private static final String[] yearNames  = {Calendar.getInstance().get(Calendar.YEAR) + "年", Calendar.getInstance().get(Calendar.YEAR) + 1 + "年"};
    private static final String[] monthNames = {"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月",};


    @Override
    public String getTitle() {
        return "排期表";
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any IntValue posted on the default bus lands here; the adapters are redrawn and the title
     * bar is rebuilt with the current theme colour.
     */
    @Subscribe
    public void onThemeColorEvent(IntValue event) {
        tagAdapter.notifyDataSetChanged();
        yearAdapter.notifyDataSetChanged();
        monthAdapter.notifyDataSetChanged();
        airtimeAdapter.notifyDataSetChanged();

        TitleX.newBuilder()
                .statusBarColor(ThemeColors.getThemeColor())
                .backgroundColor(ThemeColors.getThemeColor())
                .build(this).applyOnMainThread();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_airtime;
    }

    @Override
    protected void onViewReady(View view) {

        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        TitleX.newBuilder()
                .excludeStatusBar(false)
                .statusBarColor(ThemeColors.getThemeColor())
                .backgroundColor(ThemeColors.getThemeColor())
                .middleTextStr(getTitle())
                .middleTextColor(Color.WHITE)
                .showDefaultLeftBackWhite(true)
                .leftClick(this::onBackClick)
                .build(this).applyOnMainThread();


        // Calendar.MONTH counts from 0, so in March it gives 2, plus 1 makes "3月", which is
        // monthNames[2], the position handed to the month adapter.
        selectedTag = tagNames[0];
        selectedYear = Calendar.getInstance().get(Calendar.YEAR) + "年";
        selectedMonth = Calendar.getInstance().get(Calendar.MONTH) + 1 + "月";

        // Order matters: stateHelper and airtimeAdapter must exist before refreshData clears the
        // grid and shows loading.
        initStateHelper();
        initRecyclerViews();
        bindScrollListener();
        bindLoadMore();

        refreshData(true);
    }


    private void onRetryClick(View view) {
        refreshData(true);
    }
    private void onBackClick(View view) {
        getActivity().finish();
    }



    private void initStateHelper() {
        stateHelper = StatusLayout.attach(getActivity(), rvDetailAirtime)
                .setActionVisible(true).setActionListener(this::onRetryClick)
                .setCloseVisible(false)
                .setTitle(getString(R.string.empty_content));
    }

    private void initRecyclerViews() {
        // Horizontal rows refuse vertical scrolling so vertical drags reach the outer
        // NestedScrollView.
        rvTags.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvYears.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvMonths.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        tagAdapter = new HomeCategoryAdapter(Arrays.asList(tagNames), 0);
        rvTags.setAdapter(tagAdapter);
        yearAdapter = new HomeCategoryAdapter(Arrays.asList(yearNames), 0);
        rvYears.setAdapter(yearAdapter);
        // The current month label is always among the twelve, so indexOf never returns -1 here.
        monthAdapter = new HomeCategoryAdapter(Arrays.asList(monthNames), Arrays.asList(monthNames).indexOf(selectedMonth));
        rvMonths.setAdapter(monthAdapter);

        rvDetailAirtime.setLayoutManager(new GridLayoutManager(activity, 2));
        // The grid scrolls as part of the outer NestedScrollView, whose offset onScrolled watches.
        rvDetailAirtime.setNestedScrollingEnabled(false);
        airtimeAdapter = new HomeAirtimeInnerAdapter();
        rvDetailAirtime.setAdapter(airtimeAdapter);

        // Every pick stores the label and reloads from page 1 with the loading view; the position
        // is ignored.
        tagAdapter.setOnItemClickListener((position, tag) -> onTagSelected(position, tag));
        yearAdapter.setOnItemClickListener((position, year) -> onYearSelected(position, year));
        monthAdapter.setOnItemClickListener((position, month) -> onMonthSelected(position, month));
    }

    private void onTagSelected(int position, String tag) {
        selectedTag = tag;
        refreshData(true);
    }

    private void onYearSelected(int position, String year) {
        selectedYear = year;
        refreshData(true);
    }
    private void onMonthSelected(int position, String month) {
        selectedMonth = month;
        refreshData(true);
    }


    private void bindScrollListener() {
        this.scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, x, y, oldX, oldY) -> {
            this.onScrolled(v, x, y, oldX, oldY);
        });
    }

    // Reveals the load-more footer while scrolling once content is shown.
    private void onScrolled(NestedScrollView view, int x, int y, int oldX, int oldY) {
        // The footer is left alone at the top, when nothing more can scroll downward, when it is
        // already visible, or when the grid is not in the content state.
        if (y <= 0 || !view.canScrollVertically(1) || loadMoreView.getVisibility() == View.VISIBLE || !stateHelper.isContent()) {
            return;
        }
        loadMoreView.showIdle();
    }

    private void bindLoadMore() {
        // Stays hidden until onScrolled or handleData shows it.
        loadMoreView.hide();
        this.loadMoreView.setOnClickListener(view -> this.onLoadMoreClick(view));
    }

    private void onLoadMoreClick(View view) {
        loadMoreView.showLoading();
        // Pre-increment: with page 1 listed this requests page 2; handleError steps it back if the
        // request fails.
        loadPage(++currentPage, false);
    }

    private void refreshData(boolean showLoading) {
        // A request still running for the old filters is dropped, so only this one fills the grid.
        clearDisposables();
        // The next non-empty result replaces the list instead of extending it.
        this.replaceOnLoad = true;
        if (showLoading) {
            // Only with showLoading is the grid emptied at once; otherwise old items stay until
            // the result replaces them.
            airtimeAdapter.clear();
        }
        currentPage = 1;
        loadPage(1, showLoading);
    }

    private void loadPage(final int page, final boolean showLoading) {
        // For tag "动漫 · 剧场版" the subject type comes from "动漫" and the category code from "剧场版";
        // "3月" is sent as "3". The Disposable is stored so clearDisposables can cancel it.
        addDisposable(BangumiDataUtils.getInstance().loadAirtime(BangumiDataUtils.getInstance().toSubjectType(selectedTag.split(" · ")[0]), BangumiDataUtils.getInstance().toCategoryCode(selectedTag.split(" · ")[1]), selectedYear.replace("年",""), selectedMonth.replace("月",""), page).doOnSubscribe(disposable -> this.onRequestStart(page, showLoading, disposable)).subscribe(data -> this.handleData(data), err -> handleError(err)));
    }

    /**
     * Runs through doOnSubscribe, so it acts when the request starts, before any result.
     */
    private void onRequestStart(int page, boolean showLoading, Disposable disposable) {
        // Later pages keep the spinner that onLoadMoreClick already showed.
        if (page == 1) {
            loadMoreView.hide();
            if (showLoading) {
                stateHelper.showLoading();
            }
        }
    }

    private void handleData(List airtimes) {
        // Three outcomes: items arrived, nothing arrived with an empty grid, or nothing more for a
        // grid that has items.
        if (airtimes != null && airtimes.size() > 0) {

            if (this.replaceOnLoad) {
                replaceOnLoad = false;
                airtimeAdapter.setItems(airtimes);
            } else {
                airtimeAdapter.appendItems(airtimes);
            }
            loadMoreView.showIdle();
            stateHelper.showContent();

        } else if (airtimeAdapter.getItemCount() <= 0) {
            stateHelper.showError();
            loadMoreView.hide();
        } else {
            // An empty later page means the list has ended.
            loadMoreView.showNoMore();
        }
    }

    /**
     * If nothing is listed, shows the empty state with retry. Otherwise keeps the list, steps the
     * page back and resets the footer, so a tap asks for the failed page again.
     */
    private void handleError(Throwable err) {
        if (airtimeAdapter.getItemCount() <= 0) {
            stateHelper.showEmpty();
            loadMoreView.hide();
        } else {
            currentPage--;
            loadMoreView.showIdle();
        }
        // The error is logged in both branches.
        LogUtils.logCrash(err);
    }
}
