/*
 * Shows a home-screen section of classified recommendation lists, inflated from a ViewStub and
 * hidden until at least one list is available. create inflates the layout, and the constructor
 * wires the RecyclerView, adapter and "more" button. loadAll then requests four fixed keys. Each
 * key is served from the cached map if it is present; otherwise it is fetched, stored in that
 * shared map, written back to the cache and appended. Cached entries are added synchronously, so
 * they appear before fetched ones, and fetched ones are added in whatever order their requests
 * finish.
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
import com.prirorix.app.ui.view.stubholder.HomeClassifyAdapter
import com.prirorix.app.utils.ActivityNavigator
import com.prirorix.app.utils.AnimUtil
import com.prirorix.app.utils.LogUtils
import com.prirorix.app.utils.source.DouBanDataUtils
import com.prirorix.app.utils.source.commonjsoup.CommonDouBanClassifyDataBean
import io.reactivex.disposables.Disposable

class HomeClassifyHolder private constructor(private val itemView: View) {
    private val context: Context
    private val rvHomeClassify: RecyclerView
    private val tvClassifyMore: TextView
    private lateinit var mAdapter: HomeClassifyAdapter
    private val dataList: ArrayList<Pair<String, CommonDouBanClassifyDataBean>> = ArrayList()

    init {
        // Starts hidden so an empty section takes no space until addItem reveals it.
        itemView.visibility = View.GONE
        context = itemView.context
        rvHomeClassify = itemView.findViewById(R.id.rv_home_classify)
        tvClassifyMore = itemView.findViewById(R.id.tv_classify_more)
        setupViews()
    }

    private fun setupViews() {
        tvClassifyMore.setOnClickListener { view: View -> onMoreClick(view) }

        rvHomeClassify.setHasFixedSize(true)
        rvHomeClassify.setLayoutManager(LinearLayoutManager(context))
        mAdapter = HomeClassifyAdapter()
        rvHomeClassify.setAdapter(mAdapter)
        // Transparent dividers act as 22-size gaps between rows, with one also after the last row.
        rvHomeClassify.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context)
                .showLastDivider()
                .size(22)
                .color(Color.TRANSPARENT)
                .build())
    }

    private fun loadDataItem(
        recommendHm: HashMap<String, CommonDouBanClassifyDataBean>,
        key: String,
        addDispose: (Disposable) -> Unit,
    ) {
        // Use the cached entry if present, otherwise load the first page and cache it
        if (recommendHm[key] != null) {
            addItem(key to recommendHm[key]!!)
        } else {
            // The key needs at least three "&"-separated parts. For "综艺&综艺&U" the request uses
            // "综艺" and "U", and index 0 is not sent.
            val keyArr = key.split("&")
            // The Disposable is handed to the caller's addDispose so the caller can cancel the
            // request. On error the failure is only logged and no item is added.
            DouBanDataUtils.loadClassifyPage(keyArr[1], keyArr[2], 20, 0)
                .subscribe(
                    { commonDouBanClassifyDataBean: CommonDouBanClassifyDataBean ->
                        recommendHm[key] = commonDouBanClassifyDataBean
                        // The whole shared map is saved on every success, so each save also
                        // includes entries fetched or cached earlier.
                        OCacheFactory.HomeDouBanClassifyRecommend.set(recommendHm)
                        addItem(key to commonDouBanClassifyDataBean)
                    },
                    { throwable: Throwable ->
                        LogUtils.logThrowable("HomeClassifyHolder", throwable)
                    }).apply { addDispose(this) }
        }
    }

    private fun onMoreClick(view: View) {
        AnimUtil.playBounce(view)
        ActivityNavigator.openPrimaryFragment(view.context, "classify_movie")
    }

    fun addItem(data: Pair<String, CommonDouBanClassifyDataBean>) {
        // Items accumulate without deduplication, so calling loadAll twice appends each key again,
        // and the adapter is given the full list each time.
        dataList.add(data)
        if (dataList.isNotEmpty()) {
            itemView.visibility = View.VISIBLE
            mAdapter.setItems(dataList)
        }
    }

    fun loadAll(addDispose: (Disposable) -> Unit) {
        // With nothing cached, an empty map is used, and every key is fetched.
        val recommendHm = OCacheFactory.HomeDouBanClassifyRecommend.get() ?: HashMap()
        loadDataItem(recommendHm, "动漫&日本,动漫&U", addDispose)
        loadDataItem(recommendHm, "综艺&综艺&U", addDispose)
        loadDataItem(recommendHm, "电视剧&电视剧&U", addDispose)
        loadDataItem(recommendHm, "电影&电影&U", addDispose)
    }

    companion object {
        fun create(viewStub: ViewStub): HomeClassifyHolder {
            // A ViewStub can be inflated only once, so create must be called only once per stub.
            viewStub.setLayoutResource(R.layout.holder_home_classify)
            return HomeClassifyHolder(
                viewStub.inflate(),
            )
        }
    }
}
