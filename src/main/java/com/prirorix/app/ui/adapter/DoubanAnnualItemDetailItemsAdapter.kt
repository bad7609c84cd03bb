/*
 * Binds subject entries to numbered cards in a RecyclerView. setItems replaces the adapter's own
 * list and redraws every row. Each bind fills the cover, title, score, star bar and subtitle for
 * that position and sets a click listener that opens search with the title. InnerHolder looks up
 * the card's views once and keeps them for reuse.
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
import com.prirorix.app.ui.activity.SearchActivity
import com.prirorix.app.utils.ThemeColors
import com.prirorix.app.utils.source.DoubanAnnualRecommendUtils.SubjectCollectionBean
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

class DoubanAnnualItemDetailItemsAdapter :
    RecyclerView.Adapter<DoubanAnnualItemDetailItemsAdapter.InnerHolder>() {

    /**
     * The adapter keeps its own list, so setItems copies the entries and later changes to the
     * caller's list do not show.
     */
    private val items: MutableList<SubjectCollectionBean> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerHolder {
        return InnerHolder.create(parent)
    }

    override fun onBindViewHolder(holder: InnerHolder, position: Int) {
        // The cover is requested only for a non-empty URL. The default cover is used both while
        // loading and on failure, the memory cache is not read, and fit scales the image to the
        // view's bounds.
        if (!TextUtils.isEmpty(items[position].coverUrl)) {
            Picasso.get().load(items[position].coverUrl)
                .placeholder(R.drawable.default_cover)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .error(R.drawable.default_cover)
                .fit()
                .into(holder.coverImage)
        }

        holder.title.text = items[position].title
        holder.ratingView.text = items[position].rating.value.toString()
        // The score is halved for the star bar, so a value of 8.6 shows as 4.3 stars.
        holder.ratingBar.rating = (items[position].rating.value / 2.0).toFloat()
        val stars = holder.ratingBar.progressDrawable as LayerDrawable
        // The third layer of the bar's drawable is tinted, which in the standard rating bar holds
        // the filled stars.
        stars.getDrawable(2).setColorFilter(ThemeColors.getThemeColor(), PorterDuff.Mode.SRC_IN)

        holder.itemView.setOnClickListener {
            // The click uses the position captured at bind time to find the item.
            onItemClick(this@DoubanAnnualItemDetailItemsAdapter, position, it)
        }
        // The rank is one-based, so position 0 shows "1".
        holder.numberView.text = (position.inc()).toString()
        holder.numberView.setTextColor(ThemeColors.getThemeColor())
        // A null subtitle becomes empty text so a reused row does not keep its old subtitle.
        holder.episodesInfo.text = items[position].cardSubtitle ?: ""
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The list is cleared first, so empty input leaves no rows. Every row is then redrawn.
     */
    fun setItems(data: MutableList<out SubjectCollectionBean>) {
        items.apply {
            clear()
            if (data.isNotEmpty()) {
                addAll(data)
            }
            notifyDataSetChanged()
        }
    }

    class InnerHolder(view: View) : RecyclerView.ViewHolder(view) {

        val coverImage: ImageView
        val title: TextView
        val ratingView: TextView
        val ratingBar: RatingBar
        val numberView: TextView
        val episodesInfo: TextView

        init {
            coverImage = view.findViewById(R.id.iv_top_item_image)
            title = view.findViewById(R.id.tv_top_item_title)
            ratingView = view.findViewById(R.id.tv_rating)
            ratingBar = view.findViewById(R.id.ratingBar)
            numberView = view.findViewById(R.id.tv_num)
            episodesInfo = view.findViewById(R.id.tv_episodes_info)
        }

        companion object {
            fun create(parent: ViewGroup): InnerHolder {
                val inflater = LayoutInflater.from(parent.context)
                // The third argument is false because RecyclerView attaches the row to the parent
                // itself.
                return InnerHolder(inflater.inflate(R.layout.item_douban_annual_detail_item, parent, false))
            }
        }
    }

    companion object {
        /**
         * Opens the search screen with the item's title as the keyword.
         */
        private fun onItemClick(
            adapter: DoubanAnnualItemDetailItemsAdapter,
            position: Int,
            view: View
        ) {
            SearchActivity.startWithKeyword(view.context, adapter.items[position].title)
        }
    }
}
