/*
 * Home-page daily anime section that is inflated from a ViewStub. Factory.inflate wraps the
 * inflated view, and the holder stays hidden until bindData receives a non-empty list. loadData
 * reads the cached weekly calendar, keyed by weekday 1–7, and falls back to a network observable
 * whose result is bound and then cached; the caller receives the Disposable. Tapping the "more"
 * view opens a seven-day popup whose picks change selectedDay and rebind from the cache only.
 */
package com.prirorix.app.ui.view.stubholder

import android.content.Context
import android.view.View
import android.view.ViewStub
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirorix.app.R
import com.prirorix.app.cache.OCacheFactory
import com.prirorix.app.ui.recyclerviewflexibledivider.VerticalDividerItemDecoration
import com.prirorix.app.ui.view.CustomPopup
import com.prirorix.app.utils.LogUtils
import com.prirorix.app.utils.ThemeColors
import com.prirorix.app.utils.source.BangumiDataUtils

import java.util.Calendar

import io.reactivex.disposables.Disposable

/**
 * 首页每日动漫栏目，由 ViewStub 加载
 */
class DailyAnimeStubHolder private constructor(
    private val itemView: View,
) {
    private val context: Context = itemView.context

    // 子元素
    private val titleView: TextView
    private val recyclerView: RecyclerView
    private val moreView: TextView
    private lateinit var adapter: HomeDailyAnimeAdapter
    /**
     * Calendar.DAY_OF_WEEK runs Sunday=1 to Saturday=7, so subtracting 1 maps Monday to 1 and
     * Sunday to 0, which becomes 7; for example, Wednesday (4) gives 3 and Sunday (1) gives 7.
     * This value keys bangumiAnimeCalendarDataMap and the popup labels.
     */
    private var selectedDay: Int = if ((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1) == 0) 7 else  Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1 // 默认选中当天，星期日为 7

    init {
        // The section stays hidden until bindData gets a non-empty list, so an empty, missing or
        // failed load leaves it invisible.
        itemView.visibility = View.GONE
        recyclerView = itemView.findViewById(R.id.rv_daily_anime_item)
        moreView = itemView.findViewById(R.id.tv_daily_anime_more)
        titleView = itemView.findViewById(R.id.title)
        // This runs after the findViewById calls because initViews uses recyclerView and moreView.
        initViews()
    }

    private fun showWeekPopup(v: View) {
        val customPopup = CustomPopup.PopupBuilder(context)
            .setLayoutId(R.layout.layout_week_selector)
            .setDimAmount(0.5f)
            .setTouchable(true)
            .setOutsideTouchable(true)
            .create()
        customPopup.showAsDropDown(v, 8, 20)

        val textViews = listOf(
            customPopup.contentView.findViewById<TextView>(R.id.tv_week_1),
            customPopup.contentView.findViewById<TextView>(R.id.tv_week_2),
            customPopup.contentView.findViewById<TextView>(R.id.tv_week_3),
            customPopup.contentView.findViewById<TextView>(R.id.tv_week_4),
            customPopup.contentView.findViewById<TextView>(R.id.tv_week_5),
            customPopup.contentView.findViewById<TextView>(R.id.tv_week_6),
            customPopup.contentView.findViewById<TextView>(R.id.tv_week_7)
        )

        for (i in 0..6) {
            val textView = textViews[i]
            // Label index i stands for weekday i+1, so only the label for the current selectedDay
            // is tinted with the theme color.
            if (i == selectedDay - 1) {
                textView.setTextColor(ThemeColors.getThemeColor())
            }
            textView.setOnClickListener {
                customPopup.dismiss()
                // Clicks read only the cache. If the cache is empty or the first request has not
                // finished, the popup just closes and selectedDay keeps its old value.
                val data = OCacheFactory.HomeBangumiDailyAnime.get()
                if (data != null && data.bangumiAnimeCalendarDataMap.isNotEmpty()) {
                    selectedDay = i + 1
                    // A weekday missing from the map leaves the list null, so nothing is rebound
                    // even though selectedDay has already changed.
                    val list: List<BangumiDataUtils.BangumiAnimeCalendarData>? = data.bangumiAnimeCalendarDataMap[selectedDay]
                    if (list != null) {
                        bindData(list)
                    }
                }
            }
        }
    }

    private fun initViews() {
        moreView.setOnClickListener {
            showWeekPopup(it)
        }

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = HomeDailyAnimeAdapter()
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(
            VerticalDividerItemDecoration.Builder(context)
                .showLastDivider()
                .size(22)
                .margin(0)
                .build()
        )
    }

    /**
     * 绑定RecyclerView的核心数据
     */
    fun bindData(data: List<BangumiDataUtils.BangumiAnimeCalendarData>) {
        // An empty list is ignored, so the previous title and items stay on screen.
        if (data.isNotEmpty()) {
            itemView.visibility = View.VISIBLE
            titleView.text = "每日动漫 / 星期" + selectedDay
            adapter.setItems(data)
        }
    }

    /**
     * 先读缓存，没有则请求数据并写入缓存
     */
    fun loadData(addDispose: (Disposable) -> Unit) {
        val data = OCacheFactory.HomeBangumiDailyAnime.get()
        if (data != null && data.bangumiAnimeCalendarDataMap.isNotEmpty()) {
            val list: List<BangumiDataUtils.BangumiAnimeCalendarData>? = data.bangumiAnimeCalendarDataMap[selectedDay]
            if (list != null) {
                bindData(list)
            }
        }else{
            val observable = BangumiDataUtils.getInstance().animeCalendar
            val disposable = observable.subscribe(
                { wrapper ->
                    val list: List<BangumiDataUtils.BangumiAnimeCalendarData>? = wrapper.bangumiAnimeCalendarDataMap[selectedDay]
                    if (list != null) {
                        bindData(list)
                    }
                    // The cache is written only after binding, so popup picks work only once a
                    // request has succeeded.
                    OCacheFactory.HomeBangumiDailyAnime.set(wrapper)
                }
            ) { throwable -> LogUtils.logThrowable("DailyAnimeStubHolder", throwable) }
            // The caller owns the subscription and decides when to dispose it.
            addDispose(disposable)
        }
    }

    /**
     * 真正构造，这里才执行。
     */
    companion object Factory {
        fun inflate(viewStub: ViewStub): DailyAnimeStubHolder {
            // The layout must be set before inflate. ViewStub.inflate removes the stub from its
            // parent, so each stub can be inflated only once.
            viewStub.layoutResource = R.layout.layout_stub_list_item_lite
            val view = viewStub.inflate()
            return DailyAnimeStubHolder(view)
        }
    }
}
