/*
 * Shows one section's colors as swatches of a fixed width and marks the swatch equal to
 * selectedColor with a check. A tap stores the color in this adapter and in ThemeColors and posts
 * it as an IntValue event. The adapter does not notify itself, so check marks change only when it
 * is bound again.
 */
package com.prirorix.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirorix.app.utils.ThemeColors;
import com.prirorix.app.utils.ViewLayoutHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.text.effect.DisplayUtils;

import app.model2.IntValue;

public class ThemeSettingsInnerAdapter extends RecyclerView.Adapter<ThemeSettingsInnerAdapter.ItemHolder> {
    // Item widths: screen width minus the 22px grid spacing around each column
    static final int twoColumnItemSize = (DisplayUtils.getScreenWidth() - 3 * 22) / 2;
    /**
     * Both sizes are computed once when the class loads; on a 1080px-wide screen they come to
     * (1080 - 66) / 2 = 507 and (1080 - 88) / 3 = 330, with integer division dropping the
     * remainder.
     */
    static final int threeColumnItemSize = (DisplayUtils.getScreenWidth() - 4 * 22) / 3;
    private final List<Integer> colors;
    private int itemSize;
    private int selectedColor;

    ThemeSettingsInnerAdapter(List<Integer> colors, int selectedColor, int size) {
        this.colors = colors;
        this.selectedColor = selectedColor;
        this.itemSize = size;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(2131558554, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        int color = colors.get(position);
        // The card width is set on every bind, so the width from the inflated layout is replaced
        // by the size chosen for this grid.
        ViewLayoutHelper.getInstance().setWidth(holder.cardView, itemSize);
        holder.colorView.setBackgroundColor(color);
        // Colors are compared as plain ints, so only an exact ARGB match shows the check.
        holder.checkView.setVisibility(color == selectedColor ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            selectedColor = color;
            ThemeColors.setSelectedColor(color);
            EventBus.getDefault().post(new IntValue(selectedColor));
        });
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(2131361964)
        CardView cardView;
        @BindView(2131362012)
        View colorView;
        @BindView(2131361999)
        ImageView checkView;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
