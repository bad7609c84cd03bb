/*
 * Shows a horizontal list of followed items in a home-screen block and refreshes their episode
 * data in the background. create inflates the layout from a ViewStub and builds the holder, whose
 * init wires the list and the "more" link. loadData reads a cached LinkedHashMap and shows its
 * keys, or shows an error state when the map is null or empty. At most once every ten minutes,
 * with the time kept in SPUtils, it re-fetches data for the last ten entries. Once every fetch
 * succeeds, cacheData redraws the list and writes the map back to the cache.
 */
package app.focuson

import android.content.Context
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirorix.app.R
import com.prirorix.app.bean.FocusOnData
import com.prirorix.app.cache.OCacheFactory
import com.prirorix.app.ui.recyclerviewflexibledivider.VerticalDividerItemDecoration
import com.prirorix.app.ui.view.StatusLayout
import com.prirorix.app.ui.view.stubholder.HomeFocusOnAdapter
import com.prirorix.app.utils.ActivityNavigator
import com.prirorix.app.utils.AnimUtil
import com.prirorix.app.utils.ThemeColors
import com.prirorix.app.utils.WatchVideoSourceUtils
import com.prirorix.app.utils.source.DefaultVideoSearcher
import com.prirorix.app.utils.source.commonjsoup.IVideoSourceJsonBasicParams
import com.prirorix.app.utils.source.commonjsoup.NormalVideoSourceJsonBean
import com.prirorix.app.utils.source.commonjsoup.NormalVideoSourceParseUtil
import com.prirorix.app.utils.source.commonjsoup.ZYVideoSourceJsonBean
import com.blankj.utilcode.util.SPUtils
import com.prirorix.app.utils.LogUtils
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Owns the "focus-on" list block.
 */
class FocusOnViewHolder private constructor(view: View) {
    private val context: Context = view.context

    private val recyclerView: RecyclerView = view.findViewById(R.id.rv_focus_on_item)
    private val moreView: TextView = view.findViewById(R.id.tv_focus_on_more)

    /**
     * Wraps the recycler view so loadData can switch between an error state, titled with a
     * pull-down-refresh prompt, and the list itself.
     */
    private val loader: StatusLayout = StatusLayout.attach(context, recyclerView)
        .setTitleTextColor(ThemeColors.getThemeColor())
        .setCloseVisible(false)
        .setTitle(context.getString(R.string.string_pull_down_refresh_please))
    private lateinit var adapter: HomeFocusOnAdapter

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the views and
     * loader above already exist when initViews uses them.
     */
    init {
        initViews()
    }

    private fun initViews() {
        moreView.setOnClickListener { onMoreClick(it) }

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = HomeFocusOnAdapter()
        recyclerView.adapter = adapter
        // showLastDivider adds the size-22 divider after the final item as well as between items.
        recyclerView.addItemDecoration(VerticalDividerItemDecoration.Builder(context).showLastDivider().size(22).margin(0).build())
    }

    /**
     * The list is copied first; an empty input leaves the adapter's current items unchanged
     * instead of clearing them.
     */
    fun setData(dataList: List<FocusOnData>) {
        val list = dataList.toList()
        if (list.isNotEmpty()) {
            adapter.replaceItems(list)
        }
    }

    /** 加载「关注」列表并后台刷新（每 10 分钟刷新一次最后 10 条） */
    fun loadData(addDispose: (Disposable) -> Unit) {
        // Only the map's keys are shown; the values are never read here.
        val focusOnDataList = OCacheFactory.FocusOnDataList.get()
        if (focusOnDataList == null || focusOnDataList.isEmpty()) {
            loader.showError()
            return
        }
        loader.showContent()
        setData(focusOnDataList.keys.toList())

        val old = SPUtils.getInstance().getLong("sp_focus_on_data_refresh_time", 0L)
        val diffInMillis = System.currentTimeMillis() - old
        // The limit is 600000 ms. With no stored time, old is 0, so the difference equals the
        // current time and the refresh goes ahead. A refresh five minutes ago gives 300000, which
        // returns early.
        if (diffInMillis < 10 * 60 * 1000) return

        // The time is saved before any fetch starts, so a failed refresh still blocks the next one
        // for ten minutes.
        SPUtils.getInstance().put("sp_focus_on_data_refresh_time", System.currentTimeMillis())

        val observableList = ArrayList<Completable>()
        // Indices where size minus index is over 10 are skipped. With 15 entries, only indices 5
        // to 14 are fetched, the last ten in insertion order.
        focusOnDataList.entries.forEachIndexed { index, entry ->
            if (focusOnDataList.size - index > 10) return@forEachIndexed
            entry.run {
                val focusOnData = key
                // A null source, or one of any other type, matches no branch, so nothing is added
                // for that entry.
                val videoSourceJsonBasicParams: IVideoSourceJsonBasicParams? =
                    WatchVideoSourceUtils.getInstance().findSource(focusOnData.sourceNetName)
                val episodeUrl = focusOnData.targetUrl
                when (videoSourceJsonBasicParams) {
                    is ZYVideoSourceJsonBean -> {
                        observableList.add(
                            DefaultVideoSearcher.getInstance()
                                .searchPlayVideo(videoSourceJsonBasicParams, episodeUrl)
                                .flatMapCompletable { bean ->
                                    focusOnData.updateCurrentMsg(bean?.currentPlayVideoFocusOnUpdateMsg ?: focusOnData.currentMsg)
                                    // focusOnData is the map key itself, so these updates change
                                    // the objects that cacheData later shows and stores. A null
                                    // bean keeps the existing message.
                                    focusOnData.updatePlayVideoDataBean(bean)
                                    focusOnData.updateGetDataTimeInMillis(System.currentTimeMillis())
                                    Completable.complete()
                                })
                    }
                    is NormalVideoSourceJsonBean -> {
                        // Does the same update as the branch above, but fills the data from
                        // getAllEpisode.
                        observableList.add(
                            NormalVideoSourceParseUtil.getInstance()
                                .getAllEpisode(videoSourceJsonBasicParams, episodeUrl)
                                .flatMapCompletable { bean ->
                                    focusOnData.updateCurrentMsg(bean?.currentPlayVideoFocusOnUpdateMsg ?: focusOnData.currentMsg)
                                    focusOnData.updatePlayVideoDataBean(bean)
                                    focusOnData.updateGetDataTimeInMillis(System.currentTimeMillis())
                                    Completable.complete()
                                })
                    }
                }
            }
        }

        // mergeDelayError lets every source finish even if one fails, but doOnComplete then never
        // runs, so nothing is cached (the error is only logged). An empty list completes at once
        // and re-caches unchanged data. The list is redrawn on the main thread.
        Completable.mergeDelayError(observableList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { cacheData(this, focusOnDataList) }
            .subscribe({}, { LogUtils.logThrowable("HomeFocusOnHolder", it) })
            .also { addDispose(it) }
    }

    companion object {
        /**
         * Takes the holder as a parameter because companion functions have no instance. It runs on
         * the main thread through doOnComplete.
         */
        private fun cacheData(holder: FocusOnViewHolder, focusOnDataList: LinkedHashMap<FocusOnData, Any>) {
            holder.setData(focusOnDataList.keys.toList())
            OCacheFactory.FocusOnDataList.set(focusOnDataList)
        }

        /**
         * Runs when the "more" text is clicked, through the listener set in initViews.
         */
        private fun onMoreClick(view: View) {
            AnimUtil.playBounce(view)
            ActivityNavigator.openFocusOn(view.context)
        }

        /** 工厂：把 ViewStub 的布局 inflate 进父 View，并返回它的持有者。 */
        fun create(viewStub: ViewStub): FocusOnViewHolder {
            // The layout must be set before inflate. A ViewStub can be inflated only once, so
            // create works only once per stub.
            viewStub.layoutResource = R.layout.layout_home_tuijian
            val inflated = viewStub.inflate()
            return FocusOnViewHolder(inflated)
        }
    }
}
