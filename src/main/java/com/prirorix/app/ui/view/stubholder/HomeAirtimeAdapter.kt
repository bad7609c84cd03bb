/*
 * Feeds a list of airtime groups to a RecyclerView, one row per group. Each row shows a label
 * derived from the group's type and a horizontal inner list run by its own
 * HomeAirtimeInnerAdapter, which receives the group's list on every bind. Groups arrive one at a
 * time through addItem and are never removed. Each row's content view is clipped to rounded
 * corners.
 */
package com.prirorix.app.ui.view.stubholder

import android.content.Context
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.TextView
import com.prirorix.app.R
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirorix.app.ui.recyclerviewflexibledivider.VerticalDividerItemDecoration
import com.prirorix.app.utils.source.BangumiDataUtils
import app.text.effect.DisplayUtils

class HomeAirtimeAdapter : RecyclerView.Adapter<HomeAirtimeAdapter.InnerHolder>() {
    /**
     * Display order is the order of addItem calls.
     */
    private val items: ArrayList<WrapperBangumiAirtimeData> = ArrayList()

    override fun getItemCount() = items.size;

    fun addItem(item: WrapperBangumiAirtimeData?) {
        item?.apply {
            items.add(this)
            // Rebinds every row, not only the appended one, so each row's inner adapter is
            // refilled too.
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: InnerHolder, position: Int) {
        holder.titleView.text = BangumiDataUtils.getInstance().toTypeLabel(items[position].type)
        // A non-null list replaces the inner adapter's contents through setItems.
        items[position].list?.also {
            holder.innerAdapter.setItems(it)
        }
        applyRoundedOutline(holder.contentView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerHolder =
        InnerHolder.create(parent)

    private fun applyRoundedOutline(group: ViewGroup?) {
        //设置圆角
        group?.apply {
            this.outlineProvider = object : ViewOutlineProvider() {

                // Recomputed from the view's current size, so the corners follow layout changes;
                // the radius is 10dp converted to pixels.
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(
                        0,
                        0,
                        view.width,
                        view.height,
                        DisplayUtils.dpToPx(10.0f).toFloat()
                    )
                }
            }
            // Without this the outline only shapes shadows; with it the children are clipped to
            // the rounded rectangle.
            this.clipToOutline = true
        }
    }

    class InnerHolder(view: View) : RecyclerView.ViewHolder(view) {

        companion object InnerHolderFactory {
            fun create(parent: ViewGroup): InnerHolder {
                return InnerHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_rv_home_page_airtime_inner_item, parent, false)
                )
            }
        }

        val titleView: TextView = view.findViewById(R.id.title)
        val contentView: ViewGroup = view.findViewById(R.id.item_content)
        private val innerRecyclerView: RecyclerView = view.findViewById(R.id.inner_rv)
        /**
         * Created once per holder in init and reused on every bind of that holder.
         */
        var innerAdapter: HomeAirtimeInnerAdapter
            private set
        private val context: Context = itemView.context

        init {
            innerRecyclerView.setHasFixedSize(true)
            innerRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            innerAdapter = HomeAirtimeInnerAdapter()
            innerRecyclerView.adapter = innerAdapter
            // Divider of size 22 with color 0, which is fully transparent, also drawn after the
            // last item, so it only spaces the inner items apart.
            innerRecyclerView.addItemDecoration(
                    VerticalDividerItemDecoration.Builder(context)
                            .showLastDivider()
                            .size(22)
                            .color(0)
                            .build()
            )
        }
    }

}
