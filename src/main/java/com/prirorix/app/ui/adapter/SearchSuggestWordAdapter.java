/*
 * Feeds a RecyclerView with search suggestion words, one TextView row per word. updateItems
 * replaces the adapter's own list and the current keyword, then redraws every row. On bind, a row
 * shows its word plain when the keyword is empty; otherwise it shows KeywordHighlighter's gray
 * highlighting of the keyword within the word. Tapping a row passes its position and word to the
 * registered click listener, if one is set.
 */
package com.prirorix.app.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirorix.app.R;
import com.prirorix.app.utils.KeywordHighlighter;
import com.prirorix.app.utils.source.SearchSuggestWordUtils;

import java.util.ArrayList;
import java.util.List;


public class SearchSuggestWordAdapter extends RecyclerView.Adapter<SearchSuggestWordAdapter.SearchSuggestWordHolder> {

    /**
     * This list is only cleared and refilled by updateItems and is never reassigned, so it is
     * never null.
     */
    private List<SearchSuggestWordUtils.SearchSuggestItemBean> items = new ArrayList<>();
    private OnItemClickListener<String> itemClickListener;
    private String mKeyword;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull final SearchSuggestWordHolder viewHolder,
                                 final int i) {

        if (items == null || items.size() == 0) {
            return;
        }

        viewHolder.tvItem.setText(TextUtils.isEmpty(mKeyword) ?
                items.get(i).getWord() :
                KeywordHighlighter.highlight(Color.GRAY, items.get(i).getWord(), mKeyword));

        // The lambda keeps the position from this bind but reads the word from items at click
        // time. With no listener set, taps do nothing.
        viewHolder.tvItem.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(i, items.get(i).getWord());
            }
        });
    }

    /**
     * A null or empty list still stores the keyword and clears the old rows, leaving the list
     * empty.
     */
    public void updateItems(List<SearchSuggestWordUtils.SearchSuggestItemBean> items, String keyword) {
        mKeyword = keyword;
        this.items.clear();
        if (items == null || items.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SearchSuggestWordHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.search_suggest_key_item, viewGroup, false);
        return new SearchSuggestWordHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener<String> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * ButterKnife.bind fills tvItem through the matching _ViewBinding class; rootView keeps the
     * inflated row.
     */
    class SearchSuggestWordHolder extends RecyclerView.ViewHolder {
        @BindView(2131362916) TextView tvItem;
        View rootView;

        public SearchSuggestWordHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
