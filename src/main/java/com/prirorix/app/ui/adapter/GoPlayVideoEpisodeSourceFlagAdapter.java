/*
 * Shows each key of a map of PlayPagePartsBean lists as one selectable row, with one row drawn as
 * selected. onBindViewHolder rebuilds the key list from the map's key set and labels the row with
 * the key at its position. It styles the row by comparing that position with selectedPosition. A
 * click moves the selection, passes the key to the listener and redraws all rows.
 */
package com.prirorix.app.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirorix.app.R;
import com.prirorix.app.bean.PlayPagePartsBean;
import com.prirorix.app.utils.ThemeColors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


public class GoPlayVideoEpisodeSourceFlagAdapter extends RecyclerView.Adapter<GoPlayVideoEpisodeSourceFlagAdapter.ItemHolder> {

    private HashMap<String, List<PlayPagePartsBean>> sources;

    /**
     * This is a row index, not a key. The constructor's value is taken as given, and no row is
     * highlighted if it falls outside the key range.
     */
    private int selectedPosition;

    private OnItemClickListener<String> clickListener;

    public GoPlayVideoEpisodeSourceFlagAdapter(HashMap<String, List<PlayPagePartsBean>> data, int selectedPosition) {
        this.sources = data;
        this.selectedPosition = selectedPosition;
    }

    /**
     * The selection moves only when a listener is set. notifyDataSetChanged then repaints both the
     * old and the new selected rows.
     */
    private void onItemClick(ItemHolder holder, int position, List<String> list, View view) {
        if (clickListener != null) {
            selectedPosition = holder.getAdapterPosition();
            clickListener.onItemClick(position, list.get(position));
            notifyDataSetChanged();
        }
    }

    /**
     * Both branches set text colour, background and size (15 or 14 sp), so a recycled row never
     * keeps the other state.
     */
    private void setItemSelected(ItemHolder holder, boolean selected) {
        if (selected) {
            holder.tvSourceFlag.setTextColor(Color.WHITE);
            holder.tvSourceFlag.setBackgroundColor(ThemeColors.getThemeColor());
            holder.tvSourceFlag.setTextSize(15);
        } else {
            holder.tvSourceFlag.setTextColor(Color.BLACK);
            holder.tvSourceFlag.setBackgroundColor(Color.WHITE);
            holder.tvSourceFlag.setTextSize(14);
        }
    }

    @Override
    public int getItemCount() {
        return sources.size();
    }

    public void setOnItemClickListener(OnItemClickListener<String> listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        setItemSelected(holder, this.selectedPosition == position);
        // HashMap key order is unspecified but stays the same while the map is unchanged, so a
        // position maps to the same key on every bind.
        List<String> keys = new ArrayList<>();
        keys.addAll(sources.keySet());
        holder.tvSourceFlag.setText(keys.get(position));
        holder.itemView.setOnClickListener((view) -> {
            onItemClick(holder, position, keys, view);
        });
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(
                parent.getContext()).inflate(2131558545, parent, false);
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ItemHolder(view);
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_source_flag)
        TextView tvSourceFlag;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
