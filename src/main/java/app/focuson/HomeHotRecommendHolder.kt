/*
 * Inflates a view stub into a block of two titled horizontal lists of hot-recommendation items and
 * fills them from a cache or from a load. The holder is built only through inflate, and its
 * constructor hides the block and gives each list its own adapter and divider. loadData binds
 * cached groups at once when there are any; otherwise it subscribes to the loader, caches the
 * result and binds it, passing the subscription to the caller's addDispose callback. bindData then
 * decides whether the block is shown.
 */
package app.focuson

import android.content.Context
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirorix.app.R
import com.prirorix.app.cache.OCacheFactory
import com.prirorix.app.ui.recyclerviewflexibledivider.VerticalDividerItemDecoration
import com.prirorix.app.ui.view.stubholder.HomeBaiduHotRecommendAdapter
import com.prirorix.app.utils.LogUtils
import com.prirorix.app.utils.source.BaiduHotRecommendUtils
import com.prirorix.app.utils.source.BaiduHotRecommendUtils.BaiduHotBean
import io.reactivex.disposables.Disposable

class HomeHotRecommendHolder private constructor(private val itemView: View) {

    companion object {
        val TAG: String = "HomeHotRecommendHolder"

        fun inflate(viewStub: ViewStub): HomeHotRecommendHolder {
            // The layout must be set before inflate(), since inflating replaces the stub with this
            // layout.
            viewStub.layoutResource = R.layout.view_home_hot_recommend
            val itemView: View = viewStub.inflate()
            val viewHolder =
                HomeHotRecommendHolder(
                    itemView
                )
            return viewHolder
        }
    }

    private val context: Context
    private val title1: TextView
    private val title2: TextView
    private val recyclerView1: RecyclerView
    private val recyclerView2: RecyclerView

    init {
        // The block starts hidden, so nothing shows until bindData receives exactly two groups.
        itemView.visibility = View.GONE
        context = itemView.context
        recyclerView1 = itemView.findViewById(R.id.rv_baidu_hot_recommend1)
        recyclerView2 = itemView.findViewById(R.id.rv_baidu_hot_recommend2)
        title1 = itemView.findViewById(R.id.tv_title1)
        title2 = itemView.findViewById(R.id.tv_title2)
        setupRecyclers()
    }

    private fun setupRecyclers() {
        recyclerView1.setHasFixedSize(true)
        // The list scrolls left to right; the second list gets its own adapter instance so the two
        // can hold different items.
        recyclerView1.setLayoutManager(
            LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
        )
        recyclerView1.setAdapter(HomeBaiduHotRecommendAdapter())
        // A divider of size 22 with no margin goes between items and also after the last one.
        recyclerView1.addItemDecoration(
            VerticalDividerItemDecoration.Builder(context)
                .showLastDivider()
                .size(22)
                .margin(0)
                .build()
        )

        recyclerView2.setHasFixedSize(true)
        recyclerView2.setLayoutManager(
            LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
        )
        recyclerView2.setAdapter(HomeBaiduHotRecommendAdapter())
        recyclerView2.addItemDecoration(
            VerticalDividerItemDecoration.Builder(context)
                .showLastDivider()
                .size(22)
                .margin(0)
                .build()
        )
    }

    // Shown only when exactly two titled groups are given.
    fun bindData(data: List<Pair<String, List<BaiduHotBean>>>) {
        // One or three groups hide the whole block rather than showing only part of it.
        if (data.size == 2) {
            itemView.visibility = View.VISIBLE
            title1.setText(data[0].first)
            val adapter1 = recyclerView1.getAdapter()
            // The type check skips setItems if the adapter is of another type.
            if (adapter1 is HomeBaiduHotRecommendAdapter) {
                adapter1.setItems(data[0].second)
            }
            title2.setText(data[1].first)
            val adapter2 = recyclerView2.getAdapter()
            if (adapter2 is HomeBaiduHotRecommendAdapter) {
                adapter2.setItems(data[1].second)
            }
        } else {
            itemView.visibility = View.GONE
        }
    }

    // Uses the cached groups if there are any, otherwise loads and caches them.
    fun loadData(addDispose: (Disposable) -> Unit) {
        val data = OCacheFactory.HomeBaiduHotRecommend.get()
        // An empty cached list falls through to a fresh load.
        if (data != null && !data.isEmpty()) {
            bindData(data)
            return
        }
        // The result is cached before binding, even when it does not have exactly two groups;
        // errors are only logged, so the block keeps its current visibility.
        addDispose(BaiduHotRecommendUtils.getInstance().loadHotList().subscribe({ t ->
            //保存数据
            OCacheFactory.HomeBaiduHotRecommend.set(t)
            bindData(t)
        }, { throwable: Throwable? -> LogUtils.logThrowable(TAG, throwable) }))
    }
}
