/*
 * Shows daily anime calendar entries as rows of a cover image and a name, and opens the search
 * screen with an entry's name as the keyword when its image is tapped. setItems replaces the whole
 * list and redraws every row. getItemCount and onBindViewHolder both read that same list, and
 * InnerHolder.create inflates each row's layout.
 */
package com.prirorix.app.ui.view.stubholder

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirorix.app.ui.activity.SearchActivity
import com.prirorix.app.utils.AnimUtil
import com.prirorix.app.utils.source.BangumiDataUtils
import com.squareup.picasso.Picasso

class HomeDailyAnimeAdapter : RecyclerView.Adapter<HomeDailyAnimeAdapter.InnerHolder>() {
    /**
     * Owned by the adapter: setItems copies the caller's entries into this list rather than
     * keeping a reference to the caller's list.
     */
    private var items: ArrayList<BangumiDataUtils.BangumiAnimeCalendarData> = arrayListOf()

    override fun getItemCount(): Int {
        return items.size
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: InnerHolder, position: Int) {
        holder.nameView.text = items[position].name
        // A Picasso load starts only for entries whose image is non-empty; fit() scales the
        // picture to the image view's measured size.
        if (!TextUtils.isEmpty(items[position].img)) {
            Picasso.get().load(items[position].img)
                .placeholder(2131755038)
                .error(2131755038)
                .fit()
                .into(holder.imageView)
        }
        // A new listener is set on every bind, replacing the one left by the row this holder
        // showed before.
        holder.imageView.setOnClickListener {
            AnimUtil.playBounce(it)
            SearchActivity.startWithKeyword(
                it.context,
                items[position].name
            )

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerHolder {
        return InnerHolder.create(parent)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(sources: List<BangumiDataUtils.BangumiAnimeCalendarData>) {
        items.clear()
        items.addAll(sources)
        notifyDataSetChanged()
    }

    class InnerHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(2131362288)
        val nameView: TextView = view.findViewById(2131362289)

        companion object {

            // attachToRoot is false because RecyclerView adds the row view itself, while parent
            // still supplies the layout params.
            fun create(parent: ViewGroup): InnerHolder {
                return InnerHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(2131558523, parent, false)
                )
            }
        }
    }
}
