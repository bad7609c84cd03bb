/*
 * Shows saved collection entries in a RecyclerView, one row per CollectionData with its name,
 * source, time, an optional image and a focus marker. setItems replaces the contents of the
 * adapter's own list and refreshes every row. onBindViewHolder reads the entry at the row's
 * position and asks WatchVideoSourceUtils whether its source is known and needs no sniffing, which
 * decides whether an icon appears at the end of the source text. Taps and long presses go to the
 * listeners set through the two setters, and long presses are always consumed.
 */
package com.prirorix.app.ui.adapter;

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

import com.blankj.utilcode.util.Utils;
import com.prirorix.app.R;
import com.prirorix.app.bean.CollectionData;
import com.prirorix.app.utils.ThemeColors;
import com.prirorix.app.utils.WatchVideoSourceUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;

import java.util.ArrayList;


public class CollectionListAdapter extends RecyclerView.Adapter<CollectionListAdapter.InnerViewHolder> {

    private ItemLongClickListener<CollectionData> longClickListener;
    private OnItemClickListener<CollectionData> clickListener;
    /**
     * Owned by the adapter: setItems copies entries into this list instead of keeping the caller's
     * list.
     */
    private ArrayList<CollectionData> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemLongClickListener(ItemLongClickListener<CollectionData> longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull InnerViewHolder holder, int position) {
        // Binding is skipped entirely when the list is empty.
        if (getItemCount() > 0) {
            final CollectionData item = items.get(position);
            final boolean isDirectSource;
            final int resId;
            // A source counts as direct only when findSource knows it and needSniff is false for
            // it; for example, a known source that needs sniffing takes the else branch and gets
            // no icon.
            if ((WatchVideoSourceUtils.getInstance().findSource(item.getSourceNetName()) != null &&
                    !WatchVideoSourceUtils.getInstance().needSniff(item.getSourceNetName()))) {
                isDirectSource = true;
                resId = 2131755079;
            } else {
                isDirectSource = false;
                resId = -1;
            }
            final int arrow;
            holder.tvCollectionItemName.setText(item.getName());
            holder.tvCollectionItemTime.setTextColor(ThemeColors.getThemeColor());
            holder.tvCollectionItemTime.setText(String.format(
                    Utils.getApp().getString(2131951766),
                    item.getCollectionTime()));
            holder.tvCollectionItemSource.setText("来源:" + item.getSourceNetName());
            if (isDirectSource) {
                // When isDirectSource is true, resId is never -1, so arrow becomes resId; in every
                // other case arrow is 0, which means no drawable.
                arrow = resId == -1 ? 0 : resId;
            } else {
                arrow = 0;
            }
            // Only the end position gets a drawable, and passing 0 clears any icon left from an
            // earlier binding of a reused holder.
            holder.tvCollectionItemSource.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrow, 0);
            if (!TextUtils.isEmpty(item.getImageUrl())) {
                // MemoryPolicy.NO_CACHE skips Picasso's memory cache on both read and write, so
                // each bind loads the image again.
                Picasso.get().load(item.getImageUrl())
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .placeholder(2131755038).error(2131755038)
                        .fit()
                        .into(holder.imageView);
            }
            // Both lambdas capture the position and item from this bind call and report those
            // values when the row is tapped.
            holder.rootView.setOnClickListener(v -> onItemClick(position, item, v));
            holder.rootView.setOnLongClickListener(v -> onItemLongClick(position, item, v));
            holder.llFocusIcon.setVisibility(item.getFocusOn() ? View.VISIBLE : View.GONE);
        }
    }

    private void onItemClick(int position, CollectionData item, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(position, item);
        }
    }

    /**
     * Returns true in every case, so a long press is consumed even when no listener is set.
     */
    private boolean onItemLongClick(int position, CollectionData item, View v) {
        if (longClickListener != null) {
            longClickListener.onItemLongClick(position, item);
        }
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener<CollectionData> listener) {
        this.clickListener = listener;
    }

    /**
     * The inflated row is kept as rootView for the click listeners, and ButterKnife.bind fills the
     * annotated view fields from it.
     */
    class InnerViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        @BindView(R.id.iv_home_item_fragment_collection)
        ImageView imageView;
        @BindView(R.id.tv_collection_item_name)
        TextView tvCollectionItemName;
        @BindView(R.id.tv_collection_item_source)
        TextView tvCollectionItemSource;
        @BindView(R.id.tv_collection_item_time)
        TextView tvCollectionItemTime;
        @BindView(R.id.flLayout)
        ViewGroup llFocusIcon;

        public InnerViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    @NonNull
    @Override
    public InnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_collect_listview, parent, false);
        return new InnerViewHolder(rootView);
    }

    /**
     * The list is cleared first, so null or empty input leaves the adapter empty, and
     * notifyDataSetChanged runs in both cases.
     */
    public void setItems(ArrayList<CollectionData> datas) {
        items.clear();
        if (datas != null && datas.size() != 0) {
            items.addAll(datas);
        }
        notifyDataSetChanged();
    }
}
