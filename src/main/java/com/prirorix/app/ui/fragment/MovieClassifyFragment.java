/*
 * Shows a classification screen: six horizontal filter rows above a paged movie list filled from
 * DouBanDataUtils.loadClassify. onViewReady sets default filters, builds the status layout, rows,
 * scroll listener and footer, then calls reload. Each row tap stores the chosen label and calls
 * reload, which cancels running requests, resets the offset and asks for the first block.
 * onDataLoaded either replaces or appends depending on pendingReset, while each footer tap asks
 * for the next block of 20. State is shared through the selected-label fields, pageOffset and
 * pendingReset, all touched from these callbacks.
 */
package com.prirorix.app.ui.fragment;

import android.graphics.Color;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirorix.app.R;
import com.prirorix.app.ui.adapter.DouBanClassifyLinearAdapter;
import com.prirorix.app.ui.adapter.HomeCategoryAdapter;
import com.prirorix.app.ui.view.TitleX;
import com.prirorix.app.ui.view.StatusLayout;
import com.prirorix.app.utils.loadmore.LoadMoreView;
import com.prirorix.app.utils.source.commonjsoup.CommonDouBanClassifyDataBean;
import com.prirorix.app.utils.source.commonjsoup.CommonMovieMessageInfoByDouBanBean;
import com.prirorix.app.utils.source.DouBanDataUtils;
import com.prirorix.app.utils.ThemeColors;
import com.prirorix.app.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;

import app.model2.IntValue;

public class MovieClassifyFragment extends BaseNormalFragment implements MovieInfoCallback
{
    /**
     * Index 0 of each label array is the default picked by initDefaultFilters, and it contains
     * "全部" so that buildFilterSummary leaves it out of the request.
     */
    private static final String[] FORM_NAMES =
            {"全部", "电影", "电视剧", "综艺", "动漫", "纪录片", "短片"};
    private static final String[] CATEGORY_NAMES =
            {
                    "全部", "剧情", "喜剧", "动作", "爱情", "科幻", "动画", "悬疑", "惊悚", "恐怖",
                    "犯罪", "同性", "音乐", "歌舞", "传记", "历史", "战争", "西部", "奇幻", "冒险",
                    "灾难", "武侠", "情色"
            };
    private static final String[] REGION_NAMES =
            {
                    "全部", "中国大陆", "美国", "中国香港", "中国台湾", "日本", "韩国", "英国",
                    "法国", "德国", "意大利", "西班牙", "印度", "泰国", "俄罗斯", "伊朗",
                    "加拿大", "澳大利亚", "爱尔兰", "瑞典", "巴西", "丹麦"
            };
    private static final String[] YEAR_NAMES =
            {
                    "全部", "2024", "2023", "2022", "2021", "2020", "2019", "2018", "2010年代",
                    "2000年代", "90年代", "80年代", "70年代", "60年代", "更早"
            };
    private static final String[] FEATURE_NAMES =
            {
                    "全部", "经典", "青春", "文艺", "搞笑", "励志", "魔幻", "感人", "女性", "黑帮"
            };
    /**
     * LinkedHashMap keeps insertion order, so the sort row lists the keys in the order put below
     * and the first key becomes the default; the keys are shown, the values are what loadPage
     * sends.
     */
    private static final Map<String, String> SORT_TAG_MAP = new LinkedHashMap<>(4);

    static
    {
        SORT_TAG_MAP.put("近期热门", "U");
        SORT_TAG_MAP.put("标记最多", "T");
        SORT_TAG_MAP.put("评分最高", "S");
        SORT_TAG_MAP.put("最新上映", "R");
    }

    @BindView(R.id.sv_content)
    NestedScrollView scrollView;
    @BindView(R.id.lmv)
    LoadMoreView loadMoreView;
    @BindView(R.id.rv_form)
    RecyclerView rvForm;
    @BindView(R.id.rv_category)
    RecyclerView rvCategory;
    @BindView(R.id.rv_region)
    RecyclerView rvRegion;
    @BindView(R.id.rv_year)
    RecyclerView rvYear;
    @BindView(R.id.rv_feature)
    RecyclerView rvFeature;
    @BindView(R.id.rv_sort_tag)
    RecyclerView rvSortTag;
    @BindView(R.id.rv_detail_recommend)
    RecyclerView rvDetailRecommend;

    /**
     * Offset of the last block requested: reload sets it to 0, each footer tap adds 20 and a
     * failed later page subtracts 20.
     */
    private int pageOffset = 0;
    private String selectedForm;
    private String selectedCategory;
    private String selectedRegion;
    private String selectedYear;
    private String selectedFeature;
    private String selectedSortTag;
    /**
     * Set by reload so the next non-empty response replaces the list instead of appending; it is
     * cleared only when such a response arrives.
     */
    private boolean pendingReset;
    private StatusLayout detailHelper;

    private HomeCategoryAdapter formAdapter;
    private HomeCategoryAdapter categoryAdapter;
    private HomeCategoryAdapter regionAdapter;
    private HomeCategoryAdapter yearAdapter;
    private HomeCategoryAdapter featureAdapter;
    private HomeCategoryAdapter sortTagAdapter;
    private DouBanClassifyLinearAdapter detailAdapter;

    /**
     * Wires each filter row to its label list and to a handler that stores the tapped label and
     * reloads; the result list gets a vertical manager and its own adapter.
     */
    private void setupRecyclerViews()
    {
        // Returning false stops the row from scrolling vertically, so vertical drags are left to
        // the enclosing NestedScrollView.
        rvForm.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        {
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        });
        rvCategory.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        {
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        });
        rvRegion.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        {
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        });
        rvYear.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        {
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        });
        rvFeature.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        {
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        });
        rvSortTag.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        {
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        });
        rvForm.setAdapter(formAdapter = new HomeCategoryAdapter(Arrays.asList(FORM_NAMES), 0));
        rvCategory.setAdapter(categoryAdapter = new HomeCategoryAdapter(Arrays.asList(CATEGORY_NAMES), 0));
        rvRegion.setAdapter(regionAdapter = new HomeCategoryAdapter(Arrays.asList(REGION_NAMES), 0));
        rvYear.setAdapter(yearAdapter = new HomeCategoryAdapter(Arrays.asList(YEAR_NAMES), 0));
        rvFeature.setAdapter(featureAdapter = new HomeCategoryAdapter(Arrays.asList(FEATURE_NAMES), 0));
        // The keys are copied into a list in insertion order, so row position 0 matches the
        // default sort chosen in initDefaultFilters.
        rvSortTag.setAdapter(sortTagAdapter = new HomeCategoryAdapter(new ArrayList<>(SORT_TAG_MAP.keySet()), 0));
        rvDetailRecommend.setLayoutManager(new LinearLayoutManager(activity));
        // With nested scrolling off, the list moves with the NestedScrollView, whose scroll events
        // drive the load-more footer in onScrollChanged.
        rvDetailRecommend.setNestedScrollingEnabled(false);
        rvDetailRecommend.setAdapter(detailAdapter = new DouBanClassifyLinearAdapter());
        formAdapter.setOnItemClickListener(this::onFormSelected);
        categoryAdapter.setOnItemClickListener(this::onCategorySelected);
        regionAdapter.setOnItemClickListener(this::onRegionSelected);
        yearAdapter.setOnItemClickListener(this::onYearSelected);
        featureAdapter.setOnItemClickListener(this::onFeatureSelected);
        sortTagAdapter.setOnItemClickListener(this::onSortTagSelected);
    }

    /**
     * The offset is passed through to onRequestStart so only the first page (offset 0) resets the
     * footer.
     */
    private void loadPage(int offset, boolean showLoading)
    {
        // The sort value is looked up from the selected label, and the subscription is kept
        // through addDisposable so reload can cancel it with clearDisposables.
        addDisposable(DouBanDataUtils.loadClassify(SORT_TAG_MAP.get(selectedSortTag), buildFilterSummary(), offset)
                .doOnSubscribe(disposable -> onRequestStart(offset, showLoading, disposable))
                .subscribe(this::onDataLoaded, this::onLoadError));
    }

    private void setupLoadMore()
    {
        loadMoreView.hide();
        loadMoreView.setOnClickListener(this::onLoadMoreClick);
    }

    private void onFeatureSelected(int position, String item)
    {
        selectedFeature = item;
        reload(true);
    }

    // Joins the selected filters with commas, leaving out every "全部" choice
    private String buildFilterSummary()
    {
        List<String> list = new ArrayList<>();
        list.add(selectedForm);
        list.add(selectedCategory);
        list.add(selectedRegion);
        list.add(selectedYear);
        list.add(selectedFeature);

        // Walks from the end so removing an element does not shift indexes not yet visited;
        // contains, not equals, drops any label holding "全部".
        for (int i = list.size() - 1; i >= 0; i--)
        {
            if (list.get(i).contains("全部"))
            {
                list.remove(i);
            }
        }

        // List.toString joins with ", ", so form "电影" and category "喜剧" with the rest left at
        // default give "电影, 喜剧"; all defaults give an empty string.
        return list.toString().replace("[", "").replace("]", "");
    }

    private void setupDetailHelper()
    {
        // The status layout wraps the result list; its action button runs onRetryClick, which
        // reloads with the current filters.
        detailHelper = StatusLayout.attach(getActivity(), rvDetailRecommend)
                .setActionVisible(true)
                .setActionListener(this::onRetryClick)
                .setCloseVisible(false)
                .setTitle(getString(R.string.check_network));
    }

    /**
     * The disposable parameter is not used.
     */
    private void onRequestStart(int offset, boolean showLoading, Disposable disposable)
    {
        // Later pages leave the list and status view as they are, since onLoadMoreClick has
        // already switched the footer to loading.
        if (offset == 0)
        {
            loadMoreView.hide();

            if (showLoading)
            {
                detailHelper.showLoading();
            }
        }

    }

    private void initDefaultFilters()
    {
        selectedForm = FORM_NAMES[0];
        selectedCategory = CATEGORY_NAMES[0];
        selectedRegion = REGION_NAMES[0];
        selectedYear = YEAR_NAMES[0];
        selectedFeature = FEATURE_NAMES[0];
        // Takes the first key put into the map, matching position 0 of the sort row.
        selectedSortTag = SORT_TAG_MAP.entrySet().iterator().next().getKey();
    }

    private void onScrollChanged(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
    {
        // Shows the idle footer only when the view is scrolled away from the top, can still scroll
        // further down, the footer is not already visible and the status layout is showing
        // content.
        if (scrollY > 0 && scrollView.canScrollVertically(1) && loadMoreView.getVisibility() != View.VISIBLE && detailHelper.isContent())
        {
            loadMoreView.showIdle();
        }
    }

    private void onLoadMoreClick(View view)
    {
        loadMoreView.showLoading();
        // The offset moves before the request: after the first page, the first tap asks for 20 and
        // the second for 40.
        pageOffset += 20;
        loadPage(pageOffset, false);
    }

    private void onCategorySelected(int position, String item)
    {
        selectedCategory = item;
        reload(true);
    }

    private void onRegionSelected(int position, String item)
    {
        selectedRegion = item;
        reload(true);
    }

    private void onFormSelected(int position, String item)
    {
        selectedForm = item;
        reload(true);
    }

    private void onDataLoaded(CommonDouBanClassifyDataBean dataBean)
    {
        List<CommonMovieMessageInfoByDouBanBean> list = dataBean.getData();

        // A null or empty page falls through to the branches below.
        if (list != null && list.size() > 0)
        {
            if (pendingReset)
            {
                pendingReset = false;
                detailAdapter.replaceMovies(list);
            }
            else
            {
                detailAdapter.appendMovies(list);
            }

            loadMoreView.showIdle();
            detailHelper.showContent();
        }
        else if (detailAdapter.getItemCount() <= 0)
        {
            detailHelper.showEmpty();
            loadMoreView.hide();
        }
        else
        {
            // Items already shown stay, and the footer reports there is nothing more.
            loadMoreView.showNoMore();
        }
    }

    private void onLoadError(Throwable t)
    {
        // When nothing is on screen the whole area switches to a status view. Otherwise the offset
        // steps back and only the footer is restored, so tapping it retries the same block.
        if (detailAdapter.getItemCount() <= 0)
        {
            detailHelper.showError();
            loadMoreView.hide();
        }
        else
        {
            // A tap that failed at offset 40 sets it back to 20, so the next tap asks for 40
            // again.
            pageOffset -= 20;
            loadMoreView.showIdle();
        }

        // Every error is logged, whichever branch ran.
        LogUtils.logCrash(t);
    }

    private void onSortTagSelected(int position, String item)
    {
        selectedSortTag = item;
        reload(true);
    }

    private void onYearSelected(int position, String item)
    {
        selectedYear = item;
        reload(true);
    }

    private void reload(boolean showLoading)
    {
        // A request still running for the old filters is dropped, so only this one fills the list.
        clearDisposables();
        pendingReset = true;

        if (showLoading)
        {
            // The list is emptied only when a loading view will cover it; otherwise the old items
            // stay until replaceMovies swaps them.
            detailAdapter.clear();
        }

        pageOffset = 0;
        loadPage(0, showLoading);
    }

    private void setupScrollListener()
    {
        scrollView.setOnScrollChangeListener(this::onScrollChanged);
    }

    private void onRetryClick(View view)
    {
        reload(true);
    }

    private void onBackClick(View view)
    {
        // The back arrow in the title bar closes the host activity.
        getActivity().finish();
    }

    @Override
    public String getTitle()
    {
        return "找分类";
    }

    @Override
    public void onDestroy()
    {
        // Unregisters from the default bus, pairing with the register call in onViewReady.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on any IntValue posted to the default bus; the value is not read, and every adapter is
     * rebound and the title bar rebuilt with the current theme color.
     */
    @Subscribe
    public void onThemeColorEvent(IntValue event)
    {
        formAdapter.notifyDataSetChanged();
        categoryAdapter.notifyDataSetChanged();
        regionAdapter.notifyDataSetChanged();
        yearAdapter.notifyDataSetChanged();
        featureAdapter.notifyDataSetChanged();
        sortTagAdapter.notifyDataSetChanged();
        detailAdapter.notifyDataSetChanged();

        TitleX.newBuilder()
                .statusBarColor(ThemeColors.getThemeColor())
                .backgroundColor(ThemeColors.getThemeColor())
                .build(this)
                .applyOnMainThread();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_movie_classify;
    }

    @Override
    protected void onViewReady(View rootView)
    {
        // Registers before the first load so theme changes reach this fragment from now on.
        EventBus.getDefault().register(this);

        TitleX.newBuilder()
                .excludeStatusBar(false)
                .statusBarColor(ThemeColors.getThemeColor())
                .backgroundColor(ThemeColors.getThemeColor())
                .middleTextStr(getTitle())
                .middleTextColor(Color.WHITE)
                .showDefaultLeftBackWhite(true)
                .leftClick(this::onBackClick)
                .build(this)
                .applyOnMainThread();

        // Order matters: the filters must be set before buildFilterSummary calls contains on them,
        // and detailHelper and detailAdapter must exist before the scroll listener or reload uses
        // them.
        initDefaultFilters();
        setupDetailHelper();
        setupRecyclerViews();
        setupScrollListener();
        setupLoadMore();
        reload(true);
    }
}
