/*
 * Shows up to ten followed shows as rows, each with its name, source, last-watched episode and
 * latest update text, which is tinted with the theme colour when newer episodes exist. All rows
 * read from one private list, which only replaceItems refills and which is then redrawn in full. A
 * tap opens playback from recently cached play data, or else loads the show's target page behind a
 * loading dialog and offers a search by name when that fails. A long press confirms, removes the
 * show through CollectionRepository, and then reloads the list from the FocusOnDataList cache.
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
import androidx.recyclerview.widget.RecyclerView
import cn.bmob.v3.exception.BmobException
import com.prirorix.app.R
import com.prirorix.app.bean.CollectionData
import com.prirorix.app.bean.FocusOnData
import com.prirorix.app.cache.OCacheFactory
import com.prirorix.app.ui.activity.BaseActivity
import com.prirorix.app.ui.activity.SearchActivity
import com.prirorix.app.utils.AnimUtil
import com.prirorix.app.utils.CollectionFocusUtil
import com.prirorix.app.utils.CollectionRepository
import com.prirorix.app.utils.EpisodeTextUtils
import com.prirorix.app.utils.LogUtils
import com.prirorix.app.utils.StringSplitUtils
import com.prirorix.app.utils.ThemeColors
import com.prirorix.app.utils.ToastUtils
import com.prirorix.app.utils.ActivityNavigator
import com.squareup.picasso.Picasso
import io.reactivex.android.schedulers.AndroidSchedulers
import com.prirorix.app.ui.dialog.DialogHelper
import app.text.effect.DisplayUtils
import kotlin.math.min

class HomeFocusOnAdapter : RecyclerView.Adapter<HomeFocusOnAdapter.InnerHolder>() {
    /**
     * Holds every followed item, while getItemCount limits how many are shown; the click handlers
     * use row positions to index this list.
     */
    private var items: ArrayList<FocusOnData> = ArrayList()

    /**
     * Caps the rows at ten: 14 items show the first 10, and 3 items show all 3.
     */
    override fun getItemCount(): Int = min(items.size, 10)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerHolder {
        return InnerHolder.create(parent)
    }

    override fun onBindViewHolder(holder: InnerHolder, @SuppressLint("RecyclerView") position: Int) {
        applyRoundedOutline(holder.itemContent)
        // A zero-based index where a negative value means no record; for example, 4 produces
        // "已看到第5集".
        val currentIndex = CollectionFocusUtil.getLastWatchedIndex(items[position].targetUrl)
        holder.name.text = items[position].name
        holder.sourceNetName.text = items[position].sourceNetName
        holder.recentWatchMsg.text = if (currentIndex >= 0) "已看到第${currentIndex + 1}集" else "暂无观看记录"
        val currentMsgText = holder.currentUpdateMsg
        currentMsgText.text = items[position].currentMsg
        // Gives the latest episode for the colour check below: last watched index 4 and latest 7
        // give 5 < 7, so the text is highlighted; with no record (-1) and the fallback 1, 0 < 1
        // also highlights.
        val latestEpisode = try {
            // Only the first line of currentMsg is searched for an episode number; any failure to
            // extract or parse it is logged and replaced by 1.
            val extracted = EpisodeTextUtils.extractNumbers(StringSplitUtils.substringBefore(items[position].currentMsg, "\n"))
            extracted.toInt()
        } catch (e: Exception) {
            LogUtils.logCrash(e)
            1
        }
        // highlight when the latest episode is ahead of the last watched one
        currentMsgText.setTextColor(
            if (currentIndex + 1 < latestEpisode) ThemeColors.getThemeColor() else Color.BLACK
        )
        // Asks for confirmation before deleting, and returns true so the long press is consumed
        // and the click listener does not also fire.
        holder.itemContent.setOnLongClickListener {
            // The host must be a BaseActivity, because the dialogs and loading helpers used here
            // come from it.
            val context = it?.context as BaseActivity
            val strTemplate = context.getString(R.string.confirm_delete_focus_on_item)
            val msg = String.format(strTemplate, items[position].name)
            DialogHelper.showConfirmDialog(context, msg) { deleteFocusOnItem(context, position) }
            true
        }
        holder.itemContent.setOnClickListener { onItemClick(it, position) }
        // Both placeholder and error show the launcher icon, and fit() scales the cover to the
        // ImageView's measured size.
        if (!TextUtils.isEmpty(items[position].imageUrl)) {
            Picasso.get()
                .load(items[position].imageUrl)
                .placeholder(R.mipmap.icon_launcher)
                .error(R.mipmap.icon_launcher)
                .fit()
                .into(holder.image)
        } else {
            // No cover: a recycled row drops the previous item's image and any load still due.
            Picasso.get().cancelRequest(holder.image)
            holder.image.setImageDrawable(null)
        }
    }

    /**
     * Clears and refills the same list and then redraws every row; deletion also refreshes the
     * list through this method.
     */
    fun replaceItems(newItems: List<FocusOnData>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    private fun onItemClick(view: View, index: Int) {
        val context = view.context as BaseActivity
        AnimUtil.playBounce(view)
        // cached play data is reused for five minutes
        if (items[index].playVideoDataBean != null && System.currentTimeMillis() - items[index].getDataTimeInMillis <= 300000L) {
            ActivityNavigator.openGoPlayVideo(context, items[index].playVideoDataBean)
        } else {
            // A null result means no page request could be built for this item, so the user is
            // offered a search by the item's name.
            val pageData = items[index].toTargetPageData(context)
            if (pageData == null) {
                DialogHelper.showConfirmDialog(context, "当前追更的源已失效,是否直接搜索当前视频") { openSearchForName(context, index) }
                return
            }
            // The success callback does nothing here; on error the failure is logged and the user
            // is offered a search by name.
            val task = pageData.observeOn(AndroidSchedulers.mainThread())
                .doFinally { context.dismissLoadingDialog() }
                .subscribe(
                    {},
                    {
                        LogUtils.logCrash(it)
                        DialogHelper.showConfirmDialog(
                            view.context,
                            "该条视频目前无法爬取,是否直接搜索当前视频"
                        ) {
                            SearchActivity.startWithKeyword(context, items[index].name)
                        }
                    }
                )
            // The loading dialog is dismissed through the doFinally hook set on the task above.
            context.showLoadingDialog(task)
            context.subscribe(task)
        }
    }

    private fun openSearchForName(context: BaseActivity, index: Int) {
        SearchActivity.startWithKeyword(context, items[index].name)
    }

    /**
     * Shows loading, then calls updateCollection for this item with true; both callbacks dismiss
     * the loading dialog.
     */
    private fun deleteFocusOnItem(context: BaseActivity, index: Int) {
        context.showLoading()
        val collectionCallback = object : CollectionRepository.CollectionCallback {
            override fun onSuccess(data: ArrayList<CollectionData>) {
                // Runs only after the repository reports success, so the item is kept if the
                // request fails.
                CollectionFocusUtil.updateFocus(items[index])
                ToastUtils.showToastRes(R.string.local_remove_success)
                val focusOnDataList = OCacheFactory.FocusOnDataList.get()
                // The rows are rebuilt from the cache map's keys in the map's iteration order; an
                // empty cache clears the list.
                if (focusOnDataList.size > 0) {
                    val tempItems = focusOnDataList.keys.toMutableList()
                    val newItems = tempItems.toList()
                    if (newItems.isNotEmpty()) {
                        replaceItems(newItems)
                    }
                } else {
                    replaceItems(ArrayList())
                }
                context.dismissLoadingDialog()
            }

            override fun onError(e: BmobException) {
                ToastUtils.showToastRes(R.string.toast_focus_fail)
                context.dismissLoadingDialog()
            }
        }
        CollectionRepository.getInstance().updateCollection(items[index], true, collectionCallback)
    }

    /**
     * Looks up each row view once when the holder is created, so that binding does not search the
     * layout again.
     */
    class InnerHolder(v: View) : RecyclerView.ViewHolder(v) {
        val itemContent: ViewGroup = v.findViewById(R.id.item_content)
        val image: ImageView
        val name: TextView
        val sourceNetName: TextView
        val recentWatchMsg: TextView
        val currentUpdateMsg: TextView

        init {
            image = v.findViewById(R.id.imageview)
            name = v.findViewById(R.id.name)
            sourceNetName = v.findViewById(R.id.tv_source_net_name)
            recentWatchMsg = v.findViewById(R.id.tv_recent_watch_msg)
            currentUpdateMsg = v.findViewById(R.id.tv_current_update_msg)
        }

        companion object {
            /**
             * Inflates with attachToRoot false, because the RecyclerView adds the row to its
             * parent itself.
             */
            fun create(parent: ViewGroup): InnerHolder {
                val inflater = LayoutInflater.from(parent.context)
                return InnerHolder(
                    inflater.inflate(
                        R.layout.fragmentview_recommend_item,
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * Clips the row to a rounded rectangle with a 10 dp radius, and does nothing for null; the
     * outline reads the view's current size each time it is requested.
     */
    private fun applyRoundedOutline(group: ViewGroup?) {
        if (group == null) return
        group.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, DisplayUtils.dpToPx(10f).toFloat())
            }
        }
        group.clipToOutline = true
    }
}
