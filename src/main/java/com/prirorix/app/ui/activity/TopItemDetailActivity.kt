/*
 * Shows one ranked category's item list. It opens with data passed in from start: a Pair whose
 * first string packs title, tag and sort code separated by "&", and whose second holds the first
 * page of items. initView fills the toolbar, blurred header and list from that preloaded data,
 * then wires a radio group that changes sortType and reloads page 0. LoadMoreHelper drives later
 * pages through loadPage, which requests ten items at offset page*10 and either replaces or
 * appends them. sortType is shared state read by every request.
 */
package com.prirorix.app.ui.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirorix.app.R
import com.prirorix.app.ui.adapter.TopItemDetailItemsAdapter
import com.prirorix.app.ui.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.prirorix.app.ui.view.StatusLayout
import com.prirorix.app.utils.LogUtils
import com.prirorix.app.utils.RenderScriptBlurTransformation
import com.prirorix.app.utils.ThemeColors
import com.prirorix.app.utils.ToastUtils
import com.prirorix.app.utils.source.DouBanDataUtils
import com.prirorix.app.utils.source.commonjsoup.CommonDouBanClassifyDataBean
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.prirorix.app.utils.loadmore.LoadMoreHelper
import com.prirorix.app.utils.loadmore.LoadMoreMode

class TopItemDetailActivity : BaseActivity() {

    companion object {
        /**
         * Puts the pair under the extra key that initView reads back; a null pair only shows a
         * toast and opens nothing.
         */
        fun start(activity: BaseActivity, itemData: Pair<String, CommonDouBanClassifyDataBean>?) {
            val intent = Intent(activity, TopItemDetailActivity::class.java)
            if (itemData != null) {
                intent.putExtra("top_item_detail_data", itemData)
                activity.startActivity(intent)
                activity.overridePendingTransition(
                    R.anim.activity_fade_slide_bottom_in,
                    R.anim.activity_fade_out
                )
            } else {
                ToastUtils.showToast("推荐数据错误，请重试")
            }
        }
    }

    /**
     * Lazy, so the helper is built on first use, once the activity exists.
     */
    private val loadMoreHelper by lazy {
        LoadMoreHelper(activity)
    }
    /**
     * Wraps recyclerView with loading, empty and error states; only page-0 loads switch between
     * them.
     */
    private val detailLoader by lazy {
        StatusLayout.attach(activity, recyclerView)
    }

    private val toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    private val collapsingToolbar by lazy { findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    private val titleImage by lazy { findViewById<ImageView>(R.id.title_img) }

    private val ratingButton by lazy { findViewById<RadioButton>(R.id.rb_2) }
    private val timeButton by lazy { findViewById<RadioButton>(R.id.rb_1) }
    private val hotButton by lazy { findViewById<RadioButton>(R.id.rb_3) }
    private val sortGroup: RadioGroup by lazy { findViewById<RadioGroup>(R.id.rg_sort_group) }
    private lateinit var mAdapter: TopItemDetailItemsAdapter

    // "S": rating, "R": time, "T": popularity
    private lateinit var sortType: String

    /**
     * An empty URL leaves the current header image as it is; NO_CACHE skips Picasso's memory
     * cache, and the bitmap is blurred before display.
     */
    private fun loadTitleImage(imageUrl: String) {
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.get()
                .load(imageUrl)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .transform(RenderScriptBlurTransformation(titleImage.context))
                .fit()
                .into(titleImage)
        }
    }


    override fun usesSystemStatusBar(): Boolean {
        return true
    }

    /**
     * ColorStateList uses the first matching state set: disabled gives white, checked gives the
     * theme colour, and the empty set matches anything else, giving white.
     */
    private fun styleRadioButton(button: RadioButton) {
        val tintList =
            ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf()
                ),
                intArrayOf(Color.WHITE, ThemeColors.getThemeColor(), Color.WHITE)
            )
        button.backgroundTintList = tintList
        button.buttonTintList = tintList
    }

    /**
     * Reverses the entry animation used in start.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_fade_out, R.anim.activity_fade_slide_bottom_out)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_top_item_detail
    }

    override fun initView() {
        // The unchecked cast throws if the extra is missing or of another type. The key also needs
        // at least three parts and the item list at least one entry, or the indexing below throws.
        // For example, "Top&comedy&S" gives title "Top", tag "comedy" and sortType "S".
        val itemData =
            intent.getSerializableExtra("top_item_detail_data") as Pair<String, CommonDouBanClassifyDataBean>
        // Key format: title&tag&sortType
        val keyParts = itemData.first.split("&")
        val items = itemData.second.data
        val pageTitle = keyParts[0]
        val paramTag = keyParts[1]
        sortType = keyParts[2]
        toolbar.title = pageTitle
        toolbar.setNavigationOnClickListener { onBackPressed() }
        loadTitleImage(items[0].titleImg)
        collapsingToolbar.contentScrim = ColorDrawable(ThemeColors.getThemeColor())
        recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(recyclerView.context)
                .showLastDivider()
                .size(30)
                .margin(0)
                .build()
        )
        // Vertical list with horizontal scrolling turned off.
        recyclerView.layoutManager = object : LinearLayoutManager(recyclerView.context) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        recyclerView.setHasFixedSize(true)
        recyclerView.clipToPadding = false
        mAdapter = TopItemDetailItemsAdapter()
        mAdapter.replaceItems(items)
        recyclerView.adapter = mAdapter
        setupRecyclerView(recyclerView, paramTag)
        // The initial checks are set before the listener is attached at 149, so they do not
        // trigger a reload.
        ratingButton.isChecked = sortType == "S"
        ratingButton.text = "评分高->低"
        styleRadioButton(ratingButton)
        timeButton.isChecked = sortType == "R"
        timeButton.text = "时间新->旧"
        styleRadioButton(timeButton)
        hotButton.isChecked = sortType == "T"
        hotButton.text = "热度高->低"
        styleRadioButton(hotButton)
        // Any change of selection updates sortType, switches paging back to click mode and reloads
        // from page 0 with the same tag. An unmatched id keeps the old sortType but still reloads.
        sortGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == ratingButton.id) {
                sortType = "S"
            } else if (checkedId == timeButton.id) {
                sortType = "R"
            } else if (checkedId == hotButton.id) {
                sortType = "T"
            }
            loadMoreHelper.setMode(LoadMoreMode.MODE_CLICK)
            loadPage(paramTag, 0)
        }
    }

    /**
     * Every page request from the helper goes through loadPage with the tag parsed in initView.
     */
    private fun setupRecyclerView(recyclerView: RecyclerView?, tag: String) {
        loadMoreHelper.setMode(LoadMoreMode.MODE_CLICK)
        loadMoreHelper.attachToRecyclerView(recyclerView)
        loadMoreHelper.setMode(LoadMoreMode.MODE_CLICK)
        loadMoreHelper.setOnLoadMoreListener { page ->
            loadPage(tag, page)
        }
    }

    private fun loadPage(tag: String, page: Int) {
        loadMoreHelper.startLoading()
        if (page == 0) {
            detailLoader.showLoading()
        }
        // Uses a limit of 10 and an offset of page*10, so page 2 asks for items 20 to 29 under the
        // current sortType.
        subscribe(DouBanDataUtils.loadClassifyPage(
            tag,
            sortType,
            10,
            page * 10
        )
            .subscribe(
                { data ->
                    if (data.data != null && data.data.isNotEmpty()) {
                        // A first page replaces the list and refreshes the header from its first
                        // item; later pages append.
                        if (page == 0) {
                            loadTitleImage(data.data[0].titleImg)
                            mAdapter.replaceItems(data.data)
                            detailLoader.showContent()
                        } else {
                            mAdapter.appendItems(data.data)
                        }
                        loadMoreHelper.finishLoading()
                    } else {
                        // A null or empty result turns load-more off. On page 0 it also shows the
                        // empty state.
                        if (page == 0) {
                            detailLoader.showEmpty()
                        }
                        loadMoreHelper.setLoadMoreEnabled(false)
                    }
                },
                {
                    // On failure, stopLoading is used instead of disabling, so load-more stays
                    // enabled. Only page-0 failures show the error state, and the throwable is
                    // logged.
                    if (page == 0) {
                        detailLoader.showError()
                    }
                    loadMoreHelper.stopLoading()
                    LogUtils.logCrash(it)
                }
            ))
    }
}
