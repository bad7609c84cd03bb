/*
 * Shows one card per Douban annual recommendation list: the list title, a background colour from
 * the data, and the list's first three movies as numbered covers with titles and ratings. setItems
 * takes new non-empty data, shuffles it and redraws. onBindViewHolder sizes and rounds the card
 * through sizeCoverGroup, fills the three slots and opens the detail screen on tap. InnerHolder
 * looks up the group, the title and the nine slot views once for each inflated row.
 */
package com.prirorix.app.ui.view.stubholder

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Outline
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import com.prirorix.app.R
import androidx.recyclerview.widget.RecyclerView
import com.prirorix.app.ui.activity.BaseActivity
import com.prirorix.app.ui.activity.DoubanAnnualItemDetailActivity
import com.prirorix.app.utils.ViewLayoutHelper
import com.prirorix.app.utils.LogUtils
import com.prirorix.app.utils.source.DoubanAnnualRecommendUtils
import com.squareup.picasso.Picasso
import com.blankj.utilcode.util.ScreenUtils
import app.text.effect.DisplayUtils

class HomeDoubanAnnualItemAdapter : RecyclerView.Adapter<HomeDoubanAnnualItemAdapter.InnerHolder>() {
    private var items: ArrayList<DoubanAnnualRecommendUtils.Items> = arrayListOf()
    /**
     * Fraction of the screen height used as the card width; sizeCoverGroup derives the card height
     * from it.
     */
    private val ratio = 0.65

    // Rounds the group's corners and scales it to a fraction of the screen, keeping its aspect ratio.
    private fun sizeCoverGroup(group: ViewGroup?) {
        group?.let {
            // The outline is rebuilt from the view's current size each time it is queried, so the
            // 10dp rounded corners follow later resizes. clipToOutline cuts off children drawn
            // past the rounded edge.
            it.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(
                        0,
                        0,
                        view.width,
                        view.height,
                        DisplayUtils.dpToPx(10f).toFloat()
                    )
                }
            }
            it.clipToOutline = true

            // Example: on a 2000px-tall screen the width becomes 0.65 × 2000 = 1300, and a group
            // laid out 500 wide and 400 high gets a height of 2000 × 0.65 × 400 / 500 = 1040. The
            // height is computed from the current width before setWidth replaces that width.
            val screenHeight =
                ScreenUtils.getScreenHeight()
            ViewLayoutHelper.getInstance().setHeight(
                it, (screenHeight * ratio * ViewLayoutHelper.getInstance()
                    .getHeight(it) / ViewLayoutHelper.getInstance().getWidth(it)).toInt()
            )
            ViewLayoutHelper.getInstance().setWidth(it, (screenHeight * ratio).toInt())
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(sources: List<DoubanAnnualRecommendUtils.Items>) {
        // An empty list is ignored and the current cards stay. A non-empty list replaces them and
        // is shuffled, so the card order changes on each call.
        if (sources.size > 0) {
            items.clear()
            items.addAll(sources)
            items.shuffle()
            notifyDataSetChanged()
        }
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: InnerHolder, position: Int) {
        val movieList = items[position].subjectCollectionList
        holder.titleView.text = items[position].title
        sizeCoverGroup(holder.contentGroup)
        // The cast requires the row's context to be a BaseActivity; any other context throws
        // ClassCastException when the card is tapped.
        holder.itemView.setOnClickListener {
            DoubanAnnualItemDetailActivity.start(it.context as BaseActivity, items[position])
        }

        // The three numbered slots need entries 0 to 2. Shorter lists get only the title and the
        // click handler; their slots are emptied, as a recycled holder still shows another row's.
        if (movieList.isEmpty() || movieList.size < 3) {
            for (imageView in arrayOf(holder.image1View, holder.image2View, holder.image3View)) {
                Picasso.get().cancelRequest(imageView)
                imageView.setImageDrawable(null)
            }
            for (textView in arrayOf(holder.tag1View, holder.tag2View, holder.tag3View,
                    holder.title1View, holder.title2View, holder.title3View)) textView.text = null
            return
        }

        // bgColor must be a string that Color.parseColor accepts. If parsing fails, the error is
        // logged and the group keeps its current background.
        try {
            holder.contentGroup.setBackgroundColor(Color.parseColor(items[position].bgColor))
        } catch (e: Exception) {
            LogUtils.logCrash(e)
        }
        // The numbers are set only for lists with at least three movies; the short-list branch
        // above clears them.
        holder.tag1View.text = "1"
        holder.tag2View.text = "2"
        holder.tag3View.text = "3"

        // Each cover loads on its own, so an empty URL skips only that slot.
        if (!TextUtils.isEmpty(movieList[0].coverUrl)) {
            Picasso.get().load(movieList[0].coverUrl)
                .placeholder(2131755038)
                .error(2131755038)
                .fit()
                .into(holder.image1View)

        }
        if (!TextUtils.isEmpty(movieList[1].coverUrl)) {
            Picasso.get().load(movieList[1].coverUrl)
                .placeholder(2131755038)
                .error(2131755038)
                .fit()
                .into(holder.image2View)

        }
        if (!TextUtils.isEmpty(movieList[2].coverUrl)) {
            Picasso.get().load(movieList[2].coverUrl)
                .placeholder(2131755038)
                .error(2131755038)
                .fit()
                .into(holder.image3View)

        }

        // Each slot shows the movie title, a line break, then a rating line built from
        // rating.value.
        holder.title1View.text = "${movieList[0].title}\n豆瓣${movieList[0].rating.value}分"
        holder.title2View.text = "${movieList[1].title}\n豆瓣${movieList[1].rating.value}分"
        holder.title3View.text = "${movieList[2].title}\n豆瓣${movieList[2].rating.value}分"


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerHolder {

        return InnerHolder.create(parent)
    }


    class InnerHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * These lookups run once per inflated row, and every later bind of this holder reuses the
         * same view references.
         */
        val contentGroup: ViewGroup = view.findViewById(2131362282)
        val titleView: TextView = view.findViewById(R.id.title)

        val tag1View: TextView = view.findViewById(2131362270)
        val tag2View: TextView = view.findViewById(2131362271)
        val tag3View: TextView = view.findViewById(2131362272)

        val image1View: ImageView = view.findViewById(2131362267)
        val image2View: ImageView = view.findViewById(2131362268)
        val image3View: ImageView = view.findViewById(2131362269)

        val title1View: TextView = view.findViewById(2131362273)
        val title2View: TextView = view.findViewById(2131362274)
        val title3View: TextView = view.findViewById(2131362275)

        companion object {

            fun create(parent: ViewGroup): InnerHolder {
                return InnerHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(2131558524, parent, false)
                )
            }
        }
    }
}
