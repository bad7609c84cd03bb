/*
 * Shows a home-screen section listing this month's airtime schedule, built by inflating a view
 * stub and filling a recycler list with one adapter item per schedule type. loadData drives the
 * flow: for the "real" and "anime" types it binds the cached wrapper or subscribes to a load, then
 * wraps, caches and binds a non-empty result. Both types share one cache map, so each successful
 * load stores the other type's entry too. The section stays hidden until the first non-empty list
 * is bound.
 */
package app.focuson

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirorix.app.R
import com.prirorix.app.cache.OCacheFactory
import com.prirorix.app.ui.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.prirorix.app.ui.view.stubholder.HomeAirtimeAdapter
import com.prirorix.app.ui.view.stubholder.WrapperBangumiAirtimeData
import com.prirorix.app.utils.ActivityNavigator
import com.prirorix.app.utils.AnimUtil
import com.prirorix.app.utils.LogUtils
import com.prirorix.app.utils.source.BangumiDataUtils
import com.prirorix.app.utils.source.BangumiDataUtils.BangumiAirtimeData
import io.reactivex.disposables.Disposable
import java.util.Calendar

class HomeAirtimeHolder private constructor(itemView: View) {

    private val context: Context
    private val titleView: TextView
    private val recyclerView: RecyclerView
    private val moreView: TextView
    private val itemView: View
    private lateinit var mAdapter: HomeAirtimeAdapter

    /**
     * Year, month and half-of-month are captured once at construction and stay fixed for the
     * holder's life, even across later loadData calls.
     */
    private val year = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * Calendar.MONTH is zero-based, so January gives 0 + 1 = 1.
     */
    private val month = Calendar.getInstance().get(Calendar.MONTH) + 1
    /**
     * Days 1–14 count as the first half; for example, day 14 gives true and day 15 gives false.
     */
    private val isFirstHalf = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) < 15

    init {
        // Hidden until bindData receives a non-empty list.
        itemView.visibility = View.GONE
        this.itemView = itemView
        context = itemView.context
        titleView = itemView.findViewById(R.id.title)
        recyclerView = itemView.findViewById(R.id.rv_airtime_item)
        moreView = itemView.findViewById(R.id.tv_airtime_more)
        setupViews()
    }

    /**
     * Must run after the views are found in init, because mAdapter is lateinit and bindData relies
     * on it.
     */
    private fun setupViews() {
        moreView.setOnClickListener { view -> onMoreClicked(view) }
        titleView.text = "${month}月排期"
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = HomeAirtimeAdapter()
        recyclerView.adapter = mAdapter
        // Transparent dividers act only as spacing, and showLastDivider also adds that gap after
        // the final item.
        recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context)
                .showLastDivider().size(22).color(Color.TRANSPARENT).build()
        )
    }

    // Each type is shown from the cache when present, otherwise loaded and cached.
    fun loadData(addDispose: (Disposable) -> Unit,) {
        // A missing cache gives a fresh map; both load callbacks write into this same map
        // instance.
        val dataArr: HashMap<String, WrapperBangumiAirtimeData> =
            OCacheFactory.HomeBangumiAirtime.get() ?: HashMap()
        if (dataArr["real"] != null) {
            bindData(dataArr["real"]!!)
        } else {
            val realCallback: (List<BangumiAirtimeData>) -> Unit = { data ->
                if (data.isNotEmpty()) {
                    // The order adjustment runs before caching, so cached lists come back already
                    // adjusted.
                    if (isFirstHalf) AirtimeListOrder.adjustForFirstHalf(data)
                    val wrapper = WrapperBangumiAirtimeData()
                    wrapper.list = data
                    wrapper.type = "real"
                    wrapper.category = ""
                    wrapper.year = year
                    wrapper.month = month
                    dataArr["real"] = wrapper
                    // The whole map is stored, keeping the other type's entry if it was already
                    // loaded.
                    OCacheFactory.HomeBangumiAirtime.set(dataArr)
                    bindData(wrapper)
                }
            }
            val realErrorAction: (Throwable) -> Unit = { error ->
                LogUtils.logThrowable("HomeAirtimeHolder", error)
            }
            // The caller owns the subscription through addDispose. An empty result caches nothing,
            // so the next call loads again.
            addDispose(
                BangumiDataUtils.getInstance()
                    .loadAirtime("real", " ", year.toString(), month.toString(), 1)
                    .subscribe(realCallback, realErrorAction)
            )
        }
        // This type is handled independently of "real"; when both are present, two items are added
        // to the adapter.
        if (dataArr["anime"] != null) {
            bindData(dataArr["anime"]!!)
        } else {
            val animeCallback: (List<BangumiAirtimeData>) -> Unit = { data ->
                if (data.isNotEmpty()) {
                    if (isFirstHalf) AirtimeListOrder.adjustForFirstHalf(data)
                    val wrapper = WrapperBangumiAirtimeData()
                    wrapper.list = data
                    wrapper.type = "anime"
                    wrapper.category = ""
                    wrapper.year = year
                    wrapper.month = month
                    dataArr["anime"] = wrapper
                    OCacheFactory.HomeBangumiAirtime.set(dataArr)
                    bindData(wrapper)
                }
            }
            val animeErrorAction: (Throwable) -> Unit = { error ->
                LogUtils.logThrowable("HomeAirtimeHolder", error)
            }
            addDispose(
                BangumiDataUtils.getInstance()
                    .loadAirtime("anime", " ", year.toString(), month.toString(), 1)
                    .subscribe(animeCallback, animeErrorAction)
            )
        }
    }

    fun bindData(data: WrapperBangumiAirtimeData) {
        // A null or empty list returns early, leaving visibility and the adapter unchanged.
        val list = data.list ?: return
        if (list.isEmpty()) return
        itemView.visibility = View.VISIBLE
        mAdapter.addItem(data)
    }

    companion object {
        fun create(viewStub: ViewStub): HomeAirtimeHolder {
            // The layout must be set before inflate, which replaces the stub with the inflated
            // view.
            viewStub.layoutResource = 2131558516
            return HomeAirtimeHolder(viewStub.inflate())
        }

        /**
         * Plays a bounce on the tapped view, then opens the primary fragment with the
         * "airtime_movie" key.
         */
        private fun onMoreClicked(view: View) {
            AnimUtil.playBounce(view)
            ActivityNavigator.openPrimaryFragment(view.context, "airtime_movie")
        }
    }
}
