/*
 * Shows one recommendation list that arrives in the launching Intent: a cover image, a title, an
 * item count and a vertical list of the items that came with it. start packs the bean into the
 * Intent and opens the screen with a slide-in transition. initView fills the views and the adapter
 * from that extra. Only when the list has a non-empty id does it attach a load-more footer, whose
 * listener fetches further pages from RecommendRepository and appends them to the same adapter.
 * mAdapter is created in initView before the footer is attached, so loadMoreData depends on
 * initView having run first.
 */
package com.prirorix.app.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirorix.app.R
import com.prirorix.app.bean.recommend.xunlei.XunLeiRecommendItemDetailBean
import com.prirorix.app.ui.adapter.RecommendDetailItemsAdapter
import com.prirorix.app.utils.source.RecommendRepository
import com.prirorix.app.utils.ToastUtils
import com.prirorix.app.utils.AnimUtil
import com.prirorix.app.utils.loadmore.LoadMoreHelper
import com.prirorix.app.utils.loadmore.LoadMoreMode
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

class RecommendDetailActivity : BaseActivity() {
    private val ivCover: ImageView by lazy { findViewById<ImageView>(2131362310) }
    private val ivArrow: ImageView by lazy { findViewById<ImageView>(2131362291) }
    private val tvTitle: TextView by lazy { findViewById<TextView>(2131362911) }
    private val tvCount: TextView by lazy { findViewById<TextView>(2131362908) }
    private val recyclerView: RecyclerView by lazy { findViewById<RecyclerView>(2131362619) }

    private lateinit var mAdapter: RecommendDetailItemsAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_recommend_detail
    }

    override fun initView() {
        BarUtils.setStatusBarColor(activity, 0)
        // The cast needs the extra to be present under this key with this type; start is the path
        // that puts it there.
        val bean = intent.getSerializableExtra("recommend_detail_data") as XunLeiRecommendItemDetailBean
        val rvRecommend = recyclerView
        // Returning false from canScrollHorizontally keeps the list from taking horizontal scroll
        // gestures.
        rvRecommend.layoutManager = object : LinearLayoutManager(rvRecommend.context) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        rvRecommend.setHasFixedSize(true)
        rvRecommend.clipToPadding = false
        mAdapter = RecommendDetailItemsAdapter()
        // Items are copied in only when the list exists and is non-empty; otherwise the adapter
        // starts with no rows.
        if (bean.data?.list?.isNotEmpty() == true) {
            mAdapter.replaceData(bean.data?.list!!)
        }
        rvRecommend.adapter = mAdapter
        // A missing id becomes the empty string, which makes setupLoadMore skip paging entirely.
        val recommendId = bean.data?.info?.id ?: ""
        setupLoadMore(rvRecommend, recommendId)
        tvTitle.text = bean.data?.info?.name ?: ""
        // A missing num is shown as 0.
        tvCount.text =
            String.format("共%d部剧", bean.data?.info?.num ?: 0)
        ivArrow.rotation = 180f
        if (!TextUtils.isEmpty(bean.data.info.coverUrl1)) {
            Picasso.get().load(bean.data.info.coverUrl1).memoryPolicy(MemoryPolicy.NO_CACHE)
                .fit()
                .into(ivCover)
        }
        // Tapping the container and tapping the back button both go back, which ends in finish and
        // its slide-out transition.
        findViewById<ViewGroup>(R.id.container).setOnClickListener { v -> this.onBackPressed() }
        findViewById<ViewGroup>(R.id.toolbar_back).setOnClickListener { v ->
            AnimUtil.playPressFeedback(v)
            this.onBackPressed()
        }
    }

    private fun setupLoadMore(rvRecommend: RecyclerView, recommendId: String) {
        if (!TextUtils.isEmpty(recommendId)) {
            val loadMoreHelper = LoadMoreHelper(activity)
            loadMoreHelper.getFooterView().setTopMargin(SizeUtils.dp2px(10f))
            loadMoreHelper.getFooterView().setBottomMargin(SizeUtils.dp2px(20f))
            // Starting at page 0 lines up with the offset rule in loadMoreData, so the first
            // requested page begins at offset 0.
            loadMoreHelper.setStartPage(0)
            loadMoreHelper.attachToRecyclerView(rvRecommend)
            loadMoreHelper.setMode(LoadMoreMode.MODE_CLICK)
            // The activity passes itself as that, so the callback appends to this instance's
            // adapter.
            loadMoreHelper.setOnLoadMoreListener { page -> loadMoreData(loadMoreHelper, recommendId, this, page) }
        }
    }

    /**
     * Each page asks for 10 items starting at offset page * 10, so with the start page set to 0,
     * page 2 starts at 20.
     */
    private fun loadMoreData(loadMoreHelper: LoadMoreHelper, recommendId: String, that: RecommendDetailActivity, page: Int) {
        loadMoreHelper.startLoading()
        // Pages hold 10 items; the page index gives the offset
        val observable = RecommendRepository.getInstance().itemDetailObservable(
            recommendId,
            page * 10,
            10
        )
        observable.subscribe({ result ->
            that.mAdapter.appendData(result.data.list)
            // Paging continues while the adapter holds fewer rows than total. For example, with
            // total 25, a page that raises the count to 20 calls finishLoading, and the next page
            // that adds 5 more reaches 25 and calls setHasMore(false).
            if (that.mAdapter.itemCount < result.data.total) {
                loadMoreHelper.finishLoading()
            } else {
                loadMoreHelper.setHasMore(false)
            }
        }) { loadMoreHelper.stopLoading() }
    }

    override fun usesSystemStatusBar(): Boolean {
        return true
    }

    /**
     * Every call to finish, including a back press, plays the slide-out animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.base_view_stay, R.anim.bottom_out)
    }

    companion object {
        /**
         * A null bean shows a toast and starts nothing.
         */
        fun start(activity: BaseActivity, data: XunLeiRecommendItemDetailBean?) {
            val intent = Intent(activity, RecommendDetailActivity::class.java)
            if (data != null) {
                intent.putExtra("recommend_detail_data", data)
                activity.startActivity(intent)
                activity.overridePendingTransition(R.anim.bottom_in, R.anim.base_view_stay)
            } else {
                ToastUtils.showToast("推荐数据错误，请重试")
            }
        }
    }
}
