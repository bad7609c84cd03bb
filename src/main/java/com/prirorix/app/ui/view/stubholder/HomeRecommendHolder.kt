/*
 * Builds and fills a home-screen section that shows recommended items in a horizontal list with a
 * "more" link. inflate fills a ViewStub and creates the holder, which starts hidden and sets up
 * its list and adapter. loadData then reads the shared home recommend cache and binds the entry
 * under "全部". If there is none, it fetches a random genre, stores the result under that key and
 * binds it. The section becomes visible only when a non-empty item list is bound.
 */
package com.prirorix.app.ui.view.stubholder

import android.content.Context
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirorix.app.R
import com.prirorix.app.bean.recommend.xunlei.XunLeiRecommendByTagBean
import com.prirorix.app.cache.OCacheFactory
import com.prirorix.app.ui.recyclerviewflexibledivider.VerticalDividerItemDecoration
import com.prirorix.app.utils.ActivityNavigator
import com.prirorix.app.utils.AppConstants
import com.prirorix.app.utils.AnimUtil
import com.prirorix.app.utils.LogUtils
import com.prirorix.app.utils.source.RecommendRepository
import io.reactivex.disposables.Disposable

/**
 * The constructor is private, so instances come only from inflate.
 */
class HomeRecommendHolder private constructor(private val itemView: View) {
    private val context: Context = itemView.context
    private val recyclerView: RecyclerView = itemView.findViewById(
        R.id.rv_recommend_item
    )
    private val moreTextView: TextView = itemView.findViewById(R.id.tv_recommend_more)
    /**
     * Assigned in initViews, which init calls, so it is set before bindData can run.
     */
    private lateinit var mAdapter: HomeRecommendAdapter
    private fun onMoreClick(v: View) {
        AnimUtil.playBounce(v)
        ActivityNavigator.openPrimaryFragment(v.context, "recommend_movie")
    }

    private fun initViews() {
        moreTextView.setOnClickListener { v: View -> onMoreClick(v) }
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mAdapter = HomeRecommendAdapter()
        recyclerView.adapter = mAdapter
        // Adds a 22-size gap after every item, the last one included.
        recyclerView.addItemDecoration(
            VerticalDividerItemDecoration.Builder(context)
                .showLastDivider()
                .size(22)
                .margin(0)
                .build()
        )
    }

    fun bindData(data: XunLeiRecommendByTagBean) {
        val tagData: XunLeiRecommendByTagBean.DataBean? = data.data
        val itemList = tagData?.itemList
        // A missing or empty list leaves the visibility as it was, which is GONE until some bind
        // succeeds.
        if (itemList != null && itemList.isNotEmpty()) {
            itemView.visibility = View.VISIBLE
            mAdapter.setItemsShuffled(itemList)
        }
    }

    /**
     * The caller receives the subscription through addDispose, so it decides when to dispose it.
     */
    fun loadData(addDispose: (Disposable) -> Unit) {
        val cache: HashMap<String, XunLeiRecommendByTagBean>? =
            OCacheFactory.HomeXunLeiRecommend.get()
        val tagBean: XunLeiRecommendByTagBean? = cache?.get("全部")
        if (tagBean != null) {
            bindData(tagBean)
        } else {
            // Nothing cached yet: load a random type and cache the result under "全部"
            val tag: String = AppConstants.genreMap.keys.random<String>()
            addDispose(
                RecommendRepository.getInstance()
                    .recommendByTagObservable(tag, 1, 12)
                    .subscribe({ bean: XunLeiRecommendByTagBean ->
                        OCacheFactory.HomeXunLeiRecommend.set(
                            OCacheFactory.HomeXunLeiRecommend.let { cache1 ->
                                if (cache1!!.isNull) HashMap<String, XunLeiRecommendByTagBean>() else cache1.get()
                            }!!.apply {
                                this["全部"] = bean
                            }
                        )
                        bindData(bean)
                    }, { throwable: Throwable ->
                        LogUtils.logThrowable(
                            TAG,
                            throwable
                        )
                    })
            )
        }
    }

    companion object {
        val TAG: String = "HomeRecommendHolder"
        fun inflate(viewStub: ViewStub): HomeRecommendHolder {
            // The layout must be set before inflate, and a ViewStub can be inflated only once, so
            // a second call throws.
            viewStub.layoutResource = R.layout.item_home_recommend
            val inflated: View = viewStub.inflate()
            return HomeRecommendHolder(inflated)
        }
    }

    /**
     * Runs after the fields above are initialized, so the views found by findViewById are already
     * available here.
     */
    init {
        itemView.visibility = View.GONE
        initViews()
    }
}
