/*
 * Shows a two-column grid of recommended items fetched in pages of 15 from RecommendRepository,
 * using the URL each subclass supplies through getRequestUrl. On first visibility it registers
 * with EventBus, builds the views and loads page 1. initView must run before any load, because
 * loadData uses the lateinit status layout. Later pages are requested by clicking the load-more
 * view, which the scroll listener reveals. The shared page counter and refreshing flag decide
 * whether a result replaces the list in shuffled order or is appended, and a failed later page
 * steps the counter back.
 */
package com.prirorix.app.ui.fragment

import android.text.TextUtils
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.prirorix.app.R
import com.prirorix.app.ui.view.StatusLayout
import com.prirorix.app.ui.view.stubholder.HomeRecommendAdapter
import com.prirorix.app.utils.LogUtils
import com.prirorix.app.utils.loadmore.LoadMoreView
import com.prirorix.app.utils.source.RecommendRepository
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.model2.IntValue

/**
 * 迅雷接口框架
 */
abstract class XunLeiRecommendBaseFragment : BaseLazyLoadFragment(), MovieInfoCallback {

    private val rvXunLei: RecyclerView? by lazy { view?.findViewById(R.id.recyclerView) }
    private val scrollView: NestedScrollView? by lazy { view?.findViewById(R.id.scrollView) }
    private val loadMoreView: LoadMoreView? by lazy { view?.findViewById(R.id.loadMoreView) }

    private var adapter: HomeRecommendAdapter? = null
    private lateinit var stateLayoutContainer: StatusLayout
    /**
     * Last requested page. It is incremented before a load-more request and decremented when that
     * request fails.
     */
    private var page = 1
    /**
     * Set by refresh so the next non-empty result replaces the list with shuffled items instead of
     * appending. It is cleared once used.
     */
    private var refreshing: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_recommend_base
    }

    override fun onFirstVisible() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        refresh(true)
    }

    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    abstract fun getRequestUrl(): String

    private fun initView() {
        rvXunLei?.run {
            layoutManager = XunLeiRecommendGridLayoutManager(activity)
            layoutAnimation = null

            this@XunLeiRecommendBaseFragment.adapter = HomeRecommendAdapter()
            setAdapter(this@XunLeiRecommendBaseFragment.adapter)

        }
        // The status layout wraps the grid, and its action button reloads from page 1 with the
        // list cleared.
        stateLayoutContainer = StatusLayout.attach(activity, rvXunLei)
            .setActionVisible(true)
            .setActionListener { refresh(true) }
            .setCloseVisible(false)
            .setTitle(getString(R.string.def_empty_data_text))

        scrollView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            if (scrollY > 0 && v.canScrollVertically(1)) {
                if (!(loadMoreView != null && loadMoreView!!.visibility == View.VISIBLE)) {
                    if (stateLayoutContainer.isContent) {
                        loadMoreView?.showIdle()
                    }
                }
            }
        })

        loadMoreView?.run {
            hide()
            setOnClickListener {
                loadMoreView?.showLoading()
                // Pre-increments the field, so from page 1 this requests page 2.
                loadData(++page, false)
            }
        }
    }

    private fun refresh(refresh: Boolean) {
        refreshing = true
        if (refresh) {
            adapter?.clearItems()
        }
        page = 1
        loadData(page, refresh)
    }

    private fun loadData(page: Int, refresh: Boolean) {
        // Without a URL no request is made, and the error state is shown.
        if (TextUtils.isEmpty(getRequestUrl())) {
            stateLayoutContainer.showError()
            loadMoreView?.hide()
            return
        }

        val observable = RecommendRepository.getInstance()
            .recommendByTagObservable(getRequestUrl(), page, 15)
            .doOnSubscribe {
                // Only a first-page load hides load-more, and only a refresh also shows the
                // loading state.
                if (page == 1) {
                    loadMoreView?.hide()
                    if (refresh) {
                        stateLayoutContainer.showLoading()
                    }
                }
            }

        addDisposable(
            observable.subscribe({
                // A response with no data or no item list changes nothing on screen.
                it.data?.itemList?.let { list ->
                    if (list.isEmpty()) {
                        if (adapter?.itemCount == 0) {
                            stateLayoutContainer.showError()
                            loadMoreView?.hide()
                        } else {
                            loadMoreView?.showNoMore()
                        }
                    } else {
                        stateLayoutContainer.showContent()
                        if (refreshing) {
                            refreshing = false
                            adapter?.setItemsShuffled(list)
                        } else {
                            adapter?.appendItems(list)
                        }
                        loadMoreView?.showIdle()
                    }
                }
            }, {
                // On failure with nothing shown, the empty state is displayed. Otherwise the page
                // steps back and load-more is restored, so a click retries the same page.
                if ((adapter?.itemCount ?: 0) <= 0) {
                    stateLayoutContainer.showEmpty()
                    loadMoreView?.hide()
                } else {
                    this@XunLeiRecommendBaseFragment.page--
                    loadMoreView?.showIdle()
                }
                LogUtils.logCrash(it)
            })
        )
    }

    @Subscribe
    fun onChangingThemeColorEvent(iv: IntValue) {
        adapter?.notifyDataSetChanged()
    }
}
