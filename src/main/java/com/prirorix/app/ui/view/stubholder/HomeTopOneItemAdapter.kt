/*
 * Turns a list of name and ranked-entry pairs into rounded cards. Each card is sized against the
 * screen width and shows a heading, a blurred backdrop and three randomly chosen entries with
 * posters and captions. setItems replaces the whole list and triggers a full rebind.
 * onBindViewHolder reads the pair at each position, and InnerHolder finds every child view once,
 * when the layout is inflated. Tapping a card opens the detail screen with that position's pair.
 */
package com.prirorix.app.ui.view.stubholder

import android.graphics.Outline
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirorix.app.R
import com.prirorix.app.ui.activity.BaseActivity
import com.prirorix.app.ui.activity.TopItemDetailActivity
import com.prirorix.app.utils.RenderScriptBlurTransformation
import com.prirorix.app.utils.ViewLayoutHelper
import com.prirorix.app.utils.source.commonjsoup.CommonDouBanClassifyDataBean
import com.squareup.picasso.Picasso

import java.util.Collections


import app.text.effect.DisplayUtils

import com.blankj.utilcode.util.ScreenUtils

class HomeTopOneItemAdapter : RecyclerView.Adapter<HomeTopOneItemAdapter.InnerHolder>() {

    /**
     * Hands the pair at position to the detail screen; the cast requires the card to sit inside a
     * BaseActivity, or it throws ClassCastException.
     */
    private fun onItemClick(adapter: HomeTopOneItemAdapter, position: Int, view: View) {
        val item = adapter.items[position]
        val context = view.context
        TopItemDetailActivity.start(context as BaseActivity, item)
    }

    /**
     * Fraction of the screen width given to each card, applied to its height as well.
     */
    private val sizeRatio = 0.65

    private fun applyItemSize(group: ViewGroup?) {
        group?.let {
            // The radius is worked out on each outline request, and clipToOutline below trims
            // children such as the images to these corners.
            it.setOutlineProvider(object : ViewOutlineProvider() {
                override fun getOutline(
                    view: View,
                    outline: Outline
                ) {
                    val curveRadius: Float =
                        DisplayUtils.dpToPx(10f).toFloat();//圆角弧度
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), curveRadius);
                }
            })
            it.setClipToOutline(true);

            // scale the item to a fraction of the screen width, then derive its height from its current size
            val screenWidth = ScreenUtils.getScreenWidth()
            val contentWidth = (sizeRatio * screenWidth).toInt()

            // Height is scaled by the same factor as the width, keeping the ratio ViewLayoutHelper
            // reports: on a 1080-pixel screen a 300 by 200 card becomes 702 by 468, and a later
            // pass over 702 by 468 gives the same size.
            val contentHeight =
                (sizeRatio * screenWidth
                        * ViewLayoutHelper.getInstance().getHeight(it)
                        / ViewLayoutHelper.getInstance().getWidth(it)).toInt()
            ViewLayoutHelper.getInstance().setWidth(it, contentWidth);
            ViewLayoutHelper.getInstance().setHeight(it, contentHeight);
        }
    }

    /**
     * Starts empty, so getItemCount is zero until setItems is called.
     */
    private var items: ArrayList<Pair<String, CommonDouBanClassifyDataBean>> = ArrayList()

    fun setItems(items: List<Pair<String, CommonDouBanClassifyDataBean>>) {
        // The passed list must really be an ArrayList or the cast throws; the adapter keeps that
        // same list object.
        this.items = items as ArrayList<Pair<String, CommonDouBanClassifyDataBean>>
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: InnerHolder, position: Int) {
        // Only the text before the first "&" becomes the heading; a name without "&" is used
        // whole.
        val currentTypeNameArray = items[position].first.split("&")
        val currentTypeSubArray = ArrayList(items[position].second.data)
        // Shuffles a copy, so each bind can pick a different three entries while the ranked list
        // handed to the detail page keeps its order.
        Collections.shuffle(currentTypeSubArray);

        applyItemSize(holder.contentView)

        holder.titleView.text = currentTypeNameArray[0]
        holder.itemView.setOnClickListener {
            onItemClick(this, position, it)
        }

        // With fewer than three entries, only the heading, size and click handler are set; images
        // and captions keep what a recycled holder last showed.
        if (currentTypeSubArray.isNullOrEmpty())
            return
        if (currentTypeSubArray.size < 3)
            return

        // The first shuffled entry's poster serves both as the blurred backdrop and as the first
        // slot's image; an empty URL leaves the view unchanged.
        if (!TextUtils.isEmpty(currentTypeSubArray[0].titleImg)) {
            Picasso.get()
                .load(currentTypeSubArray[0].titleImg)
                .transform(
                    RenderScriptBlurTransformation(
                        holder.imageView.context,
                    )
                )
                .placeholder(R.drawable.ic_movie_loading_small)
                .error(R.drawable.ic_movie_loading_small)
                .fit()
                .into(holder.imageView)
        }

        // Fixed slot labels for the three picks, not their places in the ranking.
        holder.tag1View.text = "1"
        holder.tag2View.text = "2"
        holder.tag3View.text = "3"
        if (!TextUtils.isEmpty(currentTypeSubArray[0].titleImg)) {
            Picasso.get()
                .load(currentTypeSubArray[0].titleImg)
                .placeholder(R.drawable.ic_movie_loading_small)
                .error(R.drawable.ic_movie_loading_small)
                .fit()
                .into(holder.image1View)
        }
        if (!TextUtils.isEmpty(currentTypeSubArray[1].titleImg)) {
            Picasso.get()
                .load(currentTypeSubArray[1].titleImg)
                .placeholder(R.drawable.ic_movie_loading_small)
                .error(R.drawable.ic_movie_loading_small)
                .fit()
                .into(holder.image2View)
        }
        if (!TextUtils.isEmpty(currentTypeSubArray[2].titleImg)) {
            Picasso.get()
                .load(currentTypeSubArray[2].titleImg)
                .placeholder(R.drawable.ic_movie_loading_small)
                .error(R.drawable.ic_movie_loading_small)
                .fit()
                .into(holder.image3View)
        }

        // Caption is the name, a line break, then the rank between fixed text; a null rank leaves
        // nothing between that text.
        holder.title1View.text =
            "${currentTypeSubArray[0].movieName}\n豆瓣${currentTypeSubArray[0].rank ?: ""}分"
        holder.title2View.text =
            "${currentTypeSubArray[1].movieName}\n豆瓣${currentTypeSubArray[1].rank ?: ""}分"
        holder.title3View.text =
            "${currentTypeSubArray[2].movieName}\n豆瓣${currentTypeSubArray[2].rank ?: ""}分"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerHolder {
        return InnerHolder.create(parent)
    }

    class InnerHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            /**
             * Inflates without attaching, since RecyclerView adds the view to its parent itself.
             */
            fun create(parent: ViewGroup): InnerHolder {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_home_top_one_inner_item, parent, false)
                return InnerHolder(view)
            }
        }

        val contentView: ViewGroup = view.findViewById(R.id.item_content)
        val imageView: ImageView = view.findViewById(R.id.image)
        val titleView: TextView = view.findViewById(R.id.title)

        val tag1View: TextView = view.findViewById(R.id.inner_item_tag1)
        val tag2View: TextView = view.findViewById(R.id.inner_item_tag2)
        val tag3View: TextView = view.findViewById(R.id.inner_item_tag3)
        val image1View: ImageView = view.findViewById(R.id.inner_item_image1)
        val image2View: ImageView = view.findViewById(R.id.inner_item_image2)
        val image3View: ImageView = view.findViewById(R.id.inner_item_image3)
        val title1View: TextView = view.findViewById(R.id.inner_item_title1)
        val title2View: TextView = view.findViewById(R.id.inner_item_title2)
        val title3View: TextView = view.findViewById(R.id.inner_item_title3)
    }
}
