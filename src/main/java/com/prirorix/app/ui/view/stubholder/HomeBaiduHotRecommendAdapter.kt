/*
 * Fills a RecyclerView with BaiduHotBean entries: each row shows the query as its title, a
 * hot-score label, the show text and, when img is present, a picture loaded through Picasso.
 * setItems copies the new entries into the adapter's own list and triggers a full rebind. Every
 * bind also resizes the row's content to half the screen width, scaling its height to match.
 * Tapping a row opens SearchActivity with that row's query.
 */
package com.prirorix.app.ui.view.stubholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirorix.app.ui.activity.SearchActivity
import com.prirorix.app.utils.AnimUtil
import com.prirorix.app.utils.ViewLayoutHelper
import com.prirorix.app.utils.source.BaiduHotRecommendUtils
import com.squareup.picasso.Picasso
import com.squareup.picasso.MemoryPolicy
import com.prirorix.app.R
import com.blankj.utilcode.util.ScreenUtils

class HomeBaiduHotRecommendAdapter : RecyclerView.Adapter<HomeBaiduHotRecommendAdapter.InnerHolder>() {
    // item 宽度占屏幕宽度的比例
    private val aspectRatio: Double = 0.5

    /**
     * The adapter owns this list: setItems copies the caller's entries into it, so later edits to
     * the caller's list do not reach the adapter.
     */
    private var items = java.util.ArrayList<BaiduHotRecommendUtils.BaiduHotBean>()

    override fun getItemCount(): Int = items.size

    fun setItems(list: List<BaiduHotRecommendUtils.BaiduHotBean>) {
        this.items.clear()
        this.items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: InnerHolder, position: Int) {
        holder.title.text = items[position].query
        holder.hotScore.text = "热度指数：${items[position].hotScore}"
        holder.describe.text = items[position].show
        // Picasso runs only when img is neither null nor empty. fit() waits until the ImageView is
        // measured and scales the bitmap to its bounds. NO_CACHE skips the memory-cache lookup on
        // each bind.
        if (!TextUtils.isEmpty(items[position].img)) {
            Picasso.get()
                .load(items[position].img)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .placeholder(2131755038)
                .error(2131755038)
                .fit()
                .into(holder.image)
        }

        // 保持高宽的比例
        adjustItemSize(holder.itemContent)

        holder.itemContent.setOnClickListener {
            AnimUtil.playBounce(it)
            // The tapped row's query becomes the search keyword, after the bounce animation has
            // started.
            SearchActivity.startWithKeyword(it.context, items[position].query)
        }
    }

    /**
     * 调整item大小：宽度为屏幕宽度的 aspectRatio 倍，高度按原有高宽比例缩放
     */
    private fun adjustItemSize(viewGroup: ViewGroup?) {
        // A null view leaves every size unchanged.
        viewGroup?.apply {
            // Height becomes 540 × current height ÷ current width, read before the width changes.
            ViewLayoutHelper.getInstance().setHeight(
                this,
                (aspectRatio * ScreenUtils.getScreenWidth() * ViewLayoutHelper.getInstance().getHeight(this) / ViewLayoutHelper.getInstance().getWidth(this)).toInt()
            )
            // Example: with a 1080 px screen and 300×200 content, the height becomes
            // 0.5×1080×200/300 = 360 and the width becomes 540. If the width already reads 540 on
            // a later bind, the formula gives back the same height. A width of 0 makes the Double
            // division infinite, and toInt() then yields Int.MAX_VALUE.
            ViewLayoutHelper.getInstance().setWidth(this, (aspectRatio * ScreenUtils.getScreenWidth()).toInt())
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerHolder = InnerHolder.Factory.create(parent)

    class InnerHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object Factory {
            /**
             * attachToRoot is false, so the RecyclerView attaches the row itself while parent
             * still supplies the layout params.
             */
            fun create(parent: ViewGroup): InnerHolder = InnerHolder(
                LayoutInflater.from(parent.context).inflate(
                    2131558519,
                    parent, false
                )
            )
        }

        // Child views are looked up once per holder and reused on every bind.
        val title: TextView = view.findViewById(R.id.title)
        val hotScore: TextView = view.findViewById(com.prirorix.app.R.id.tv_hot_score)
        val describe: TextView = view.findViewById(com.prirorix.app.R.id.describe)
        val itemContent: ViewGroup = view.findViewById(com.prirorix.app.R.id.item_content)
        val image: ImageView = view.findViewById(R.id.image)
    }
}
