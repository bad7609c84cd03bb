/*
 * Shows a ranked list of movie entries in a RecyclerView, each row with a poster, title, score
 * text, star bar, rank number and episode info. Rows come from replaceItems, which swaps the whole
 * list, or appendItems, which adds to its end. Each change updates the shared items list and then
 * notifies the adapter. Tapping a row loads the movie's details in the background while a loading
 * dialog shows, then opens a detail sheet, or opens a keyword search if loading fails.
 */
package com.prirorix.app.ui.adapter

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
import com.prirorix.app.ui.activity.BaseActivity
import com.prirorix.app.ui.activity.SearchActivity
import com.prirorix.app.ui.dialog.DouBanMovieDetailMessageBottomSheetDialog
import com.prirorix.app.utils.AnimUtil
import com.prirorix.app.utils.LogUtils
import com.prirorix.app.utils.ThemeColors
import com.prirorix.app.utils.source.commonjsoup.CommonMovieMessageInfoByDouBanBean
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.prirorix.app.utils.RatingConverter
import io.reactivex.android.schedulers.AndroidSchedulers

class TopItemDetailItemsAdapter :
    RecyclerView.Adapter<TopItemDetailItemsAdapter.InnerHolder>() {
    /**
     * Only appendItems and replaceItems change this list, and each then notifies the adapter so
     * the rows on screen match it.
     */
    private val items = mutableListOf<CommonMovieMessageInfoByDouBanBean>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): InnerHolder {
        return InnerHolder.create(viewGroup)
    }

    fun appendItems(nData: List<CommonMovieMessageInfoByDouBanBean>) {
        // The old size is the index of the first new row; with 10 rows and 5 new ones this calls
        // notifyItemRangeInserted(10, 5). An empty list changes nothing and sends no notification.
        val position = items.size
        if (nData.isNotEmpty()) {
            items.addAll(nData)
            notifyItemRangeInserted(position, nData.size)
        }
    }

    override fun onBindViewHolder(holder: InnerHolder, position: Int) {
        // With an empty or null image URL no load is started, so a recycled view keeps its
        // previous image.
        if (!TextUtils.isEmpty(items[position].titleImg)) {
            Picasso.get()
                .load(items[position].titleImg)
                .placeholder(R.drawable.ic_loading)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .error(R.drawable.ic_loading)
                .fit()
                .into(holder.titleImage)
        }
        holder.titleView.text = items[position].movieName
        // A null rank shows as empty text; for the star bar, a null or non-numeric rank is read as
        // 0F.
        holder.ratingView.text = items[position].rank ?: ""
        // the star bar shows half of the score
        holder.ratingBar.rating =
            (RatingConverter.toScore(items[position].rank?.toFloatOrNull() ?: 0F) / 2).toFloat()
        val stars = holder.ratingBar.progressDrawable as LayerDrawable
        // Only layer 2 of the star bar's drawable gets the theme tint, with SRC_IN keeping that
        // layer's shape.
        stars.getDrawable(2).setColorFilter(ThemeColors.getThemeColor(), PorterDuff.Mode.SRC_IN)
        holder.itemView.setOnClickListener {
            // doFinally dismisses the loading dialog after either success or error; on error the
            // failure is logged and a search for the movie name opens instead of the sheet.
            val disposable= items[position].getMovieDetailMessage(true)
                .observeOn(AndroidSchedulers.mainThread()).doFinally{
                    (holder.itemView.context as BaseActivity).dismissLoadingDialog()
                }.subscribe({
                    DouBanMovieDetailMessageBottomSheetDialog.create(
                        holder.itemView.context,
                        it
                    ).show()
                }, {
                    LogUtils.logCrash(it)
                    SearchActivity.startWithKeyword(
                        holder.itemView.context,
                        items[position].movieName
                    )
                })
            // The context is cast to BaseActivity, so a row hosted by any other context would
            // throw ClassCastException here.
            AnimUtil.playPressFeedback(it)
            (holder.itemView.context as BaseActivity).showLoadingDialog(disposable)
            (holder.itemView.context as BaseActivity).subscribe(disposable)
        }
        // Ranks are 1-based, so the first row shows "1".
        holder.rankView.text = (position + 1).toString()
        holder.rankView.setTextColor(ThemeColors.getThemeColor())
        holder.episodesView.text = items[position].episodesInfo ?: ""
    }

    /**
     * Each child view is looked up once, when the holder is created, and then reused on every
     * bind.
     */
    class InnerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleImage: ImageView = itemView.findViewById(R.id.iv_top_item_image)
        val titleView: TextView = itemView.findViewById(R.id.tv_top_item_title)
        val ratingView: TextView = itemView.findViewById(R.id.tv_rating)
        val ratingBar: RatingBar = itemView.findViewById(R.id.ratingBar)
        val rankView: TextView = itemView.findViewById(R.id.tv_num)
        val episodesView: TextView = itemView.findViewById(R.id.tv_episodes_info)

        companion object InnerHolderFactory {
            fun create(parent: ViewGroup): InnerHolder = InnerHolder(
                LayoutInflater.from(parent.context).inflate(2131558555, parent, false)
            )
        }
    }

    fun replaceItems(data: List<CommonMovieMessageInfoByDouBanBean>) {
        items.clear()
        if (data.isNotEmpty()) {
            items.addAll(data)
        }
        // Even for empty data the adapter is notified, so a replace with no items clears the list
        // on screen.
        notifyDataSetChanged()
    }
}
