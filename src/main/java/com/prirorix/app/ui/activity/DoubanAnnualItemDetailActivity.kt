/*
 * Shows the detail screen for one annual recommendation group, which arrives as a serializable
 * intent extra. The static start method puts a non-null group into the intent and launches with a
 * slide-in animation, or only shows a toast when the group is null. initView reads the extra back,
 * titles the toolbar, tries to paint the empty view with the group's colour, and gives the subject
 * list to an adapter on a vertical RecyclerView. finish plays the matching exit animation.
 */
package com.prirorix.app.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirorix.app.R
import com.prirorix.app.ui.adapter.DoubanAnnualItemDetailItemsAdapter
import com.prirorix.app.ui.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.prirorix.app.utils.LogUtils
import com.prirorix.app.utils.ThemeColors
import com.prirorix.app.utils.ToastUtils
import com.prirorix.app.utils.source.DoubanAnnualRecommendUtils
import com.google.android.material.appbar.CollapsingToolbarLayout

class DoubanAnnualItemDetailActivity : BaseActivity() {

    private val toolbar: Toolbar by lazy {
        findViewById(R.id.toolbar)
    }
    private val collapsingToolbar: CollapsingToolbarLayout by lazy {
        findViewById(R.id.collapsing_toolbar)
    }
    private val recyclerView: RecyclerView by lazy {
        findViewById(R.id.recycler_view)
    }
    private val emptyView: View by lazy {
        findViewById(R.id.no_data_view)
    }

    private var adapter: DoubanAnnualItemDetailItemsAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_douban_annual_item_detail
    }

    override fun initView() {
        // The cast assumes the extra was written by start; if it is missing, the cast of null to a
        // non-null type throws.
        val data = intent.getSerializableExtra(TOP_DOUBAN_ANNUAL_DETAIL_DATA) as DoubanAnnualRecommendUtils.Items
        val items = data.subjectCollectionList

        toolbar.title = data.title
        toolbar.setNavigationOnClickListener {
            navigateBack(this@DoubanAnnualItemDetailActivity, it)
        }

        try {
            // Color.parseColor throws on a string it cannot parse, so the failure is logged and
            // the screen still opens with the layout's own background.
            emptyView.setBackgroundColor(Color.parseColor(data.bgColor))
        } catch (e: Exception) {
            LogUtils.logCrash(e)
        }

        // The scrim that shows once the toolbar collapses takes the current theme colour.
        collapsingToolbar.contentScrim = ColorDrawable(ThemeColors.getThemeColor())

        recyclerView.apply {
            // Each row gets a 30 px divider with no side margin, and one also follows the last
            // row.
            addItemDecoration(
                HorizontalDividerItemDecoration.Builder(context)
                    .showLastDivider()
                    .size(30)
                    .margin(0)
                    .build()
            )

            // Horizontal scrolling is switched off, so the list only scrolls vertically.
            layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            }

            setHasFixedSize(true)
            // With clipToPadding off, rows scroll through the padding area instead of being cut at
            // it.
            clipToPadding = false
            // Inside apply, the plain adapter is the RecyclerView's property, so the qualified
            // this is needed to also keep the adapter in the activity's field.
            adapter = DoubanAnnualItemDetailItemsAdapter().also {
                this@DoubanAnnualItemDetailActivity.adapter = it
                it.setItems(items)
            }
        }
    }

    override fun usesSystemStatusBar(): Boolean {
        return true
    }

    /**
     * This exit animation reverses the slide-in played by start.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_right)
    }

    companion object {
        private const val TOP_DOUBAN_ANNUAL_DETAIL_DATA = "top_douban_annual_detail_data"

        /**
         * When items is null, no activity is started and only the error toast appears.
         */
        fun start(activity: BaseActivity, items: DoubanAnnualRecommendUtils.Items?) {
            val intent = Intent(activity, DoubanAnnualItemDetailActivity::class.java)
            items?.let {
                intent.putExtra(TOP_DOUBAN_ANNUAL_DETAIL_DATA, it)
                activity.startActivity(intent)
                activity.apply {
                    // 启动时的界面切换效果
                    overridePendingTransition(R.anim.slide_in_right, R.anim.fade_in)
                }
            } ?: ToastUtils.showToast("推荐数据错误，请重试")
        }

        /**
         * The toolbar arrow goes through onBackPressed, so it behaves like the system back key.
         */
        private fun navigateBack(activity: DoubanAnnualItemDetailActivity, view: View) {
            activity.onBackPressed()
        }
    }
}
