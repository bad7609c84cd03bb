/*
 * A RecyclerView adapter that lists recommended titles, each row showing a cover, title,
 * description, area and category line, and a score with tinted stars. The adapter owns its item
 * list, and binding reads rows from it by position; replaceData resets the list and appendData
 * adds to its end. Tapping a row looks the title up on the main thread and opens a detail bottom
 * sheet, or opens a keyword search if the lookup errors. The hosting context must be a
 * BaseActivity, which keeps the subscription and shows a loading dialog until the lookup ends.
 */
package com.prirorix.app.ui.adapter

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirorix.app.R
import com.prirorix.app.bean.recommend.xunlei.XunLeiRecommendItemDetailBean
import com.prirorix.app.ui.activity.BaseActivity
import com.prirorix.app.ui.activity.SearchActivity
import com.prirorix.app.ui.dialog.DouBanMovieDetailMessageBottomSheetDialog
import com.prirorix.app.utils.AnimUtil
import com.prirorix.app.utils.LogUtils
import com.prirorix.app.utils.ThemeColors
import com.prirorix.app.utils.source.DouBanDataUtils
import com.squareup.picasso.Picasso
import com.squareup.picasso.MemoryPolicy

import io.reactivex.android.schedulers.AndroidSchedulers

class RecommendDetailItemsAdapter : RecyclerView.Adapter<RecommendDetailItemsAdapter.InnerHolder>() {
    /**
     * Only replaceData and appendData change this list, so each change is matched by the right
     * RecyclerView notification.
     */
    private val items: MutableList<XunLeiRecommendItemDetailBean.DataBean.ListBean> = mutableListOf()
    class InnerHolder(
        view: View) : RecyclerView.ViewHolder(view) {
        val coverImage: ImageView
        val titleView: TextView
        val describeView: TextView
        val ratingBar: RatingBar
        val ratingText: TextView
        val classifyView: TextView
        val goSearchIcon: ImageView
        companion object {
            fun create(parent: ViewGroup): InnerHolder {
                // attachToRoot is false because RecyclerView attaches the row view itself.
                return InnerHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_recommend_detail_item, parent, false))
            }
        }
        init {
            coverImage = view.findViewById(R.id.iv_recommend_img)
            titleView = view.findViewById(R.id.tv_detail_title)
            describeView = view.findViewById(R.id.tv_detail_describe)
            ratingBar = view.findViewById(R.id.ratingBar)
            ratingText = view.findViewById(R.id.tv_rating)
            classifyView = view.findViewById(R.id.tv_classify)
            goSearchIcon = view.findViewById(R.id.iv_go_search)
        }
    }
    override fun getItemCount(): Int {
        return items.size
    }
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): InnerHolder {
        return InnerHolder.create(viewGroup)
    }
    @SuppressLint("DefaultLocale")
    override fun onBindViewHolder(recommendDetailItemHolder: InnerHolder, i: Int) {
        if (!TextUtils.isEmpty(items[i].verticalCoverUrl)) {
            // With NO_CACHE the image is not looked up in or stored to Picasso's memory cache;
            // fit() waits until the ImageView is measured, and the cover mipmap shows while
            // loading and on failure.
            Picasso.get()
                .load(items[i].verticalCoverUrl)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .placeholder(R.mipmap.cover)
                .error(R.mipmap.cover)
                .fit()
                .into(recommendDetailItemHolder.coverImage)
        } else {
            // No cover: a recycled row drops the previous item's image and any load still due.
            Picasso.get().cancelRequest(recommendDetailItemHolder.coverImage)
            recommendDetailItemHolder.coverImage.setImageDrawable(null)
        }
        recommendDetailItemHolder.titleView.text = items[i].name
        recommendDetailItemHolder.describeView.text = items[i].description
        recommendDetailItemHolder.classifyView.text = items[i].areas + " " + items[i].categories
        // The index is scaled by ten for display, so 0.87 gives "8.7".
        recommendDetailItemHolder.ratingText.text = String.format("%.1f", items[i].popcornIndex * 10.0f)
        // The ten-point score is rounded and halved onto five stars: 0.87 × 10 = 8.7, rounds to 9,
        // giving 4.5 stars.
        recommendDetailItemHolder.ratingBar.rating = (Math.round(items[i].popcornIndex * 10.0f) / 2.0).toFloat()
        val stars = recommendDetailItemHolder.ratingBar.progressDrawable as LayerDrawable
        // Layer 2 of a RatingBar's progress drawable is the filled-star layer; SRC_IN tints only
        // its star shapes.
        val starFull = stars.getDrawable(2)
        starFull.setColorFilter(ThemeColors.getThemeColor(), PorterDuff.Mode.SRC_IN)
        recommendDetailItemHolder.goSearchIcon.setBackgroundColor(ThemeColors.getThemeColor())

        // The click handler captures the position at bind time; appendData only inserts after
        // existing rows, so earlier positions stay valid.
        recommendDetailItemHolder.itemView.setOnClickListener { view -> onItemClick(this, i, view) }
    }
    fun replaceData(data: List<XunLeiRecommendItemDetailBean.DataBean.ListBean>) {
        items.clear()
        if (!data.isEmpty()) {
            items.addAll(data)
        }
        // The whole list is redrawn, so empty input leaves an empty list on screen.
        notifyDataSetChanged()
    }
    fun appendData(nData: List<XunLeiRecommendItemDetailBean.DataBean.ListBean>) {
        // The old size is where the new block starts, so 20 items plus 10 new ones notify
        // positions 20 to 29.
        val lastItemPosition = items.size
        if (!nData.isEmpty()) {
            items.addAll(nData)
            notifyItemRangeInserted(lastItemPosition, nData.size)
        }
    }
    // Looks up the movie by title and shows its details; falls back to a search when the lookup fails
    private fun onItemClick(adapter: RecommendDetailItemsAdapter, i: Int, view: View) {
        // observeOn moves results to the main thread before the dialog, search screen or activity
        // is touched, and doFinally hides the loading dialog after either success or error.
        DouBanDataUtils.loadMovieInfoByTitle(adapter.items[i].name)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { (view.context as BaseActivity).dismissLoadingDialog() }
            .subscribe(
                { info ->
                    DouBanMovieDetailMessageBottomSheetDialog.create(view.context, info!!).show()
                },
                { error ->
                    LogUtils.logCrash(error)
                    // On error the same title is used as the search keyword.
                    SearchActivity.startWithKeyword(view.context, adapter.items[i].name)
                })
            .apply {
                // These steps run as soon as subscribe returns, while the lookup may still be
                // running; the activity keeps the subscription and shows the loading dialog.
                AnimUtil.playPressFeedback(view)
                (view.context as BaseActivity).subscribe(this)
                (view.context as BaseActivity).showLoadingDialog(this)
            }
    }
}
