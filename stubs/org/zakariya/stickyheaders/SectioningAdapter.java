// Stand-in for StickyHeaders (org.zakariya.stickyheaders:stickyheaders), which no registry serves: only the members this app calls.
package org.zakariya.stickyheaders;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over sections: each section is an optional header, its items and an
 * optional footer, in that order. The subclass answers the counts and makes and binds the holders.
 * This stand-in lays no ghost headers into the list (its StickyHeaderLayoutManager draws the
 * sticky header over the list instead), so onCreateGhostHeaderViewHolder is never asked.
 */
public class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_FOOTER = 3;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class GhostHeaderViewHolder extends ViewHolder {
        public GhostHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Per adapter position: {type, section, index in section}. Rebuilt with every count. */
    private final List<int[]> positions = new ArrayList<>();

    public int getNumberOfSections() {
        return 0;
    }

    public int getNumberOfItemsInSection(int sectionIndex) {
        return 0;
    }

    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType) {
        return null;
    }

    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        return null;
    }

    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerUserType) {
        return null;
    }

    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        return new GhostHeaderViewHolder(new View(parent.getContext()));
    }

    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType) {
    }

    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
    }

    public void onBindFooterViewHolder(FooterViewHolder viewHolder, int sectionIndex, int footerUserType) {
    }

    /**
     * Call after the sections changed: the list is rebuilt from the counts.
     */
    public void notifyAllSectionsDataSetChanged() {
        buildSectionIndex();
        notifyDataSetChanged();
    }

    private void buildSectionIndex() {
        positions.clear();
        int sections = getNumberOfSections();
        for (int s = 0; s < sections; s++) {
            if (doesSectionHaveHeader(s)) {
                positions.add(new int[]{TYPE_HEADER, s, 0});
            }
            int items = getNumberOfItemsInSection(s);
            for (int i = 0; i < items; i++) {
                positions.add(new int[]{TYPE_ITEM, s, i});
            }
            if (doesSectionHaveFooter(s)) {
                positions.add(new int[]{TYPE_FOOTER, s, 0});
            }
        }
    }

    @Override
    public int getItemCount() {
        buildSectionIndex();
        return positions.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= positions.size()) {
            buildSectionIndex();
        }
        return positions.get(position)[0];
    }

    /**
     * The section shown at that adapter position, or -1.
     */
    int getSectionForAdapterPosition(int adapterPosition) {
        return adapterPosition >= 0 && adapterPosition < positions.size() ? positions.get(adapterPosition)[1] : -1;
    }

    /**
     * The adapter position of the section's header, or -1 when it has none.
     */
    int getAdapterPositionForSectionHeader(int sectionIndex) {
        for (int p = 0; p < positions.size(); p++) {
            int[] entry = positions.get(p);
            if (entry[1] == sectionIndex && entry[0] == TYPE_HEADER) {
                return p;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return onCreateHeaderViewHolder(parent, 0);
            case TYPE_FOOTER:
                return onCreateFooterViewHolder(parent, 0);
            default:
                return onCreateItemViewHolder(parent, 0);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position >= positions.size()) {
            buildSectionIndex();
        }
        int[] entry = positions.get(position);
        switch (entry[0]) {
            case TYPE_HEADER:
                onBindHeaderViewHolder((HeaderViewHolder) holder, entry[1], 0);
                break;
            case TYPE_FOOTER:
                onBindFooterViewHolder((FooterViewHolder) holder, entry[1], 0);
                break;
            case TYPE_ITEM:
                onBindItemViewHolder((ItemViewHolder) holder, entry[1], entry[2], 0);
                break;
            default:
                break;
        }
    }
}
