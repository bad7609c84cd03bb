/*
 * Lists watch-history entries, each showing a name, a cover image, the source name with an
 * optional icon, and a line with the last watched episode and the creation time. setItems copies
 * the given entries into the adapter's own list and refreshes every row. removeItem drops one
 * entry with an item-removed notification, and getItems returns a LinkedList copy. Clicks and long
 * clicks pass the bound position and entry to listeners set through setClickListener and
 * setLongClickListener. A long click is reported as consumed whether or not a listener is set.
 */
package com.prirorix.app.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirorix.app.R;
import com.prirorix.app.bean.WatchHistoryBean;
import com.prirorix.app.utils.CollectionFocusUtil;
import com.prirorix.app.utils.ThemeColors;
import com.prirorix.app.utils.WatchVideoSourceUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;


public class WatchHistoryAdapter extends RecyclerView.Adapter<WatchHistoryAdapter.ItemHolder> {
    /**
     * This list object is never replaced, only cleared, refilled or shrunk, so the adapter alone
     * owns its contents.
     */
    private List<WatchHistoryBean> items = new ArrayList<>();
    private ItemLongClickListener<WatchHistoryBean> longClickListener;
    private OnItemClickListener<WatchHistoryBean> clickListener;

    private void onItemClick(int i, WatchHistoryBean bean, View view) {
        if (this.clickListener != null) {
            this.clickListener.onItemClick(i, bean);
        }
    }

    private boolean onItemLongClick(int i, WatchHistoryBean bean, View view) {
        if (this.longClickListener != null) {
            this.longClickListener.onItemLongClick(i, bean);
        }
        // Returning true even with no listener consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setLongClickListener(ItemLongClickListener<WatchHistoryBean> longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setClickListener(OnItemClickListener<WatchHistoryBean> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    @NonNull
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // View.inflate with a null root leaves the view without layout params, so the next line
        // sets full width and content height.
        View inflate = View.inflate(viewGroup.getContext(), 2131558549, null);
        inflate.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder(inflate);
    }

    public void removeItem(WatchHistoryBean delItem) {
        // The index is taken before removal because notifyItemRemoved needs the old position.
        // remove(Object) drops the same first equal entry that indexOf found.
        int index = this.items.indexOf(delItem);
        if (index != -1) {
            this.items.remove(delItem);
            notifyItemRemoved(index);
        }
    }

    public LinkedList<WatchHistoryBean> getItems() {
        // A copy, so callers cannot change the adapter's list without going through setItems or
        // removeItem.
        return new LinkedList<>(this.items);
    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, int i) {
        int directIconRes;
        WatchHistoryBean bean = this.items.get(i);
        // The icon is shown only when the source is known and does not need sniffing. Otherwise -1
        // marks that there is no icon.
        if (WatchVideoSourceUtils.getInstance().findSource(bean.getSourceNetName()) != null
                && !WatchVideoSourceUtils.getInstance().needSniff(bean.getSourceNetName())) {
            directIconRes = 2131755079;
        } else {
            directIconRes = -1;
        }
        int watchedEpisode = CollectionFocusUtil.getLastWatchedIndex(bean.getTargetUrl());
        itemHolder.name.setText(bean.getName());
        if (!TextUtils.isEmpty(bean.getImageUrl())) {
            Picasso.get().load(bean.getImageUrl())
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .placeholder(2131755038)
                    .error(2131755038)
                    .fit().
                    into(itemHolder.image);
        }
        itemHolder.sourceNetName.setText("来源:" + bean.getSourceNetName());
        // A 0 resource in setCompoundDrawablesWithIntrinsicBounds means no drawable at that end,
        // so -1 maps to no icon.
        itemHolder.sourceNetName.setCompoundDrawablesWithIntrinsicBounds(0, 0, directIconRes == -1 ? 0 : directIconRes, 0);
        itemHolder.otherMessage.setTextColor(ThemeColors.getThemeColor());
        // The episode is zero-based and shown plus one, so 2 reads "已看到第3集" and -1 (none) shows nothing.
        // The newline is always added, even when both parts are empty.
        itemHolder.otherMessage.setText((watchedEpisode < 0 ? "" : "已看到第" + (watchedEpisode + 1) + "集") + "\n" + (TextUtils.isEmpty(bean.getCreateTime()) ? "" : "创建时间为:" + bean.getCreateTime()));
        // Both lambdas capture i and bean from this bind.
        itemHolder.itemView.setOnClickListener(view -> WatchHistoryAdapter.this.onItemClick(i, bean, view));
        itemHolder.itemView.setOnLongClickListener(view -> WatchHistoryAdapter.this.onItemLongClick(i, bean, view));
    }

    public void setItems(List<WatchHistoryBean> items) {
        this.items.clear();
        // Null or empty input leaves the list empty, and notifyDataSetChanged still runs to clear
        // the shown rows.
        if (!(items == null || items.size() == 0)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.other_message)
        TextView otherMessage;
        @BindView(R.id.text)
        TextView name;
        @BindView(R.id.text2)
        TextView sourceNetName;

        ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
