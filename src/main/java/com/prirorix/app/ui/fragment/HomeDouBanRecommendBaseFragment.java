/*
 * Builds a three-column recommendation grid with a banner above it. It loads pages of items for
 * the category a subclass names, and caches the first page under the subclass title.
 * onFirstVisible sets up the views in order, registers for events, starts the banner request and
 * calls refresh, which resets paging and calls loadData. loadData shows a cached first page when
 * one exists for getTitle(); otherwise it subscribes to DouBanDataUtils.loadTagClassify and sends
 * results to showRecommendData or onLoadError. isFirstPage and pageOffset are the paging state:
 * refresh resets them, and each load-more click moves the offset forward by 20.
 */
package com.prirorix.app.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirorix.app.R;
import com.prirorix.app.cache.OCacheFactory;
import com.prirorix.app.cache.ObjectTimeBasedCache;
import com.prirorix.app.ui.adapter.HomeDouBanRecommendAdapter;
import com.prirorix.app.ui.view.StatusLayout;
import com.prirorix.app.utils.loadmore.LoadMoreView;
import com.prirorix.app.utils.source.commonjsoup.CommonDouBanClassifyDataBean;
import com.prirorix.app.utils.source.commonjsoup.CommonMovieMessageInfoByDouBanBean;
import com.prirorix.app.utils.source.DouBanDataUtils;
import com.prirorix.app.utils.source.SogouVideoSpider;
import com.prirorix.app.utils.LogUtils;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.HashMap;
import java.util.List;

import app.model2.IntValue;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class HomeDouBanRecommendBaseFragment extends BaseLazyLoadFragment implements MovieInfoCallback {
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.loadMoreView)
    LoadMoreView loadMoreView;
    @BindView(R.id.rvRecommendFromDouban)
    RecyclerView rvRecommendFromDouban;
    @BindView(R.id.bannerRecommend)
    Banner bannerRecommend;

    private StatusLayout stateView;
    private HomeDouBanRecommendAdapter adapter;

    /**
     * True until a non-empty page is shown, and set back to true by refresh; decides whether
     * incoming items replace the adapter contents (setMovies) or are appended (addMovies).
     */
    private boolean isFirstPage;
    /**
     * Offset of the latest requested page: 0 after refresh, then 20, 40 and so on, one step per
     * load-more click.
     */
    private int pageOffset = 0;

    /**
     * 展示逻辑
     * 在数组不为空的情况下出现一下三种情况
     * 1：首页并且不是加载更多，清除数据，填充数据
     * 2：首页并且是加载更多，不清除数据，填充数据
     * 3：非首页，不清除数据，填充数据
     * 在数组为空的情况下出现一下情况
     * 1：列表完全没有数据  赋予空布局显示，以及没有更多的状态显示
     * 2：加载更多的情况下  赋予错误状态显示
     *
     */
    private void showRecommendData(int offset, String title, CommonDouBanClassifyDataBean commonDouBanClassifyDataBean) {
        List<CommonMovieMessageInfoByDouBanBean> data = commonDouBanClassifyDataBean.getData();
        if (data != null && data.size() > 0) {
            //移除车轮条
            stateView.showContent();
            if (isFirstPage) {
                isFirstPage = false;
                adapter.setMovies(data);
            } else {
                adapter.addMovies(data);
            }
            loadMoreView.showIdle();
            //判断是否要缓存
            if (offset == 0) {
                //第一页的时候缓存
                ObjectTimeBasedCache<HashMap<String, CommonDouBanClassifyDataBean>> douBanRecommend = OCacheFactory.DouBanRecommend;
                //缓存
                HashMap<String, CommonDouBanClassifyDataBean> commonDouBanClassifyDataBeanHashMap;
                // Only offset 0 reaches here. When the cache reports isNull a new map is started;
                // otherwise the existing map keeps other titles' pages, gains this title's entry
                // and is stored back through set.
                if (douBanRecommend.isNull()) {
                    commonDouBanClassifyDataBeanHashMap = new HashMap<>();
                } else {
                    commonDouBanClassifyDataBeanHashMap = douBanRecommend.get();
                }
                commonDouBanClassifyDataBeanHashMap.put(title, commonDouBanClassifyDataBean);
                douBanRecommend.set(commonDouBanClassifyDataBeanHashMap);
            }
        } else {
            //已经没有数据了
            int itemCount = adapter.getItemCount();
            // An empty result with no items shown gives the empty state with its retry action;
            // with items already shown it only marks the end of the list.
            if (itemCount <= 0) {
                //没有数据的时候 点击重试
                stateView.showEmpty();
                loadMoreView.hide();
            } else {
                //有数据的情况 只更新加载更多的状态
                loadMoreView.showNoMore();
            }
        }
    }

    /**
     * 设置RecyclerView
     * 取消嵌套的滑动
     */
    private void setupRecyclerView() {
        // Both scroll directions return false, so the grid never scrolls itself; the surrounding
        // NestedScrollView scrolls it and reports positions to onScrollChanged.
        rvRecommendFromDouban.setLayoutManager(new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        rvRecommendFromDouban.setHasFixedSize(true);
        adapter = new HomeDouBanRecommendAdapter();
        rvRecommendFromDouban.setAdapter(adapter);
    }

    /**
     * Runs through doOnSubscribe, before any result arrives. Only a fresh load at offset 0 hides
     * the footer and, when asked, shows the loading state; load-more requests keep the footer
     * loading indicator set by onLoadMoreClick.
     */
    private void onRequestStart(int offset, boolean showLoading, Disposable disposable) {
        if (offset == 0) {
            loadMoreView.hide();
            //全新更新 显示加载
            if (showLoading)
                stateView.showLoading();
        }
    }

    /**
     * 加载横幅数据
     */
    private void loadBanner() {
        // The banner request is handed to activity.subscribe, not addDisposable; a failure only
        // hides the banner and leaves the list state alone.
        activity.subscribe(
                SogouVideoSpider
                        .getInstance()
                        .loadVideoList(getUrlPath())
                        .subscribe(
                                this::showBanner,
                                this::hideBanner
                        )
        );
    }

    /**
     * 加载数据
     */
    private void loadData(int offset, boolean showLoading) {
        // With no category name no request is made; the views are null-checked before use.
        if (TextUtils.isEmpty(getCategoryName())) {
            if (stateView != null) {
                stateView.showEmpty();
            }
            if (loadMoreView != null) {
                loadMoreView.hide();
            }
            return;
        }
        ObjectTimeBasedCache<HashMap<String, CommonDouBanClassifyDataBean>> douBanRecommend = OCacheFactory.DouBanRecommend;
        //缓存Map
        HashMap<String, CommonDouBanClassifyDataBean> commonDouBanClassifyDataBeanHashMap = douBanRecommend.get();
        String title = getTitle();
        CommonDouBanClassifyDataBean commonDouBanClassifyDataBean;
        // A null cache map, or no entry for this title, leads to a network request below.
        if (commonDouBanClassifyDataBeanHashMap == null) {
            commonDouBanClassifyDataBean = null;
        } else {
            // The title is the cache key, so the first page is stored and looked up per title, not
            // per category name.
            commonDouBanClassifyDataBean = commonDouBanClassifyDataBeanHashMap.get(title);
        }
        //加载更多的时候直接请求数据 在刚加载的时候使用缓存数据
        if (offset == 0 && commonDouBanClassifyDataBean != null) {
            //移除车轮条
            stateView.showContent();
            // A cached first page is shown the same way showRecommendData shows a fresh one, but
            // the cache is not written again.
            if (isFirstPage) {
                isFirstPage = false;
                adapter.setMovies(commonDouBanClassifyDataBean.getData());
            } else {
                adapter.addMovies(commonDouBanClassifyDataBean.getData());
            }
            loadMoreView.showIdle();
        } else {
            //每次请求开始时需要设置相应的状态
            addDisposable(
                    DouBanDataUtils.loadTagClassify(getCategoryName(), offset)
                            .doOnSubscribe(subscription -> onRequestStart(offset, showLoading, subscription))
                            .subscribe(
                                    loaded -> showRecommendData(offset, title, loaded),
                                    this::onLoadError
                            )
            );
        }
    }

    private void setupScrollListener() {
        // The cast selects NestedScrollView's listener interface as the lambda's type.
        scrollView.setOnScrollChangeListener(
                (NestedScrollView.OnScrollChangeListener) (nestedScrollView, nScrollX, nScrollY, oldScrollX, oldScrollY) -> {
                    onScrollChanged(nestedScrollView, nScrollX, nScrollY, oldScrollX, oldScrollY);
                }
        );
    }

    /**
     * A null pair hides the banner; otherwise only the pair's second element is read, cast to a
     * list of image URL strings.
     */
    private void showBanner(Pair integerListPair) {
        if (integerListPair != null) {
            bannerRecommend.setVisibility(View.VISIBLE);
            bannerRecommend.setAdapter(new BannerImageAdapter<String>((List<String>) integerListPair.second) {
                @Override
                public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                    // NetworkPolicy.NO_CACHE makes Picasso skip its disk cache for each image; a
                    // light-grey drawable fills the slot while loading and on error.
                    Picasso
                            .get()
                            .load(data)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .placeholder(new ColorDrawable(Color.LTGRAY))
                            .error(new ColorDrawable(Color.LTGRAY))
                            .fit()
                            .into(holder.imageView);
                }
            }).start();
        } else {
            bannerRecommend.setVisibility(View.GONE);
        }
    }

    private void hideBanner(Throwable throwable) {
        bannerRecommend.setVisibility(View.GONE);
    }

    private void initStateView() {
        // The status layout attaches to the grid; its action button calls onRetryClick, which
        // reloads from offset 0 with the loading state.
        stateView = StatusLayout.attach(getActivity(), rvRecommendFromDouban)
                .setActionVisible(true)
                .setActionListener(this::onRetryClick)
                .setCloseVisible(false)
                .setTitle(getString(R.string.status_view_error_message));
    }

    private void onRetryClick(View view) {
        refresh(true);
    }

    /**
     * isFirstPage is set first, so the next non-empty page replaces the items; with showLoading
     * false the old items stay visible until then.
     */
    private void refresh(boolean showLoading) {
        isFirstPage = true;
        if (showLoading)
            adapter.clear();
        pageOffset = 0;
        loadData(0, showLoading);
    }

    /**
     * The offset moves forward before the request, so a second click asks for offset 40.
     */
    private void onLoadMoreClick(View view) {
        loadMoreView.showLoading();
        pageOffset += 20;
        loadData(pageOffset, false);
    }

    /**
     * 当滚动位置改变的时候
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The footer is shown again only when scrolled down from the top, more content lies below,
        // the footer is hidden and the status layout shows content, so it stays away over empty,
        // error or loading states.
        if (scrollY > 0 && v.canScrollVertically(1) && loadMoreView.getVisibility() != View.VISIBLE && stateView.isContent()) {
            loadMoreView.showIdle();
        }
    }

    private void onLoadError(Throwable throwable) {
        // With no items the error state is shown; with items the footer returns to idle so another
        // load-more can be tried. The error is logged in both cases.
        int itemCount = adapter.getItemCount();
        if (itemCount <= 0) {
            stateView.showError();
            loadMoreView.hide();
        } else {
            loadMoreView.showIdle();
        }
        LogUtils.logCrash(throwable);
    }

    private void initLoadMore() {
        loadMoreView.hide();
        loadMoreView.setOnClickListener(this::onLoadMoreClick);
    }

    /**
     * Any posted IntValue event rebinds every row through notifyDataSetChanged.
     */
    @Subscribe
    public void onChangingThemeColorEvent(IntValue intValue) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Registration happens in onFirstVisible, which may not have run before the view is
        // destroyed, so unregister is guarded by isRegistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_douban_online_movie;
    }

    /**
     * Order matters: the grid and adapter are set up before the status layout attaches to it, and
     * everything is in place before refresh starts loading.
     */
    @Override
    protected void onFirstVisible() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setupRecyclerView();
        initStateView();
        setupScrollListener();
        initLoadMore();
        loadBanner();
        refresh(true);
    }

    /**
     * 获取服务器请求名称
     */
    public abstract String getCategoryName();

    /**
     * 返回横幅的加载信息
     */
    public abstract String getUrlPath();
}
