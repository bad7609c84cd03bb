/*
 * Shows a list of user comments, each row with an avatar, user name, optional star rating, time
 * and text. The list only grows: appendComments adds to the end and notifies just the inserted
 * range. onBindViewHolder fills each row and leaves the rating to bindRating, which shows or hides
 * it and tints the stars with the theme color.
 */
package com.prirorix.app.ui.adapter;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirorix.app.R;
import com.prirorix.app.utils.source.commonjsoup.CommonDouBanCommentsBean;
import com.prirorix.app.utils.ThemeColors;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;

import java.util.ArrayList;
import java.util.List;

public class DouBanCommentsAdapter extends RecyclerView.Adapter<DouBanCommentsAdapter.ItemHolder> {

    /**
     * Backing list; the positions passed to onBindViewHolder and bindRating index into it
     * directly.
     */
    private List<CommonDouBanCommentsBean.InterestsBean> comments = new ArrayList<>();

    /**
     * Row holder whose six view fields ButterKnife fills; ratingLayout is kept as a plain View
     * because only its visibility is changed.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        ImageView avatarIV;

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        @BindView(R.id.ratingLayout)
        View ratingLayout;

        @BindView(R.id.rating)
        RatingBar ratingBar;

        @BindView(R.id.tvTime)
        TextView tvTime;

        @BindView(R.id.tvContent)
        TextView tvContent;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    private void bindRating(ItemHolder itemHolder, int position) {
        // The rating display and tint run only for comments that carry a rating; others hide it.
        if (comments.get(position).getRating() != null) {
            float rating = comments.get(position).getRating().getValue();
            itemHolder.ratingLayout.setVisibility(View.VISIBLE);
            itemHolder.ratingBar.setRating(rating);
            try {
                // Layer 2 of the RatingBar's progress drawable is tinted. If the drawable is not a
                // LayerDrawable or has too few layers, the exception is swallowed, and the rating
                // still shows without the tint.
                LayerDrawable layerDrawable = (LayerDrawable) itemHolder.ratingBar.getProgressDrawable();
                Drawable progressDrawable = layerDrawable.getDrawable(2);
                progressDrawable.setColorFilter(ThemeColors.getThemeColor(), PorterDuff.Mode.SRC_IN);
            } catch (Throwable t) {
                //ignore
            }
        } else {
            // A recycled row must not keep the previous comment's stars.
            itemHolder.ratingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, int position) {
        CommonDouBanCommentsBean.InterestsBean bean = comments.get(position);
        // Avatar and name are each set only when the user and that value exist; no branch resets
        // them otherwise.
        if (bean.getUser() != null && !TextUtils.isEmpty(bean.getUser().getAvatar())) {
            Picasso.get().load(bean.getUser().getAvatar())
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .placeholder(2131755038)
                    .error(2131755038)
                    .into(itemHolder.avatarIV);
        }
        if (bean.getUser() != null && !TextUtils.isEmpty(bean.getUser().getName())) {
            itemHolder.tvTitle.setText(bean.getUser().getName());
        }
        // bindRating looks the bean up again by position instead of taking it as an argument.
        bindRating(itemHolder, position);
        // Time and comment text are set on every bind, so they always match the current bean.
        itemHolder.tvTime.setText(bean.getCreateTime());
        itemHolder.tvContent.setText(bean.getComment());
    }

    /**
     * Appends at the end and reports only the new range; for example, an empty list plus 20 new
     * items notifies 20 insertions at index 0. Null or empty input sends no notify.
     */
    public void appendComments(List<CommonDouBanCommentsBean.InterestsBean> comments) {
        final int startSize = this.comments.size();
        if (comments != null && comments.size() != 0) {
            this.comments.addAll(comments);
            notifyItemRangeInserted(startSize, comments.size());
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without being attached to the parent, because RecyclerView attaches
        // rows itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(2131558542, parent, false);
        return new ItemHolder(itemView);
    }
}
