/*
 * Shows a first page of search results passed in through the fragment arguments and lets the user
 * load more pages by clicking a load-more control. newInstance stores the query and SearchBeans
 * under the keys that parseArguments reads back. onViewReady uses that SearchBeans to fill the
 * list and to decide whether paging is possible. Each loaded page replaces searchBeans, so its
 * next-page URL drives the following request. Tapping a result asks it to open its target page
 * while a loading dialog shows.
 */
package com.prirorix.app.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirorix.app.bean.IToTargetPage;
import com.prirorix.app.bean.SearchBeans;
import com.prirorix.app.ui.adapter.SearchResultAdapter;
import com.prirorix.app.ui.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.prirorix.app.utils.source.commonjsoup.IVideoSourceJsonBasicParams;
import com.prirorix.app.utils.source.commonjsoup.NormalVideoSourceJsonBean;
import com.prirorix.app.utils.source.commonjsoup.NormalVideoSourceParseUtil;
import com.prirorix.app.utils.source.DefaultVideoSearcher;
import com.prirorix.app.utils.source.VideoSourceSearch;
import com.prirorix.app.utils.WatchVideoSourceUtils;
import com.prirorix.app.utils.ToastUtils;
import com.prirorix.app.utils.AdHelper;
import com.prirorix.app.utils.LogUtils;

import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import com.prirorix.app.utils.loadmore.LoadMoreHelper;
import com.prirorix.app.utils.loadmore.LoadMoreMode;

public class SearchResultFragment extends BaseNormalFragment
{
    @BindView(2131362585)
    RecyclerView recyclerView;
    SearchResultAdapter adapter;
    private final int startPage = 1;
    private String searchString;
    /**
     * Latest page of results: it starts as the argument value and is replaced after each
     * successful load, and it must be non-null by the time onViewReady runs.
     */
    private SearchBeans searchBeans;

    public static SearchResultFragment newInstance(String searchString, SearchBeans result)
    {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones read in parseArguments.
        bundle.putString("search_string", searchString);
        bundle.putSerializable("search_result_symbol", result);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId()
    {
        return 2131558695;
    }

    @Override
    protected void parseArguments(Bundle bundle)
    {
        searchString = bundle.getString("search_string");
        searchBeans = (SearchBeans) bundle.getSerializable("search_result_symbol");
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Ads are released each time the view goes away, after the base class has done its own
        // teardown.
        AdHelper.releaseAds();
    }

    @Override
    protected void onViewReady(View view)
    {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        adapter = new SearchResultAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutAnimation(null);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(recyclerView.getContext())
                                               .size(1)
                                               .build());
        //加载更多的逻辑和监听
        LoadMoreHelper loadMoreHelper = new LoadMoreHelper(recyclerView.getContext());
        loadMoreHelper.setStartPage(startPage);
        loadMoreHelper.attachToRecyclerView(recyclerView);
        loadMoreHelper.setMode(LoadMoreMode.MODE_CLICK);

        // If the first result has no next-page URL there is nothing more to fetch, so the
        // load-more control is off from the start.
        if (TextUtils.isEmpty(searchBeans.getNextPageUrl()))
        {
            loadMoreHelper.setLoadMoreEnabled(false);
        }

        // The page number the helper passes in is not used for the request, because loadSearchPage
        // takes the next-page URL from searchBeans instead.
        loadMoreHelper.setOnLoadMoreListener((page) -> loadSearchPage(loadMoreHelper, page));
        adapter.setItems(searchBeans.getResults());
        adapter.setOnItemClickListener(this::onItemClick);
    }

    /**
     * Errors from opening the target end in a toast; the loading dialog closes either way.
     */
    private void onItemClick(int position, IToTargetPage toTargetPage)
    {
        // The call reports only completion or failure. Completion needs no action, and doFinally
        // closes the dialog after completion, error or disposal.
        Disposable openTarget = toTargetPage.toTargetPageData(activity)
                                             .observeOn(AndroidSchedulers.mainThread())
                                             .doFinally(this::dismissLoadingDialog)
                                             .subscribe(() -> {}, e -> showErrorToast(e));
        activity.showLoadingDialog(openTarget);
        activity.subscribe(openTarget);
    }

    private void dismissLoadingDialog()
    {
        activity.dismissLoadingDialog();
    }

    private void loadSearchPage(LoadMoreHelper loadMoreHelper, int page)
    {
        // The source is found by the name stored in the result. If no source matches, nothing
        // loads and startLoading is never called.
        IVideoSourceJsonBasicParams info = WatchVideoSourceUtils.getInstance().findSource(searchBeans.getSourceNetName());
        if (info != null)
        {
            // The helper is put into its loading state before the request starts. The search
            // itself runs on the io scheduler, and its result or error is handled on the main
            // thread.
            loadMoreHelper.startLoading();
            // Sources described by NormalVideoSourceJsonBean go to NormalVideoSourceParseUtil, and
            // every other source type goes to DefaultVideoSearcher.
            VideoSourceSearch videoSourceSearch = (info instanceof NormalVideoSourceJsonBean)
                                                  ? NormalVideoSourceParseUtil.getInstance()
                                                  : DefaultVideoSearcher.getInstance();
            // 真正去搜索的页面
            addDisposable(videoSourceSearch.search(info, searchBeans.getSearchString(), searchBeans.getNextPageUrl())
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe((beans) -> onSearchSuccess(loadMoreHelper, beans),
                                                   (e) -> onSearchError(loadMoreHelper, e)));
        }
    }

    private static void onSearchError(LoadMoreHelper loadMoreHelper, Throwable e)
    {
        LogUtils.logCrash(e);
        // Stopping the load ends the helper's loading state. searchBeans keeps the old next-page
        // URL, so any later load requests that same URL again.
        loadMoreHelper.stopLoading();
    }

    private static void showErrorToast(Throwable e)
    {
        LogUtils.logCrash(e);
        ToastUtils.showToastRes(2131951846);
    }

    private void onSearchSuccess(LoadMoreHelper loadMoreHelper, SearchBeans page)
    {
        // Storing the new page makes its next-page URL the one used by the next loadSearchPage
        // call.
        searchBeans = page;
        // Example: if page 2 comes back with an empty next-page URL, paging is marked finished and
        // disabled. If its URL is non-empty, finishLoading readies the helper for the next click.
        // Either way, page 2's results are appended below the existing ones.
        if (TextUtils.isEmpty(page.getNextPageUrl()))
        {
            loadMoreHelper.setHasMore(false);
            loadMoreHelper.setLoadMoreEnabled(false);
        }
        else
        {
            loadMoreHelper.finishLoading();
        }
        adapter.addItems(page.getResults());
    }
}
