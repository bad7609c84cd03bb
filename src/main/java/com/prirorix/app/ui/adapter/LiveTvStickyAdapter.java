/*
 * Shows live TV channels as a sticky-header list in which every section has one header and one row
 * holding a nested three-column grid of its channels, and only the last section gets a footer. The
 * outer adapter reads the Section list for headers and rows, and each row bind builds a fresh grid
 * adapter over that section's items. A tap on a grid cell first moves the channel to the front of
 * the recently watched cache, then hands it to the selection listener given at construction.
 */
package com.prirorix.app.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirorix.app.R;
import com.prirorix.app.bean.livetv.LiveTvBean;
import com.prirorix.app.bean.livetv.LiveTvHeaderBean;
import com.prirorix.app.bean.livetv.LiveTvItemBean;
import com.prirorix.app.cache.OCacheFactory;
import com.prirorix.app.cache.ObjectTimeBasedCache;
import com.prirorix.app.ui.view.GridSpacingItemDecoration;
import com.prirorix.app.utils.ThemeColors;
import com.prirorix.app.utils.ViewLayoutHelper;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.zakariya.stickyheaders.SectioningAdapter;

import com.blankj.utilcode.util.ConvertUtils;

public class LiveTvStickyAdapter extends SectioningAdapter {

    private OnItemSelectedListener<LiveTvItemBean> itemClickListener;
    private List<Section> sections;

    public LiveTvStickyAdapter(List<Section> sections, OnItemSelectedListener<LiveTvItemBean> itemClickListener) {
        this.sections = sections;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Copies the new sections into the list held since construction, so that list object is reused
     * rather than replaced; no change notification is sent here.
     */
    public void updateSections(List<Section> sections) {
        this.sections.clear();
        this.sections.addAll(sections);
    }

    @Override
    public int getNumberOfSections() {
        return sections == null ? 0 : sections.size();
    }

    @Override
    public boolean doesSectionHaveHeader(int section) {
        return true;
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        // Every section has exactly one item: the row that hosts its whole channel grid.
        return 1;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        // Only the last section gets a footer: with three sections only index 2 equals 3 - 1, so a
        // single footer ends the list.
        return sectionIndex == getNumberOfSections() - 1;
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        return new ItemViewHolder(new RecyclerView(viewGroup.getContext()));
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, final int section, int itemIndex, int itemType) {
        final List<LiveTvItemBean> items = sections.get(section).items;
        RecyclerView recyclerView = (RecyclerView) viewHolder.itemView;
        // Nested scrolling is turned off so the inner grid takes no part in the outer list's
        // nested scroll handling.
        recyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(viewHolder.itemView.getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // Recycled rows keep their decorations, so the spacing decoration is added only the first
        // time; adding it on every bind would stack the gaps.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 22, true));
        }
        // A fresh grid adapter on each bind makes the row show exactly this section's items.
        recyclerView.setAdapter(new LiveTvGridItemAdapter(items, itemClickListener));
    }


    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_tv_header, parent, false);
        return new HeaderHolder(v);
    }


    @Override
    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        View view = View.inflate(parent.getContext(), R.layout.item_home_scroll_footer, null);
        return new FooterViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, final int section, final int headerType) {
        // The header must be non-null because its title is read without a check; null items only
        // make the count zero.
        LiveTvHeaderBean header = sections.get(section).header;
        List<LiveTvItemBean> items = sections.get(section).items;
        int itemNums = items == null ? 0 : items.size();

        HeaderHolder holder = ((HeaderHolder) viewHolder);
        // The title is followed by the section's item count, so 12 channels give the title plus
        // "(共12个)".
        holder.tvLiveTvHeader.setText(header.getTitle() + "(共" + itemNums + "个)");
        holder.tvLiveTvDescribe.setText(header.getDescription());
        // The theme color is read again on every bind, so recycled headers take whatever color it
        // returns now.
        holder.tvLiveTvHeader.setTextColor(ThemeColors.getThemeColor());
        holder.tvLiveTvDescribe.setTextColor(ThemeColors.getThemeColor());
    }

    @Override
    public void onBindFooterViewHolder(FooterViewHolder footerViewHolder, int i, int headerType) {
        // The 30dp spacing below the last section is the footer layout's own height: this margin
        // call changes nothing, since ViewLayoutHelper only handles LinearLayout/RelativeLayout params.
        ViewLayoutHelper.getInstance().setBottomMargin(footerViewHolder.itemView, ConvertUtils.dp2px(30.0F));
    }


    @Override
    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        View v = new View(parent.getContext());
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GhostHeaderViewHolder(v);
    }


    static class HeaderHolder extends HeaderViewHolder {

        @BindView(R.id.tv_live_tv_header)
        TextView tvLiveTvHeader;
        @BindView(R.id.tv_live_tv_describe)
        TextView tvLiveTvDescribe;

        HeaderHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Grid adapter for one section's channel cells; it keeps the section's item list by reference
     * rather than copying it, and records every tapped channel as recently watched.
     */
    static class LiveTvGridItemAdapter extends RecyclerView.Adapter {

        private List<LiveTvItemBean> items;
        private OnItemSelectedListener<LiveTvItemBean> listener;

        public LiveTvGridItemAdapter(List<LiveTvItemBean> items, OnItemSelectedListener<LiveTvItemBean> listener) {
            this.items = items;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        // Keeps the five most recently watched channels, newest first
        private void addToRecent(LiveTvItemBean liveTvItem) {
            ObjectTimeBasedCache<LiveTvBean> cache = OCacheFactory.RecentLiveTv;
            LiveTvBean recentBean;
            // On first use a new recent entry is built with its title and limit note, holding only
            // this channel.
            if (cache.isNull()) {
                recentBean = new LiveTvBean();
                List<LiveTvItemBean> items = new ArrayList<>();
                items.add(liveTvItem);
                recentBean.setTitle("最近观看");
                recentBean.setDescription("（最多记录5个）");
                recentBean.setItems(items);
                cache.set(recentBean);
            } else {
                recentBean = cache.get();
                List<LiveTvItemBean> items = recentBean.getItems();
                // Drops earlier copies of this channel by equals, walking backwards so removals do
                // not shift indexes still to be checked.
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (liveTvItem.equals(items.get(i))) {
                        items.remove(items.get(i));
                    }
                }
                // Trims the list to four entries so the insert below brings it to at most five:
                // a..e plus a new f become f,a,b,c,d, while tapping c again in a..e gives
                // c,a,b,d,e.
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (i >= 4) {
                        items.remove(items.get(i));
                    }
                }
                items.add(0, liveTvItem);
                recentBean.setItems(items);
                // The list was changed in place, and writing the bean back stores that updated
                // list in the cache.
                OCacheFactory.RecentLiveTv.set(recentBean);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            ItemHolder holder = ((ItemHolder) viewHolder);
            holder.tvLiveTvItem.setText(items.get(i).getName());
            // The label's layout params are reused across binds, so each branch removes the rule
            // the other branch may have set before adding its own.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tvLiveTvItem.getLayoutParams();
            // With an image URL the picture is shown and the label is centred vertically; without
            // one the image is removed from layout and the label sits in the centre of the cell.
            if (!TextUtils.isEmpty(items.get(i).getImgUrl())) {
                holder.ivLiveTvItem.setVisibility(View.VISIBLE);
                // NO_CACHE makes Picasso skip its memory cache for lookup and storage; the default
                // image shows while loading and on failure.
                Picasso.get()
                        .load(items.get(i).getImgUrl())
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .placeholder(R.drawable.default_image_header)
                        .error(R.drawable.default_image_header)
                        .into(holder.ivLiveTvItem);
                layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                holder.ivLiveTvItem.setVisibility(View.GONE);
                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            holder.tvLiveTvItem.setLayoutParams(layoutParams);
            // The tap records the channel as recent before notifying the listener, which must be
            // non-null since it is called without a check; i is the position captured at bind
            // time.
            holder.contentView.setOnClickListener(view -> {
                addToRecent(items.get(i));
                listener.onItemSelected(items.get(i));
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_tv_item, parent, false);
            return new ItemHolder(v);
        }

        static class ItemHolder extends ItemViewHolder {

            @BindView(R.id.tv_live_tv_item)
            TextView tvLiveTvItem;
            @BindView(R.id.iv_live_tv_item)
            ImageView ivLiveTvItem;
            @BindView(R.id.contentView)
            ViewGroup contentView;

            public ItemHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }


        }


    }

    /**
     * One sticky section: the header shown above the grid and the channels in it; both fields are
     * public and read directly by the adapters.
     */
    public static class Section {
        public LiveTvHeaderBean header;
        public List<LiveTvItemBean> items;
    }


}
