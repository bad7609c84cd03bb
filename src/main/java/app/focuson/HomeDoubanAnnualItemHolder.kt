/*
 * Builds a home-screen section from a ViewStub. The companion object inflates the stub's layout,
 * and the constructor hides the view and sets up a horizontal list with its adapter and dividers.
 * loadData subscribes to the annual data and forwards each result to bindData, which shows the
 * section only when there are items. The caller receives the subscription through addDispose and
 * is responsible for disposing it.
 */
package app.focuson

import android.content.Context
import android.view.View
import android.view.ViewStub
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirorix.app.R
import com.prirorix.app.ui.recyclerviewflexibledivider.VerticalDividerItemDecoration
import com.prirorix.app.ui.view.stubholder.HomeDoubanAnnualItemAdapter
import com.prirorix.app.utils.LogUtils
import com.prirorix.app.utils.source.DoubanAnnualRecommendUtils
import io.reactivex.disposables.Disposable

class HomeDoubanAnnualItemHolder private constructor(private val itemView: View) {
    private val context: Context = itemView.context
    private val recyclerView: RecyclerView =
        itemView.findViewById<RecyclerView>(R.id.recyclerViewView)
    /**
     * Assigned in setupRecyclerView during init, so bindData can use it safely after construction.
     */
    private lateinit var mAdapter: HomeDoubanAnnualItemAdapter
    private val items: ArrayList<DoubanAnnualRecommendUtils.Items> =
        ArrayList<DoubanAnnualRecommendUtils.Items>()

    init {
        // Stays hidden until there is data to show
        itemView.visibility = View.GONE
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        recyclerView.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.layoutManager = linearLayoutManager

        mAdapter = HomeDoubanAnnualItemAdapter()
        recyclerView.adapter = mAdapter

        recyclerView.addItemDecoration(
            VerticalDividerItemDecoration.Builder(context)
                .showLastDivider()
                .size(22)
                .margin(0)
                .build()
        )
    }

    /**
     * Errors are only logged, so the section keeps whatever visibility it already had.
     */
    fun loadData(addDispose: (Disposable) -> Unit) {
        val annualData = DoubanAnnualRecommendUtils.getInstance().getAnnualData()
        val disposable = annualData.subscribe(
            { data -> bindData(data) },
            { ex -> LogUtils.logThrowable("HomeDoubanAnnualItemHolder", ex) }
        )
        addDispose(disposable)
    }

    fun bindData(data: DoubanAnnualRecommendUtils.DoubanAnnualBean?) {
        items.clear()
        // A null bean or null item list becomes an empty list, so nothing is shown.
        items.addAll(data?.items ?: ArrayList<DoubanAnnualRecommendUtils.Items>())
        // An empty result does not set the view back to GONE.
        if (!items.isEmpty()) {
            itemView.visibility = View.VISIBLE
            mAdapter.setItems(items)
        }
    }

    companion object {
        fun inflate(viewStub: ViewStub): HomeDoubanAnnualItemHolder {
            // The layout must be set before inflate, and a stub can be inflated only once.
            viewStub.setLayoutResource(R.layout.item_home_douban_annual_item)
            val view = viewStub.inflate()
            return HomeDoubanAnnualItemHolder(view)
        }
    }
}
