/*
 * Lists FocusOnData entries as RecyclerView rows, and setData replaces the list and redraws it.
 * onBindViewHolder fills each row with several values: the name, and the source name with an icon
 * when WatchVideoSourceUtils knows that source and it needs no sniffing. It also shows the last
 * watched episode from CollectionFocusUtil and the latest update text, coloured when it names the
 * next episode, and loads a cover through Picasso. Clicks and long presses on the whole row go to
 * the listeners set through the two setters.
 */
package com.prirorix.app.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirorix.app.R;
import com.prirorix.app.bean.FocusOnData;
import com.prirorix.app.utils.StringSplitUtils;
import com.prirorix.app.utils.EpisodeTextUtils;
import com.prirorix.app.utils.CollectionFocusUtil;
import com.prirorix.app.utils.ThemeColors;
import com.prirorix.app.utils.WatchVideoSourceUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;

import java.util.ArrayList;


public class FocusOnListAdapter extends RecyclerView.Adapter<FocusOnListAdapter.InnerViewHolder> {

    /**
     * This list is never null, and setData copies entries into it, so later edits to the caller's
     * list do not reach the adapter.
     */
    private ArrayList<FocusOnData> items = new ArrayList<>();
    private OnItemClickListener<FocusOnData> clickListener;
    private ItemLongClickListener<FocusOnData> longClickListener;

    private void onItemClick(int position, FocusOnData item, View view) {
        if (clickListener != null) {
            clickListener.onItemClick(position, item);
        }
    }

    /**
     * Always returns true, so the long press counts as handled even when no listener is set.
     */
    private boolean onItemLongClick(int position, FocusOnData item, View view) {
        if (longClickListener != null) {
            longClickListener.onItemLongClick(position,item);
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setOnItemLongClickListener(ItemLongClickListener<FocusOnData> listener) {
        this.longClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull InnerViewHolder holder, int position) {
        if(getItemCount()>0) {
            FocusOnData data = items.get(position);
            // The value stays -1 unless the source is known and needs no sniffing. -1 is turned
            // into 0 below, which shows no right-hand drawable and also clears one left on a
            // recycled row.
            int id = -1;
            if (WatchVideoSourceUtils.getInstance().findSource(data.getSourceNetName()) != null && !WatchVideoSourceUtils.getInstance().needSniff(data.getSourceNetName())) {
                id = 2131755079;
            }
            holder.name.setText(data.getName());
            holder.tvSourceNetName.setText("来源:" + data.getSourceNetName());
            holder.tvSourceNetName.setCompoundDrawablesWithIntrinsicBounds(0, 0, id == -1 ? 0 : id, 0);
            int lastWatchIndex = CollectionFocusUtil.getLastWatchedIndex(data.getTargetUrl());
            // The stored index counts from zero, so an index of 2 shows episode 3. Any negative
            // value shows the no-record text instead.
            holder.tvRecentWatchMsg.setText(lastWatchIndex >= 0 ? "已看到第" + (lastWatchIndex + 1) + "集" : "暂无观看记录");
            // Newlines become spaces for display. The colour set next compares the digits
            // EpisodeTextUtils extracts from the text's first line with the episode after the last
            // watched one. An index of 2 becomes 3 through the pre-increment and yields "4", and
            // -1 yields "1".
            holder.tvCurrentUpdateMsg.setText(data.getCurrentMsg().replace("\n", " "));
            // Highlight when the update's episode number is the one after the last watched episode
            holder.tvCurrentUpdateMsg.setTextColor(TextUtils.equals(EpisodeTextUtils.extractNumbers(StringSplitUtils.substringBefore(data.getCurrentMsg(), "\n")), (++lastWatchIndex + 1) + "") ? ThemeColors.getThemeColor() : Color.BLACK);
            if (!TextUtils.isEmpty(data.getImageUrl())) {
                // MemoryPolicy.NO_CACHE skips Picasso's memory cache, so each bind loads the image
                // again. fit() waits for the ImageView's size and scales the image to it.
                Picasso.get().load(data.getImageUrl())
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .placeholder(2131755038)
                        .error(2131755038)
                        .fit()
                        .into(holder.imageView);
            } else {
                // No cover: a recycled row drops the previous item's image and any load still due.
                Picasso.get().cancelRequest(holder.imageView);
                holder.imageView.setImageDrawable(null);
            }
            // Listeners are replaced on every bind, so a recycled row reports the position and
            // item captured for its current binding.
            holder.rootView.setOnClickListener((view) -> {
                onItemClick(position, data, view);
            });
            holder.rootView.setOnLongClickListener((view) -> onItemLongClick(position, data, view));
        }
    }

    public void setOnItemClickListener(OnItemClickListener<FocusOnData> listener) {
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public InnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, and the parent only
        // supplies layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558544, parent, false);
        return new InnerViewHolder(view);
    }

    /**
     * A null or empty list leaves the adapter empty. notifyDataSetChanged rebinds every visible
     * row.
     */
    public void setData(ArrayList<FocusOnData> dataList) {
        items.clear();
        if (dataList != null && dataList.size() != 0) {
            items.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /**
     * ButterKnife.bind fills the annotated fields. rootView is the whole row and carries both
     * click listeners.
     */
    class InnerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.tv_source_net_name)
        TextView tvSourceNetName;
        @BindView(R.id.tv_current_update_msg)
        TextView tvCurrentUpdateMsg;
        @BindView(R.id.tv_recent_watch_msg)
        TextView tvRecentWatchMsg;
        @BindView(R.id.imageView)
        ImageView imageView;
        View rootView;

        public InnerViewHolder(View view) {
            super(view);
            this.rootView = view;
            ButterKnife.bind(this, view);
        }
    }
}
