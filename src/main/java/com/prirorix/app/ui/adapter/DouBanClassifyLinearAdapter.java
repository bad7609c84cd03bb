/*
 * Shows a list of movie beans as rows of poster, name, directors, actors and rank, and on a row
 * tap fetches that movie's detail message. The adapter owns the list and changes it only through
 * clear, replaceMovies and appendMovies, and each of these notifies RecyclerView of the change.
 * onCreateViewHolder inflates a row, the holder binds its views through ButterKnife, and
 * onBindViewHolder fills them and installs the click listener. A tap runs onItemClick, which
 * subscribes to the detail request and hands the Disposable to the hosting BaseActivity; success
 * goes to showDetailDialog, failure to onLoadError, and dismissLoading runs in every case.
 */
package com.prirorix.app.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirorix.app.R;
import com.prirorix.app.ui.activity.BaseActivity;
import com.prirorix.app.ui.activity.SearchActivity;
import com.prirorix.app.ui.dialog.DouBanMovieDetailMessageBottomSheetDialog;
import com.prirorix.app.utils.source.commonjsoup.CommonMovieMessageInfoByDouBanBean;
import com.prirorix.app.utils.source.commonjsoup.ICommonMovieMessageInfo;
import com.prirorix.app.utils.ThemeColors;
import com.prirorix.app.utils.AnimUtil;
import com.prirorix.app.utils.LogUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class DouBanClassifyLinearAdapter
        extends RecyclerView.Adapter<DouBanClassifyLinearAdapter.DouBanClassifyViewHolder> {

    /**
     * Backing list, created once and only mutated in place; every change must be followed by a
     * notify call so the rows stay in step with it.
     */
    private List<CommonMovieMessageInfoByDouBanBean> movies = new ArrayList<>();

    /**
     * Holder for one row; ButterKnife fills its five view fields from the row layout, and
     * required-view binding throws if one of those ids is missing.
     */
    class DouBanClassifyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_videoName)
        TextView tvVideoName;

        @BindView(R.id.iv_videoImg)
        ImageView ivVideoImg;

        @BindView(R.id.tv_videoTag0)
        TextView tvVideoTag0;

        @BindView(R.id.tv_videoTag1)
        TextView tvVideoTag1;

        @BindView(R.id.tv_videoTag2)
        TextView tvVideoTag2;

        DouBanClassifyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Builds the bottom sheet from the view's context with the loaded detail and shows it at once.
     */
    private static void showDetailDialog(View v, ICommonMovieMessageInfo iCommonMovieMessageInfo) {
        DouBanMovieDetailMessageBottomSheetDialog.create(v.getContext(), iCommonMovieMessageInfo)
                .show();
    }

    // Loads the movie details and shows them; on failure a search for the movie name is opened.
    private void onItemClick(int position, CommonMovieMessageInfoByDouBanBean bean, View v) {
        // The size check keeps a stale position from throwing; for example, position 5 in a list
        // cleared down to 3 items makes the tap do nothing.
        if (movies != null && movies.size() > position) {
            // The loading dialog is dismissed in doFinally, so it closes after success, error or
            // disposal alike. The view's context must be a BaseActivity, or the casts below throw.
            final Disposable disposable = movies.get(position).getMovieDetailMessage(true)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> dismissLoading(v))
                    .subscribe(
                            iCommonMovieMessageInfo -> showDetailDialog(v, iCommonMovieMessageInfo),
                            throwable -> onLoadError(v, bean, throwable));
            // Press feedback plays after the request has already been subscribed, and the same
            // Disposable is then passed to both the loading dialog and the activity.
            AnimUtil.playPressFeedback(v);
            ((BaseActivity) v.getContext()).showLoadingDialog(disposable);
            ((BaseActivity) v.getContext()).subscribe(disposable);
        }
    }

    /**
     * Logs the error, then opens a search on the movie name, so a failed detail load still leads
     * the user somewhere.
     */
    private static void onLoadError(View v, CommonMovieMessageInfoByDouBanBean bean,
                                    Throwable throwable) {
        LogUtils.logCrash(throwable);
        SearchActivity.startWithKeyword(v.getContext(), bean.getMovieName());
    }

    /**
     * Closes the loading dialog through the hosting activity, relying on the same BaseActivity
     * cast as onItemClick.
     */
    private static void dismissLoading(View v) {
        ((BaseActivity) v.getContext()).dismissLoadingDialog();
    }

    /**
     * Empties the list and signals a full data change, since every row is gone.
     */
    public void clear() {
        movies.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    @Override
    public void onBindViewHolder(
            @NonNull DouBanClassifyViewHolder douBanClassifyViewHolder, int position) {
        // A null bean skips all binding, so the recycled row keeps whatever it showed before.
        CommonMovieMessageInfoByDouBanBean bean = movies.get(position);
        if (bean != null) {
            // The poster loads only when a URL is present, and Picasso's memory cache is skipped,
            // so each bind fetches the image again.
            if (!TextUtils.isEmpty(bean.getTitleImg())) {
                Picasso.get().load(bean.getTitleImg())
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .placeholder(2131755038)
                        .error(2131755038)
                        .into(douBanClassifyViewHolder.ivVideoImg);
            }
            douBanClassifyViewHolder.tvVideoName.setText(bean.getMovieName());
            // The lists are rendered through toString with the brackets stripped, so [A, B] shows
            // as "A, B" after a fixed label; a null list would throw here.
            douBanClassifyViewHolder.tvVideoTag0
                    .setText("导演：" + bean.getDirectors().toString().replace("[", "").replace("]",
                            ""));
            douBanClassifyViewHolder.tvVideoTag1
                    .setText("演员：" + bean.getActors().toString().replace("[", "").replace("]", ""));
            // The theme color is read on every bind, so a changed theme shows the next time the
            // row is bound.
            douBanClassifyViewHolder.tvVideoTag2.setTextColor(ThemeColors.getThemeColor());
            douBanClassifyViewHolder.tvVideoTag2.setText("豆瓣 " + bean.getRank());
            // The listener captures this position and bean; onItemClick checks the position
            // against the list size again when the tap happens.
            douBanClassifyViewHolder.itemView.setOnClickListener(v -> onItemClick(position, bean, v));
        }
    }

    /**
     * Replaces the whole content: it clears first and then copies the given items, so null or
     * empty input leaves the list empty, and it notifies a full change. Because the items are
     * copied, later changes to the caller's list do not reach the adapter.
     */
    public void replaceMovies(List<CommonMovieMessageInfoByDouBanBean> movies) {
        this.movies.clear();
        if (movies != null && movies.size() != 0) {
            this.movies.addAll(movies);
        }

        notifyDataSetChanged();
    }

    /**
     * Adds items at the end and reports only the new range; for example, 20 existing items plus 10
     * new ones notify an insertion of 10 at index 20. Null or empty input changes nothing and
     * sends no notify.
     */
    public void appendMovies(List<CommonMovieMessageInfoByDouBanBean> movies) {
        final int startSize = this.movies.size();
        if (movies != null && movies.size() != 0) {
            this.movies.addAll(movies);
            notifyItemRangeInserted(startSize, movies.size());
        }
    }

    @NonNull
    @Override
    public DouBanClassifyViewHolder onCreateViewHolder(
            @NonNull ViewGroup viewGroup, int viewType) {
        // The row is inflated against the parent without being attached, because RecyclerView
        // attaches it itself.
        View itemView =
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(2131558534, viewGroup, false);
        return new DouBanClassifyViewHolder(itemView);
    }

}
