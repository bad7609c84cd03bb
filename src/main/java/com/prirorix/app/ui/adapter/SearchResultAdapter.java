/*
 * Lists search results as rows with a name, an optional tag and an optional image, and reports a
 * tapped row's position and result to a click listener that may be set at any time. Results are
 * either replaced as a whole through setItems or appended page by page through addItems, and each
 * sends the matching change notification.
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
import com.prirorix.app.bean.ISearchBasicResponseParams;
import com.prirorix.app.bean.IToTargetPage;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;


public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ItemHolder> {
    /**
     * Never null: it starts empty and is only cleared or appended to.
     */
    private List<ISearchBasicResponseParams> items;
    private OnItemClickListener<IToTargetPage> itemClickListener;

    public SearchResultAdapter() {
        this.items = new ArrayList<>();
    }

    private void onItemClick(int position, ISearchBasicResponseParams jumpParams, View v) {
        // With no listener set, taps are ignored.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, jumpParams);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SearchResultAdapter.ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating without a parent leaves the row with no layout params, so full width and
        // wrap-content height are set here for the list.
        View view = View.inflate(viewGroup.getContext(), R.layout.item_history, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder(view);
    }

    public void addItems(List<ISearchBasicResponseParams> items) {
        // The start position is read before appending, so 10 existing rows plus 5 new ones notify
        // an insert of 5 at position 10; null or empty input notifies nothing.
        int positionStart = this.items.size();
        if (items == null || items.size() == 0)
            return;
        this.items.addAll(items);
        notifyItemRangeInserted(positionStart, items.size());
    }

    public void setItems(List<ISearchBasicResponseParams> items) {
        this.items.clear();
        if (items != null && items.size() != 0)
            this.items.addAll(items);
        // The full refresh also runs for null or empty input, so the list is then shown empty.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<IToTargetPage> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int i) {
        ISearchBasicResponseParams searchBasicResponseParams = items.get(i);
        holder.name.setText(searchBasicResponseParams.getName());
        // Rows without a tag hide the tag view entirely rather than showing empty text.
        if (!TextUtils.isEmpty(searchBasicResponseParams.getTag())) {
            holder.tag.setVisibility(View.VISIBLE);
            holder.tag.setText(searchBasicResponseParams.getTag());
        } else {
            holder.tag.setVisibility(View.GONE);
        }
        String imgUrl=searchBasicResponseParams.getImgUrl();
        if (!TextUtils.isEmpty(imgUrl)){
            // fit() scales the image to the view's measured size, and the default header image
            // covers loading and failure.
            Picasso.get().load(imgUrl)
                    .placeholder(R.drawable.detail_header_default)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .error(R.drawable.detail_header_default)
                    .fit()
                    .into(holder.image);
        }
        holder.itemView.setOnClickListener(view -> onItemClick(i, searchBasicResponseParams, view));
    }


    class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text)
        TextView name;
        @BindView(R.id.text2)
        TextView tag;
        @BindView(R.id.image)
        ImageView image;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
