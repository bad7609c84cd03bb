/*
 * Shows a vertical list of (key, CommonDouBanClassifyDataBean) pairs. Each row has a title taken
 * from the key and a horizontal nested RecyclerView fed with the bean's data. Each holder builds
 * its inner RecyclerView, layout manager, HomeDouBanRecommendAdapter and spacing decoration once
 * in init, so a bind only sets the title, swaps the inner data and reapplies a rounded clip to the
 * row's content.
 */
package com.prirorix.app.ui.view.stubholder

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.TextView
import com.prirorix.app.R
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirorix.app.ui.adapter.HomeDouBanRecommendAdapter
import com.prirorix.app.ui.recyclerviewflexibledivider.VerticalDividerItemDecoration
import com.prirorix.app.utils.source.commonjsoup.CommonDouBanClassifyDataBean
import app.text.effect.DisplayUtils

class HomeClassifyAdapter : RecyclerView.Adapter<HomeClassifyAdapter.InnerHolder>() {
    private var items = ArrayList<Pair<String, CommonDouBanClassifyDataBean>>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerHolder = InnerHolder.Factory.create(parent)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: InnerHolder, i: Int) {
        // key 以 "&" 分隔，第一段作为标题
        val titles = items[i].first.split("&")
        val subhead = titles[0]

        val movies = items[i].second.data
        holder.title.text = subhead
        // The bean's data goes to this row's own inner adapter, which the holder created once;
        // binding never builds a new adapter.
        holder.innerAdapter.setMovies(movies)

        applyRoundedOutline(holder.itemContent)
    }

    private fun applyRoundedOutline(viewGroup: ViewGroup?) {
        viewGroup?.also {
            // The outline reads the view's width and height each time it is requested, so the
            // rounded rectangle follows the row's size after layout. Its corner radius comes from
            // DisplayUtils.dpToPx(10f).
            viewGroup.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    val left = 0
                    val top = 0
                    val right = view.width
                    val bottom = view.height
                    outline.setRoundRect(left, top, right, bottom, DisplayUtils.dpToPx(10f).toFloat())
                }
            }
            // Without clipping, the outline would only shape the shadow; with it, the children are
            // also cut to the rounded corners.
            viewGroup.clipToOutline = true
        }
    }

    fun setItems(list: List<Pair<String, CommonDouBanClassifyDataBean>>) {
        // The adapter keeps the passed list object itself rather than a copy, so later changes the
        // caller makes show up on the next bind.
        items = list as ArrayList<Pair<String, CommonDouBanClassifyDataBean>>
        notifyDataSetChanged()
    }


    class InnerHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val itemContent: ViewGroup = view.findViewById(com.prirorix.app.R.id.item_content)
        private val innerRecyclerView: RecyclerView = view.findViewById(com.prirorix.app.R.id.inner_rv)
        private val context: Context = itemView.context
        var innerAdapter: HomeDouBanRecommendAdapter
            private set

        init {
            // This runs once per holder: the inner list scrolls horizontally and reuses one
            // adapter across every row bound to this holder.
            innerRecyclerView.setHasFixedSize(true)
            innerRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            innerAdapter = HomeDouBanRecommendAdapter()
            innerRecyclerView.adapter = innerAdapter
            // A transparent divider of size 22 follows each inner item, the last one included,
            // which leaves gaps between the cards.
            innerRecyclerView.addItemDecoration(
                VerticalDividerItemDecoration.Builder(context)
                    .showLastDivider()
                    .size(22)
                    .color(Color.TRANSPARENT)
                    .build()
            )
        }


        companion object Factory {
            fun create(parent: ViewGroup): InnerHolder = InnerHolder(
                LayoutInflater.from(parent.context).inflate(
                    2131558521,
                    parent, false
                )
            )
        }
    }
}
