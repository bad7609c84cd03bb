/*
 * Feeds a RecyclerView with movie beans shown as fixed-width cards, three per screen width.
 * movieList is the single backing list: setMovies replaces it, addMovies appends to it and clear
 * empties it, each notifying the adapter so bound rows refresh. onCreateViewHolder inflates the
 * card layout into an ItemDetailHolder whose views ButterKnife binds. onBindViewHolder then sizes
 * the card, loads the poster and builds the text. A tap loads the movie's detail message
 * asynchronously while the hosting BaseActivity shows a loading dialog, then opens a bottom sheet
 * with the details, or starts a keyword search on the movie's name if loading fails.
 */
package com.prirorix.app.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirorix.app.R;
import com.prirorix.app.ui.activity.BaseActivity;
import com.prirorix.app.ui.activity.SearchActivity;
import com.prirorix.app.ui.dialog.DouBanMovieDetailMessageBottomSheetDialog;
import com.prirorix.app.utils.AnimUtil;
import com.prirorix.app.utils.LogUtils;
import com.prirorix.app.utils.ViewLayoutHelper;
import com.prirorix.app.utils.source.commonjsoup.CommonMovieMessageInfoByDouBanBean;
import com.prirorix.app.utils.source.commonjsoup.ICommonMovieMessageInfo;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.text.effect.DisplayUtils;

public class HomeDouBanRecommendAdapter extends RecyclerView.Adapter {
    /**
     * Only ever cleared or appended to, never reassigned, so positions passed by the RecyclerView
     * index straight into it.
     */
    private List<CommonMovieMessageInfoByDouBanBean> movieList = new ArrayList();

    /**
     * Computed once at construction, e.g. a 1080 px wide screen gives (1080 - 66) / 3 = 338 px,
     * and reused for every card and poster.
     */
    private final int itemWidth;

    public HomeDouBanRecommendAdapter() {
        // Width of one item when three items share the screen width
        this.itemWidth = (int) ((DisplayUtils.getScreenWidth() - 66f) / 3f);
    }

    private static void showDetailDialog(View view, ICommonMovieMessageInfo iCommonMovieMessageInfo) {
        DouBanMovieDetailMessageBottomSheetDialog.create(view.getContext(), iCommonMovieMessageInfo).show();
    }

    /**
     * The returned Disposable goes both to showLoadingDialog and to the activity's subscribe, so
     * the view's context must be a BaseActivity or the casts throw. doFinally dismisses the
     * loading dialog whether the detail call succeeds or fails. Success opens the detail sheet and
     * an error goes to onLoadError.
     */
    private void onItemClick(int i, View view) {
        Disposable subscription = this.movieList.get(i).getMovieDetailMessage(true).subscribeOn(AndroidSchedulers.mainThread()).doFinally(() -> HomeDouBanRecommendAdapter.hideLoading(view)).subscribe(iCommonMovieMessageInfo -> showDetailDialog(view, iCommonMovieMessageInfo), th -> HomeDouBanRecommendAdapter.this.onLoadError(view, i, th));
         AnimUtil.playPressFeedback(view);
        ((BaseActivity) view.getContext()).showLoadingDialog(subscription);
        ((BaseActivity) view.getContext()).subscribe(subscription);
    }

    /**
     * Logs the failure, then opens SearchActivity with the movie name for the same position, so a
     * tap still leads somewhere when details can't load.
     */
    private void onLoadError(View view, int i, Throwable th) {
        LogUtils.logCrash(th);
        SearchActivity.startWithKeyword(view.getContext(), this.movieList.get(i).getMovieName());
    }

    private static void hideLoading(View view) {
        ((BaseActivity) view.getContext()).dismissLoadingDialog();
    }

    public void clear() {
        this.movieList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (this.movieList == null) {
            return 0;
        }
        return this.movieList.size();
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        // Rows that are not ItemDetailHolder, or calls made while the list is empty, leave the
        // holder untouched.
        if (this.movieList == null || this.movieList.size() == 0 || !(viewHolder instanceof ItemDetailHolder)) {
            return;
        }
        ItemDetailHolder holder = (ItemDetailHolder) viewHolder;
        // The height returned for the card becomes the poster's resize height, so the image is
        // cropped to the card's scaled box rather than to its own aspect ratio.
        int height = ViewLayoutHelper.getInstance().setScaledSize(holder.cardLayout, itemWidth, 8, 11);
         ViewLayoutHelper.getInstance().setWidth(holder.tvDoubanRecommendDetailItemTag,itemWidth);
        if (!TextUtils.isEmpty(movieList.get(i).getTitleImg())) {
            // Memory caching is turned off for these posters, and an empty URL skips the load,
            // leaving whatever image the recycled holder already shows.
            Picasso.get().load(movieList.get(i).getTitleImg()).memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.mipmap.img_default_img).error(R.mipmap.img_default_img).resize(itemWidth, height).centerCrop().into(holder.ivDoubanRecommendDetailItemImg);
        }

        holder.tvDoubanRecommendDetailItemTitle.setText(this.movieList.get(i).getMovieName());
        // Joins up to three parts with line breaks. For example, rank "8.5", duration text "2h"
        // and tags "drama" give "豆瓣：8.5分\n2h\ndrama". A rank equal to "暂无" drops the first line,
        // and empty parts are left out.
        String tagText = "";
        if (!TextUtils.equals(this.movieList.get(i).getRank(), "暂无")) {
            tagText ="豆瓣："+ movieList.get(i).getRank() + "分\n";
        }

        if (!TextUtils.isEmpty(movieList.get(i).getTtrAndDuration())) {
            tagText =tagText+ movieList.get(i).getTtrAndDuration()+"\n";
        }

        if (!TextUtils.isEmpty(movieList.get(i).getTags())) {
            tagText = tagText+ movieList.get(i).getTags();
        }

        holder.tvDoubanRecommendDetailItemTag.setText(tagText);

        holder.tvDoubanRecommendDetailItemTag.setText(tagText);
        holder.tvDoubanRecommendDetailItemEpisodesInfo.setText(!TextUtils.isEmpty(movieList.get(i).getEpisodesInfo()) ? movieList.get(i).getEpisodesInfo() : "");

        // The listener captures the position i given at bind time, and onItemClick uses it to
        // index movieList.
        holder.itemView.setOnClickListener(view -> HomeDouBanRecommendAdapter.this.onItemClick(i, view));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_douban_recommend_detail, viewGroup, false);
        return new HomeDouBanRecommendAdapter.ItemDetailHolder(view);
    }

    /**
     * Always clears and sends a full refresh, so a null or empty list leaves the adapter empty.
     */
    public void setMovies(List<CommonMovieMessageInfoByDouBanBean> list) {
        this.movieList.clear();
        if (list != null && list.size() != 0) {
            this.movieList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows and notifies only the new range. With 6 rows and 3 new beans,
     * positions 6 to 8 are inserted. A null or empty list changes nothing and sends no
     * notification.
     */
    public void addMovies(List<CommonMovieMessageInfoByDouBanBean> list) {
        int oldSize = this.movieList.size();
        if (list != null && list.size() != 0) {
            this.movieList.addAll(list);
            notifyItemRangeInserted(oldSize, list.size());
        }
    }

    /**
     * Holds the views of one card; the fields are filled by ButterKnife.bind through the generated
     * binding class.
     */
    class ItemDetailHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cardLayout)
        CardView cardLayout;
        @BindView(R.id.ivDoubanRecommendDetailItemImg)
        ImageView ivDoubanRecommendDetailItemImg;
        @BindView(R.id.tvDoubanRecommendDetailItemEpisodesInfo)
        TextView tvDoubanRecommendDetailItemEpisodesInfo;
        @BindView(R.id.tvDoubanRecommendDetailItemTag)
        TextView tvDoubanRecommendDetailItemTag;
        @BindView(R.id.tvDoubanRecommendDetailItemTitle)
        TextView tvDoubanRecommendDetailItemTitle;

        View rootView;

        public ItemDetailHolder(View view) {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);

        }
    }
}
