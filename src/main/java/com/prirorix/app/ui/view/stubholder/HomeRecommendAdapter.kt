/*
 * Shows recommended movie lists in a RecyclerView, each row with a cover image, a title and three
 * counts, and opens a detail page when a row is tapped. The items list is the only data store:
 * setItemsShuffled replaces it in random order, appendItems adds to its end and clearItems empties
 * it, and each sends the matching RecyclerView notification. onBindViewHolder fills a holder from
 * one item, wires its click to onItemClick and resizes the row with scaleItemView. onItemClick
 * fetches the list's details through RecommendRepository and starts RecommendDetailActivity with
 * the result.
 */
package com.prirorix.app.ui.view.stubholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirorix.app.bean.recommend.xunlei.XunLeiRecommendByTagBean.DataBean.ItemListBean
import com.prirorix.app.ui.activity.BaseActivity
import com.prirorix.app.ui.activity.RecommendDetailActivity
import com.prirorix.app.utils.LogUtils
import com.prirorix.app.utils.ViewLayoutHelper
import com.prirorix.app.utils.source.RecommendRepository
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.prirorix.app.R
import com.blankj.utilcode.util.ScreenUtils
import java.util.Collections

class HomeRecommendAdapter : RecyclerView.Adapter<HomeRecommendAdapter.InnerHolder>() {
    /**
     * getItemCount, onBindViewHolder and onItemClick all read this list, and only the adapter's
     * own methods change it.
     */
    private var items = ArrayList<ItemListBean>()

    /**
     * The fraction of the screen width each row takes, and also the factor applied to its height
     * in scaleItemView.
     */
    private val scaleRatio = .5

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerHolder {
        return InnerHolder.create(parent)
    }

    /**
     * The given list is copied into items before the shuffle, so the caller's list keeps its
     * order. A full data-set change is sent because any position may move.
     */
    fun setItemsShuffled(list: List<ItemListBean>) {
        this.items.clear()
        this.items.addAll(list)
        Collections.shuffle(this.items)
        this.notifyDataSetChanged()
    }

    fun clearItems() {
        this.items.clear()
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: InnerHolder, position: Int) {
        holder.titleView.text = this.items[position].movieListName
        // Three lines built from the item's movieCount, numUpvote and numFav.
        holder.describeView.text = ("共" + this.items[position].movieCount + "部影片\n"
                + this.items[position].numUpvote + "人标记\n" + this.items[position].numFav + "人收藏")
        // A null or empty cover URL skips the Picasso load entirely.
        if (!TextUtils.isEmpty(this.items[position].coverUrl1)) {
            Picasso.get().load(this.items[position].coverUrl1)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .placeholder(2131755038)
                    .error(2131755038)
                    .noFade()
                    .into(holder.imageView)
        } else {
            // A recycled holder would otherwise keep the previous item's cover or its pending load.
            Picasso.get().cancelRequest(holder.imageView)
            holder.imageView.setImageDrawable(null)
        }

        // Clicking the content opens the detail page
        holder.contentView.setOnClickListener(View.OnClickListener { view1 -> onItemClick(holder.contentView, this, position, view1) })
        // This runs on every bind. The height is scaled by the view's current height-to-width
        // ratio, so running it again on a recycled row gives the same size.
        this.scaleItemView(holder.contentView)
    }

    fun appendItems(list: List<ItemListBean>) {
        // The size is read before adding so the insert range starts at the first new position. For
        // example, 10 existing items plus 5 new ones insert positions 10 to 14. An empty list
        // sends no notification.
        val curSize = this.items.size
        if (!list.isEmpty()) {
            this.items.addAll(list)
            this.notifyItemRangeInserted(curSize, list.size)
        }
    }

    /**
     * Looks up its child views once, when it is built, so binding only sets their content.
     */
    class InnerHolder(view: View) : RecyclerView.ViewHolder(view) {
        val describeView: TextView

        val contentView: ViewGroup

        val imageView: ImageView

        val titleView: TextView

        init {
            this.contentView = view.findViewById(2131362282)
            this.imageView = view.findViewById(R.id.image)
            this.titleView = view.findViewById(R.id.title)
            this.describeView = view.findViewById(2131362071)
        }

        companion object {

            fun create(parent: ViewGroup): InnerHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                // attachToRoot is false, so the RecyclerView adds the row to the parent rather
                // than the inflater.
                return InnerHolder(layoutInflater.inflate(2131558530, parent, false))
            }
        }
    }

    companion object {

        /**
         * The view's context must be a BaseActivity, since it is cast to one to show and dismiss
         * the loading dialog. The item is read at the position captured when the row was bound.
         */
        private fun onItemClick(view: ViewGroup, adapter: HomeRecommendAdapter, position: Int, targetView: View) {
            //点击进入详情页面
            val context = view.context as BaseActivity
            // doOnTerminate dismisses the loading dialog after either success or error. Errors are
            // only logged under HomeRecommendHolder.TAG.
            val disposable = RecommendRepository.getInstance().itemDetailObservable(adapter.items[position].movieListId, 0, 10)
                    .doOnTerminate { context.dismissLoadingDialog() }
                    .subscribe(
                            {
                                RecommendDetailActivity.start(context, it)
                            },
                            {
                                LogUtils.logThrowable(HomeRecommendHolder.TAG, it)
                            })
            context.showLoadingDialog(disposable)
            context.subscribe(disposable)
        }
    }

    /**
     * 获取到item大小比例
     * 并进行设置
     * @param contentView 条目内容容器
     */
    private fun scaleItemView(contentView: ViewGroup?) {
        // A null container leaves the row's size as it is.
        if (contentView != null) {
            val screenWidth = ScreenUtils.getScreenWidth().toDouble()
            // Example: a 1080-pixel screen gives a width of 540. A 400 by 300 view then gets a
            // height of 0.5 * 1080 * 300 / 400 = 405, keeping its 4:3 ratio at 540 by 405.
            val scaleWidth = (screenWidth * scaleRatio).toInt()
            // The height is scaled against the view's current width and height, read before the
            // width changes, so that the item keeps its proportions.
            ViewLayoutHelper.getInstance().setHeight(contentView,
                    (scaleRatio * screenWidth * ViewLayoutHelper.getInstance().getHeight(contentView) / ViewLayoutHelper.getInstance().getWidth(contentView)).toInt())
            //把宽度调整为屏幕的比例,高度也进行缩放
            ViewLayoutHelper.getInstance().setWidth(contentView, scaleWidth)
        }
    }
}
