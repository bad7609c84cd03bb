/*
 * Shows a list of strings as selectable rows, one of them highlighted. onBindViewHolder styles
 * each row by comparing its position with selectedPosition and then sets its text. A click moves
 * the selection, hands the position and string to the listener and redraws every row.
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
import com.prirorix.app.utils.ThemeColors;

import java.util.List;


public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.ItemHolder> {

    /**
     * The list is kept by reference, not copied, so changes to the caller's list appear once the
     * adapter is notified.
     */
    private List<String> items;

    private int selectedPosition;

    private OnItemClickListener<String> clickListener;

    public HomeCategoryAdapter(List<String> data, int selectedPosition) {
        this.items = data;
        this.selectedPosition = selectedPosition;
    }

    /**
     * Without a listener a click does nothing, and the selection does not move either.
     */
    private void onItemClick(ItemHolder holder,int position, View view) {
        if (clickListener != null) {
            selectedPosition=holder.getAdapterPosition();
            clickListener.onItemClick(position, items.get(position));
            notifyDataSetChanged();
        }
    }

    /**
     * Both branches set all three properties, 15 sp when selected and 14 sp otherwise, so recycled
     * rows drop their previous state.
     */
    private void setItemSelected(ItemHolder holder, boolean selected) {
        if (selected) {
            holder.tvClassifyDetail.setTextColor(Color.WHITE);
            holder.tvClassifyDetail.setBackgroundColor(ThemeColors.getThemeColor());
            holder.tvClassifyDetail.setTextSize(15);
        } else {
            holder.tvClassifyDetail.setTextColor(Color.BLACK);
            holder.tvClassifyDetail.setBackgroundColor(Color.WHITE);
            holder.tvClassifyDetail.setTextSize(14);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener<String> listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Only the row whose position equals selectedPosition is drawn selected. With -1 or an
        // out-of-range value, no row is.
        setItemSelected(holder, this.selectedPosition == position);
        holder.tvClassifyDetail.setText(items.get(position));
        holder.itemView.setOnClickListener((view) -> {
            onItemClick(holder,position, view);
        });
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(
                parent.getContext()).inflate(2131558548, parent, false);
        return new ItemHolder(view);
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_classify_detail)
        TextView tvClassifyDetail;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
