/*
 * Shows one airtime group as a horizontal list of cards with image, name, tag and rank. The outer
 * adapter hands it data through setItems, and clear and appendItems also change the list; each
 * change refreshes every card. Tapping a card opens the search screen with that item's name.
 */
package com.prirorix.app.ui.view.stubholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirorix.app.R
import com.prirorix.app.ui.activity.SearchActivity
import com.prirorix.app.utils.source.BangumiDataUtils
import com.squareup.picasso.Picasso

class HomeAirtimeInnerAdapter : RecyclerView.Adapter<HomeAirtimeInnerAdapter.InnerHolder>() {
    /**
     * Holds its own list filled with the received elements, so later changes to a caller's list
     * don't alter what is shown.
     */
    private val items = ArrayList<BangumiDataUtils.BangumiAirtimeData>()

    override fun getItemCount(): Int = items.size

    fun setItems(items: List<BangumiDataUtils.BangumiAirtimeData>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun clear() {
        this.items.clear()
        notifyDataSetChanged()
    }

    fun appendItems(items: List<BangumiDataUtils.BangumiAirtimeData>) {
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: InnerHolder, position: Int) {
        // Picasso is only called for a non-empty image URL; while loading and on failure it shows
        // img_default_img.
        if (!TextUtils.isEmpty(items[position].img)) {
            Picasso.get().load(items[position].img).placeholder(R.mipmap.img_default_img).error(R.mipmap.img_default_img).into(holder.getImageView());
        }
        holder.getNameView().text = items[position].name

        holder.getTagView().text = items[position].tag

        holder.getRankView().text = items[position].rank

        // The listener reads items[position] when tapped, using the position captured at bind
        // time.
        holder.itemView.setOnClickListener { view: View -> SearchActivity.startWithKeyword(view.context, items[position].name) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerHolder = InnerHolder.create(parent)

    /**
     * Holds the four views of a card, found once at creation and exposed through the getters
     * below.
     */
    class InnerHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val imageView: ImageView = view.findViewById(R.id.iv_bangumi_airtime_detail_item_img)

        private val nameView: TextView = view.findViewById(R.id.tv_bangumi_airtime_detail_item_title)

        private val tagView: TextView = view.findViewById(R.id.tv_bangumi_airtime_item_tag)

        private val rankView: TextView = view.findViewById(R.id.tv_bangumi_airtime_item_rank_info)

        companion object InnerHolderFactory {

            fun create(parent: ViewGroup): InnerHolder {
                return InnerHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_home_page_airtime_detail_item, parent, false))
            }
        }

        fun getRankView(): TextView {
            return rankView
        }

        fun getTagView(): TextView {
            return tagView
        }

        fun getImageView(): ImageView {
            return imageView
        }

        fun getNameView(): TextView {
            return nameView
        }

    }
}
