package app.focuson

import android.content.Context
import android.view.View
import android.view.ViewStub

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirorix.app.R
import com.prirorix.app.cache.OCacheFactory
import com.prirorix.app.ui.recyclerviewflexibledivider.VerticalDividerItemDecoration
import com.prirorix.app.ui.view.stubholder.HomeTopOneItemAdapter
import com.prirorix.app.utils.LogUtils
import com.prirorix.app.utils.source.DouBanDataUtils
import com.prirorix.app.utils.source.commonjsoup.CommonDouBanClassifyDataBean

import io.reactivex.disposables.Disposable

/**
 * 豆瓣家页面tablayout的viewpager上方的 高分电影 刷新 ... holder
 */
class HomeDoubanTopHolder private constructor(private val itemView: View) {
    private val context: Context = itemView.context
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_home_top_item)
    /**
     * Pairs collect here in arrival order, and nothing removes duplicates, so calling
     * loadDouBanHomeRecommendPage again appends every key a second time.
     */
    private val items: ArrayList<Pair<String, CommonDouBanClassifyDataBean>> = arrayListOf()
    private lateinit var mAdapter: HomeTopOneItemAdapter

    companion object {
        // 创建 HomeDoubanTopHolder 实例
        fun create(viewStub: ViewStub): HomeDoubanTopHolder {
            // The layout has to be set before inflate(), because inflate() swaps the stub out for
            // the inflated layout.
            viewStub.layoutResource = R.layout.home_douban_top_layout
            val inflatedView = viewStub.inflate()
            return HomeDoubanTopHolder(inflatedView)
        }
    }

    init {
        // The block stays hidden until the first addData call, so an empty strip never shows.
        itemView.visibility = View.GONE
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mAdapter = HomeTopOneItemAdapter()
        recyclerView.adapter = mAdapter
        // A 22-sized gap follows every card in the horizontal row, including the last one, because
        // of showLastDivider.
        recyclerView.addItemDecoration(
            VerticalDividerItemDecoration.Builder(context).showLastDivider()
                .size(22)
                .margin(0)
                .build()
        )
    }

    fun addData(data: Pair<String, CommonDouBanClassifyDataBean>) {
        items.add(data)
        if (items.isNotEmpty()) {
            itemView.visibility = View.VISIBLE
            // The adapter gets the whole accumulated list each time, not just the newly added
            // pair.
            mAdapter.setItems(items)
        }
    }

    // 加载推荐页
    fun loadDouBanHomeRecommendPage(addDispose: (Disposable) -> Unit) {
        // If nothing is cached yet, an empty map is used, so all three lists are fetched.
        val mHomeDouBanPageTopRecommend: HashMap<String, CommonDouBanClassifyDataBean> = OCacheFactory.HomeDouBanTopRecommend.get() ?: hashMapOf()
        // Cached lists are added at once and fetched ones only when they arrive, so the card order
        // can differ from the call order.
        mHomeDouBanPageTopRecommend.loadDataItem("豆瓣高分榜&豆瓣高分&S", addDispose)
        mHomeDouBanPageTopRecommend.loadDataItem("冷门佳片榜&冷门佳片&S", addDispose)
        mHomeDouBanPageTopRecommend.loadDataItem("经典电影榜&经典&S", addDispose)
    }

    private fun HashMap<String, CommonDouBanClassifyDataBean>.loadDataItem(key: String, addDispose: (Disposable) -> Unit) {
        val douBanData = this[key]
        if (douBanData != null) {
            this@HomeDoubanTopHolder.addData(key to douBanData)
        } else {
            // key 按 & 拆分，取第 2、3 段作为请求参数
            val split = key.split("&")
            val disposable = DouBanDataUtils.loadClassifyPage(split[1], split[2], 10, 0)
                .subscribe({
                    this[key] = it
                    // The whole map is written back so that later calls are served from the cache.
                    OCacheFactory.HomeDouBanTopRecommend.set(this@loadDataItem)
                    this@HomeDoubanTopHolder.addData(key to it)
                }, { LogUtils.logThrowable("HomeTopItemHolder", it) })

            // The caller owns the subscription and decides when to dispose it.
            addDispose(disposable)
        }
    }
}
