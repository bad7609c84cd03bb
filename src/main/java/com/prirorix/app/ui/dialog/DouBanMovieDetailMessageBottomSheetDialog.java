/*
 * Shows a bottom sheet with a movie's poster, title, rating, tags, era, region and description,
 * all read from the given info object. The constructor builds and wires the whole view, then
 * stretches the sheet's peek height to the screen height. Tapping the poster opens a single-image
 * viewer. Tapping the title or the search row starts a keyword search and closes the sheet.
 * Instances come only from the static factory, because the constructor is private.
 */
package com.prirorix.app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prirorix.app.R;
import com.prirorix.app.ui.activity.ImageViewerActivity;
import com.prirorix.app.ui.activity.SearchActivity;
import com.prirorix.app.utils.source.commonjsoup.ICommonMovieMessageInfo;
import com.prirorix.app.utils.ThemeColors;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.NetworkPolicy;

import java.util.ArrayList;
import java.util.Collections;

import app.text.effect.DisplayUtils;

public class DouBanMovieDetailMessageBottomSheetDialog extends BottomSheetDialog {


    private DouBanMovieDetailMessageBottomSheetDialog(@NonNull Context context, @NonNull ICommonMovieMessageInfo doubanMovieMessageInfo) {
        super(context);
        View view = View.inflate(context, R.layout.dialog_layout_douban_movie_detail_message, null);
        ImageView bottomSheetClose = view.findViewById(R.id.bottomSheetClose);
        ImageView imvPoster = view.findViewById(R.id.imvPoster);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        TextView tvDescribe = view.findViewById(R.id.tvDescribe);
        ImageView imvFind = view.findViewById(R.id.imvFind);
        TextView tvSearch = view.findViewById(R.id.tvSearch);
        View vSearch = view.findViewById(R.id.vSearch);

        tvSearch.setTextColor(ThemeColors.getThemeColor());
        imvFind.setColorFilter(ThemeColors.getThemeColor());

        // The poster is loaded only for a non-empty URL; otherwise the image view keeps its layout
        // default. NO_CACHE skips the disk cache and fetches over the network, and the same
        // drawable serves as both placeholder and error image.
        if (!TextUtils.isEmpty(doubanMovieMessageInfo.getTitleImg())) {
            Picasso.get().load(doubanMovieMessageInfo.getTitleImg()).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.ic_error).error(R.drawable.ic_error).into(imvPoster);
        }
        tvTitle.setText(doubanMovieMessageInfo.getMovieName());
        // Each space in the rank becomes "分 / ", so a rank of "8.5 1000" is shown as "8.5分 /
        // 1000". The other three fields are inserted as they are.
        tvMessage.setText(String.format("评分：%s\n标签：%s\n年代：%s\n地区：%s", doubanMovieMessageInfo.getRank().replace(" ", "分 / "), doubanMovieMessageInfo.getTags(), doubanMovieMessageInfo.getTtrAndDuration(), doubanMovieMessageInfo.getArea()));
        tvDescribe.setText(doubanMovieMessageInfo.getDescribeTxt());

        imvPoster.setOnClickListener(v -> openImageViewer(doubanMovieMessageInfo, v));
        // A single listener is shared, so the title and the search row both run the same
        // search-and-dismiss action.
        View.OnClickListener listener = v -> searchMovie(doubanMovieMessageInfo, v);
        tvTitle.setOnClickListener(listener);
        vSearch.setOnClickListener(listener);
        bottomSheetClose.setOnClickListener(v -> close(v));

        // This must run before applyPeekHeight, because setContentView places the view inside the
        // sheet's container. Until then, getParent would not return the view that carries the
        // BottomSheetBehavior.
        setContentView(view);

        applyPeekHeight(view);
    }

    /**
     * Sets the peek height to the full screen height, so the collapsed state already shows the
     * whole content instead of a partial strip.
     */
    private void applyPeekHeight(View view) {
        View parent = (View) view.getParent();
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parent);
        bottomSheetBehavior.setPeekHeight(DisplayUtils.getScreenHeight());
    }

    private void openImageViewer(ICommonMovieMessageInfo doubanMovieMessageInfo, View v) {
        // Wraps the poster URL and the movie name in one-element lists and hides the page index,
        // since there is only one image.
        ImageViewerActivity.createBuilder(getContext()).setUrls(new ArrayList<>(Collections.singletonList(doubanMovieMessageInfo.getTitleImg()))).setTitles(new ArrayList<>(Collections.singletonList(doubanMovieMessageInfo.getMovieName()))).setShowPageIndex(false).start();
    }

    private void close(View v) {
        this.dismiss();
    }

    private void searchMovie(ICommonMovieMessageInfo doubanMovieMessageInfo, View v) {
        // Only the text before the first space is searched, so "Alien Romulus" searches "Alien". A
        // name without spaces is used whole. The sheet is dismissed after the search activity is
        // started.
        SearchActivity.startWithKeyword(v.getContext(), doubanMovieMessageInfo.getMovieName().split(" ")[0]);
        this.dismiss();
    }

    /**
     * Public entry point; it returns an unshown dialog, so the caller still has to call show().
     */
    public static DouBanMovieDetailMessageBottomSheetDialog create(@NonNull Context context, @NonNull ICommonMovieMessageInfo doubanMovieMessageInfo) {
        return new DouBanMovieDetailMessageBottomSheetDialog(context, doubanMovieMessageInfo);
    }

}
