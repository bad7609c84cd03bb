/*
 * Builds the theme color picker as a sectioned list: each entry of ThemeColors.sections becomes a
 * header with its title and optional icon, followed by a single item that is itself a grid
 * RecyclerView of that section's colors. The chosen color is held in selectedColor and handed to
 * each inner grid when it is bound, and setSelectedColor rebinds all sections so the check marks
 * follow it. Only the last section has a footer, and only the first header shows the tip text.
 */
package com.prirorix.app.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.Utils;
import com.prirorix.app.R;
import com.prirorix.app.ui.view.GridSpacingItemDecoration;
import com.prirorix.app.utils.ThemeColors;

import java.util.List;

import org.zakariya.stickyheaders.SectioningAdapter;

public class ThemeSettingsAdapter extends SectioningAdapter {
    private int selectedColor;

    /**
     * Notifying all sections makes onBindItemViewHolder build new inner adapters that carry this
     * value.
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        notifyAllSectionsDataSetChanged();
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder itemViewHolder, int sectionIndex, int itemIndex, int itemType) {
        // Marking the holder non-recyclable keeps a section's grid view from going back to the
        // pool and being bound for another section, so a two-column grid is not reused as a
        // three-column one.
        itemViewHolder.setIsRecyclable(false);
        List<Integer> colors = ThemeColors.sections.get(sectionIndex).colors;
        RecyclerView recyclerView = (RecyclerView) itemViewHolder.itemView;
        recyclerView.setBackgroundColor(Color.WHITE);
        ThemeSettingsInnerAdapter adapter;
        // Section 0 is laid out in two columns with the wider item size, every other section in
        // three; the spacing of 22 matches the spacing the inner adapter subtracts when it sizes
        // its items.
        if (sectionIndex == 0) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 22, true));
            recyclerView.setLayoutManager(new GridLayoutManager(itemViewHolder.itemView.getContext(), 2));
            adapter = new ThemeSettingsInnerAdapter(colors, selectedColor, ThemeSettingsInnerAdapter.twoColumnItemSize);
        } else {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 22, true));
            recyclerView.setLayoutManager(new GridLayoutManager(itemViewHolder.itemView.getContext(), 3));
            adapter = new ThemeSettingsInnerAdapter(colors, selectedColor, ThemeSettingsInnerAdapter.threeColumnItemSize);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        // The item view is a bare RecyclerView made in code, which onBindItemViewHolder casts back
        // and fills.
        return new ItemViewHolder(new RecyclerView(parent.getContext()));
    }

    @Override
    public int getNumberOfSections() {
        return ThemeColors.sections.size();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
        String name = ThemeColors.sections.get(sectionIndex).title;
        int iconRes = ThemeColors.sections.get(sectionIndex).iconRes;
        HeaderStickyHolder holder = ((HeaderStickyHolder) viewHolder);
        holder.nameTV.setText(name);
        holder.tipTV.setText(Utils.getApp().getString(2131952136));
        // The tip line appears only above the first section.
        holder.tipTV.setVisibility(sectionIndex == 0 ? View.VISIBLE : View.GONE);
        // An iconRes of -1 marks a section with no icon; the image is hidden so no icon from an
        // earlier bind stays visible.
        if (iconRes != -1) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(iconRes);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View headerView = LayoutInflater.from(parent.getContext()).inflate(2131558688, parent, false);
        return new HeaderStickyHolder(headerView);
    }

    @Override
    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        // The ghost header is an empty full-width view with no content of its own.
        View ghost = new View(parent.getContext());
        ghost.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GhostHeaderViewHolder(ghost);
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        return true;
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        return 1;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        // Only the last section gets a footer; with no sections the index is compared against -1
        // and no footer is made.
        return sectionIndex == getNumberOfSections() - 1;
    }

    @Override
    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        View inflate = View.inflate(parent.getContext(), 2131558697, null);
        inflate.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FooterViewHolder(inflate);
    }

    static class HeaderStickyHolder extends HeaderViewHolder {
        @BindView(R.id.image)
        ImageView imageView;
        @BindView(2131362784)
        TextView tipTV;
        @BindView(2131362929)
        TextView nameTV;

        HeaderStickyHolder(View headerView) {
            super(headerView);
            ButterKnife.bind(this, headerView);
        }
    }
}
