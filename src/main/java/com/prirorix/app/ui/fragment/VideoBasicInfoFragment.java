/*
 * Shows the synopsis tab for one video. It reads a PlayVideoDataBean from the arguments and fills
 * the title and source line at once. Movie details then come either from a static cache shared by
 * the whole process or from the bean's own Rx request, and are rendered as a description,
 * swipeable poster cards, an actor grid, a rating and tags. Each successful bind writes the result
 * back into that cache, keyed by detail name, source net name and search id. On failure, only the
 * bean's existing image is shown, as a single poster. The public accessors that go through an
 * adapter work only after renderInfo has created it.
 */
package com.prirorix.app.ui.fragment;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.collection.ArrayMap;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Explode;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import butterknife.BindView;

import com.prirorix.app.R;
import com.prirorix.app.bean.PlayVideoDataBean;
import com.prirorix.app.ui.activity.SearchActivity;
import com.prirorix.app.ui.adapter.DouBanActorListAdapter;
import com.prirorix.app.ui.adapter.VideoPosterImageAdapter;
import com.prirorix.app.ui.view.GridSpacingItemDecoration;
import com.prirorix.app.ui.view.androidtagview.TagContainerLayout;
import com.prirorix.app.utils.source.commonjsoup.CommonDouBanPeopleBean;
import com.prirorix.app.utils.source.commonjsoup.ICommonMovieMessageInfo;
import com.prirorix.app.utils.EpisodeTextUtils;
import com.prirorix.app.utils.CollectionFocusUtil;
import com.prirorix.app.utils.ThemeColors;
import com.prirorix.app.utils.LogUtils;
import com.mcxtzhang.layoutmanager.swipecard.OverLayCardLayoutManager;
import com.mcxtzhang.layoutmanager.swipecard.RenRenCallback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.NetworkPolicy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import com.blankj.utilcode.util.SPUtils;

import app.ui.metrics.Dimens;

public class VideoBasicInfoFragment extends BaseNormalFragment implements MovieInfoCallback {

    private static final String TAG = "GoPlayVideoActivity";
    /**
     * Set once in parseArguments; apart from onViewReady and showSourceNetName, every method
     * expects it to be non-null.
     */
    private PlayVideoDataBean videoData;

    /**
     * The host activity, cast in parseArguments; it opens the image preview when the single poster
     * is tapped.
     */
    private PosterPreviewHost posterPreviewHost;
    /**
     * Holds the last bound detail result; it stays null until bindMovieInfo runs, so it is still
     * null after a load error.
     */
    private ICommonMovieMessageInfo movieInfo;

    /**
     * Static, so it outlives each fragment and is shared by every instance for the life of the
     * process; nothing here removes entries.
     */
    private static ArrayMap<String,ICommonMovieMessageInfo> movieMessageInfoArrayMap=new ArrayMap<>();

    @BindView(R.id.content)
    ViewGroup contentLayout;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.mTagLayout)
    TagContainerLayout mTagLayout;
    @BindView(R.id.tvVideoDes)
    TextView tvVideoDes;
    @BindView(R.id.sourceNetNameTV)
    TextView sourceNetNameTV;
    @BindView(R.id.sourceNetSwitchTV)
    TextView sourceNetSwitchTV;
    @BindView(R.id.posterNonMovieMessageInfoSingleLayout)
    CardView posterNonMovieMessageInfoSingleLayout;
    @BindView(R.id.posterNonMovieMessageInfoSingleIV)
    ImageView posterNonMovieMessageInfoSingleIV;
    @BindView(R.id.rvImgCardLayout)
    CardView rvImgCardLayout;
    @BindView(R.id.rvImg)
    RecyclerView rvImg;
    @BindView(R.id.rvActor)
    RecyclerView rvActor;
    @BindView(R.id.tvRank)
    TextView tvRank;

    private VideoPosterImageAdapter videoPosterImageAdapter;
    private DouBanActorListAdapter douBanActorListAdapter;

    @Override
    public String getTitle() {
        return "简介";
    }

    /**
     * The key "wrapper_play_video_data" must match the one parseArguments reads; the bean travels
     * as a Serializable in the argument bundle.
     */
    public static VideoBasicInfoFragment newInstance( PlayVideoDataBean videoData) {
        Bundle bundle=new Bundle();
        bundle.putSerializable("wrapper_play_video_data",videoData);
        VideoBasicInfoFragment fragment = new VideoBasicInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return 2131558507;
    }

    @Override
    protected void parseArguments(Bundle arguments) {
        // Throws ClassCastException if the hosting activity does not implement PosterPreviewHost.
        posterPreviewHost= (PosterPreviewHost) getActivity();
        videoData= (PlayVideoDataBean) getArguments().getSerializable("wrapper_play_video_data");
    }


    @Override
    protected void onViewReady(View view) {
        // The source line and title come straight from the bean; details arrive later through
        // loadMovieInfo.
        showSourceNetName();
        sourceNetSwitchTV.getPaint().setAntiAlias(true);//抗锯齿
        sourceNetSwitchTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        sourceNetSwitchTV.setOnClickListener(this::onSourceSwitchClick);
        String videoName = videoData == null ? "" : videoData.getDetailName();
        // An empty name falls back to the "no film name yet" placeholder text.
        tvName.setText("".equals(videoName) ? "暂无影片名称" : videoName);
        loadMovieInfo();
    }
    /**
     * 从接口中获取详情
     * 或者
     * 从缓存中获取
     */
    private void loadMovieInfo(){
        // For example, name "Foo", source "NetA" and id "12" give the key "FooNetA12";
        // bindMovieInfo rebuilds the same key when it stores a result.
        String cacheKey = videoData.getDetailName() + videoData.getSourceNetName() + videoData.getDetailSourceSearchId();
        if (movieMessageInfoArrayMap.containsKey(cacheKey)){
            // A cache hit is still bound later, 500 ms on, never inside onViewReady itself; like a
            // request it is dropped when the view goes away.
            addDisposable(Completable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .subscribe(() -> bindMovieInfo(movieMessageInfoArrayMap.get(cacheKey))));
        }else {
            // The flag passed is the inverse of the "sp_use_real_movie_detail_message_info"
            // preference, so with its default of false it passes true; the result and any error
            // are delivered on the main thread.
            addDisposable(videoData
                    .getMovieDetailMessage(!SPUtils.getInstance().getBoolean("sp_use_real_movie_detail_message_info",false))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::bindMovieInfo,throwable -> handleLoadError(throwable)));
        }
    }

    /**
     * Fallback path: collection state is synced with no details, and the transition starts before
     * setupPoster so the poster card's appearance is animated.
     */
    private void handleLoadError(Throwable throwable) {
        CollectionFocusUtil.syncCollectionInfo(videoData, null);
        beginTransitionAnimation();
        setupPoster();
        LogUtils.logDebug(TAG,"updateUi: douban no data "+throwable.getMessage());
    }

    /**
     * Order matters: the result is rendered first, then its title image replaces the bean's detail
     * image, then it is cached under the key loadMovieInfo reads.
     */
    private void bindMovieInfo(ICommonMovieMessageInfo data){
        movieInfo = data;
        //收藏与追更服务
        CollectionFocusUtil.syncCollectionInfo(videoData,data);
        renderInfo(data);
        videoData.setDetailImg(movieInfo.getTitleImg());
        movieMessageInfoArrayMap.put(videoData.getDetailName() + videoData.getSourceNetName() + videoData.getDetailSourceSearchId(),data);
    }



    /**
     * 简介详情信息
     * @param data
     */
    private void renderInfo(ICommonMovieMessageInfo data){
        // A null result is only logged; nothing on screen changes.
        if (data!=null){
            LogUtils.logDebug(TAG, "updateUi: " + data.toString());
            // Started before any visibility change, so all the changes below animate together.
            beginTransitionAnimation();
            if (TextUtils.isEmpty(data.getDescribeTxt())){
                tvVideoDes.setVisibility(View.GONE);
            }else {
                tvVideoDes.setVisibility(View.VISIBLE);
                SpannableStringBuilder stringSpan=new SpannableStringBuilder();
                SpannableString summaryLabel=new SpannableString("剧情概要：");
                summaryLabel.setSpan(new StyleSpan(Typeface.BOLD),0,summaryLabel.length(),0);
                SpannableString sizedSummaryLabel=new SpannableString(summaryLabel);
                sizedSummaryLabel.setSpan(new RelativeSizeSpan(1.15f),0,summaryLabel.length(),0);

                stringSpan.append(sizedSummaryLabel);
                stringSpan.append("\n");
                stringSpan.append(data.getDescribeTxt());
                // The label, a newline and the description are joined and passed to
                // EpisodeTextUtils.formatText as a plain string.
                tvVideoDes.setText(EpisodeTextUtils.formatText(stringSpan.toString()));
            }

            List<String> imgList;
            // A missing image list is replaced by an empty one, so the title image can still be
            // added.
            if (data.getDescribeImgList()==null){
                imgList=new ArrayList<>();
            }else {
                imgList=data.getDescribeImgList();
            }
            // The title image goes last; for example, two describe images plus a title image give
            // three cards.
            if (data.getTitleImg()!=null)imgList.add(data.getTitleImg());
            if (imgList!=null&&imgList.size()>0){
                rvImgCardLayout.setVisibility(View.VISIBLE);
                videoPosterImageAdapter=new VideoPosterImageAdapter(videoData.getDetailName(),imgList);
                // Stacked-card layout; RenRenCallback is attached through ItemTouchHelper below
                // and receives the same imgList the adapter shows.
                OverLayCardLayoutManager cardLayoutManager=new OverLayCardLayoutManager();
                rvImg.setLayoutManager(cardLayoutManager);
                rvImg.setItemAnimator(null); //取消动画
                rvImg.setAdapter(videoPosterImageAdapter);
                // Dimens is global static state; columnCount is set to the card count (3 in the
                // example above) and the shadow ratio to 0.25, before the callback is built.
                Dimens.init(activity);
                Dimens.columnCount=imgList.size();
                Dimens.shadowRatio = 0.25f;
                RenRenCallback callback = new RenRenCallback(rvImg,videoPosterImageAdapter,imgList);
                ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
                touchHelper.attachToRecyclerView(rvImg);
            }else {
                rvImgCardLayout.setVisibility(View.GONE);
            }
            List<CommonDouBanPeopleBean> actorAndDirectorList = data.getCommonActorAndDirectorList();
            if (actorAndDirectorList!=null&&actorAndDirectorList.size()>0){
                rvActor.setVisibility(View.VISIBLE);
                rvActor.setNestedScrollingEnabled(false);
                // Two-column grid; the decoration and the layout manager use the same span count
                // of 2.
                rvActor.addItemDecoration(new GridSpacingItemDecoration(2, 22, true));
                rvActor.setLayoutManager(new GridLayoutManager(activity, 2));
                douBanActorListAdapter = new DouBanActorListAdapter(actorAndDirectorList);
                rvActor.setAdapter(douBanActorListAdapter);
            }else {
                rvActor.setVisibility(View.GONE);
            }

            // For example, rank "8.5 1000" becomes "豆瓣：8.5分 / 1000", and everything before the
            // slash is drawn in the theme color; a dotted rank with no space has no slash, so the
            // whole text is colored. A rank without a dot only has its space replaced, with no
            // prefix and no color.
            if (data.getRank().equals("")) {
                tvRank.setVisibility(View.GONE);
            }else {
                tvRank.setVisibility(View.VISIBLE);
                if (data.getRank().contains(".")) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder("豆瓣：" + data.getRank().replace(" ", "分 / "));
                    ssb.setSpan(new ForegroundColorSpan(ThemeColors.getThemeColor()), 0, ssb.toString().indexOf("/") > 0 ? ssb.toString().indexOf("/") : ssb.toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tvRank.setText(ssb);
                }else {
                    tvRank.setText(data.getRank().replace(" ", "分 / "));
                }
            }


            List<String> tags = new ArrayList<>();
            tags.addAll(Arrays.asList(data.getTags().split("/")));
            tags.addAll(Arrays.asList(data.getTtrAndDuration().split("/")));
            tags.add(data.getArea());
            // The loop runs backwards so that removing an entry doesn't shift the ones still to be
            // checked. For example, tags "Drama/ ", duration "" and area "US" give ["Drama", " ",
            // "", "US"]; the blank and the empty entries are dropped, leaving Drama and US.
            for (int i = tags.size() - 1; i >= 0; i--) {
                if (TextUtils.isEmpty(tags.get(i).replace(" ",""))) tags.remove(i);
            }
            mTagLayout.setVisibility(View.VISIBLE);
            mTagLayout.setTags(tags);

        }else {
            LogUtils.logDebug(TAG, "updateUi: empty");
        }
    }

    /**
     * Opens the preview with one-item URL and title lists at index 0, passing the image view and
     * its URL, which matches the transition name set in setupPoster.
     */
    private void onPosterClicked(String posterUrl,View v){
        posterPreviewHost.openImagePreview("POSTER"
                ,new ArrayList<>(Collections.singletonList(posterUrl))
                ,new ArrayList<>(Collections.singletonList(videoData.getDetailName())),0
                ,posterNonMovieMessageInfoSingleIV, posterUrl);
    }

    private void beginTransitionAnimation(){
        // Skips the animation when the fragment is detached or its activity is finishing, since
        // then there is no window to animate.
        if (getActivity()==null
                ||getActivity().isFinishing()
                ||getActivity().getWindow()==null
                || getActivity().getWindow().getDecorView()==null)return;
        // Animates the next layout changes under the decor view over 350 ms, combining bounds
        // changes, explode and fade-in.
        TransitionManager.beginDelayedTransition((ViewGroup) getActivity().getWindow().getDecorView(),
                new TransitionSet()
                        .setDuration(350)
                        .addTransition(new ChangeBounds())
                        .addTransition(new Explode())
                        .addTransition(new Fade(Fade.IN)));
    }

    private void setupPoster(){
        String posterUrl = videoData.getDetailImg();
        // With no image URL, the card keeps the visibility it has in the layout and gets no click
        // handler.
        if (TextUtils.isEmpty(posterUrl)) return;
        posterNonMovieMessageInfoSingleLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(posterUrl)){
            // NO_CACHE makes Picasso skip the disk cache and load from the network; the same
            // resource id serves as both placeholder and error image.
            Picasso.get()
                    //封面
                    .load(posterUrl).networkPolicy(NetworkPolicy.NO_CACHE)
                    .placeholder(2131755038)
                    .error(2131755038)
                    .into(posterNonMovieMessageInfoSingleIV);
        }
        // The URL doubles as the transition name, so onPosterClicked can give the preview a
        // matching name.
        ViewCompat.setTransitionName(posterNonMovieMessageInfoSingleIV,posterUrl);
        posterNonMovieMessageInfoSingleIV.setOnClickListener(view -> onPosterClicked(posterUrl,view));
    }


    /**
     * Starts a search for the current title, then finishes the activity that owns the clicked view
     * unless it is already finishing.
     */
    private void onSourceSwitchClick(View view){
        SearchActivity.startWithKeyword(activity,videoData.getDetailName());
        if (view.getContext() instanceof Activity)
            if (!((Activity) view.getContext()).isFinishing()) ((Activity) view.getContext()).finish();
    }

    /**
     * 显示当前视频链接来源站名称
     */
    private void showSourceNetName(){
        sourceNetNameTV.setVisibility(View.VISIBLE);
        // Builds the text as: a string resource, a space, the source name in the theme color, a
        // space, then a second string resource; a null bean leaves the colored part empty.
        SpannableStringBuilder sourceBuilder=new SpannableStringBuilder(getString(2131951997));
        sourceBuilder.append(" ");
        SpannableString netNameSp=new SpannableString(videoData==null?"":videoData.getSourceNetName());
        netNameSp.setSpan(new ForegroundColorSpan(ThemeColors.getThemeColor()),0,netNameSp.length(),0);
        sourceBuilder.append(netNameSp);
        sourceBuilder.append(" ").append(getString(2131951998));
        sourceNetNameTV.setText(sourceBuilder);
    }

    /**
     * Valid only after renderInfo has created the poster adapter, because the field is null before
     * that; VideoPosterImageAdapter defines what the index means.
     */
    public int getPosterCount() {
        return videoPosterImageAdapter.getItemCount();
    }

    public void scrollPosterTo(int index) {
        videoPosterImageAdapter.moveItemToEnd(index);
    }

    public String getPosterUrl(int index) {
        return videoPosterImageAdapter.getReversedUrl(index);
    }

    public ICommonMovieMessageInfo getMovieInfo() {
        return movieInfo;
    }

    /**
     * Finds a rendered poster item by its view tag, returning null if no child carries that tag.
     */
    public View findPosterView(Object tag) {
        return rvImg.findViewWithTag(tag);
    }

    public View findActorView(Object tag) {
        return rvActor.findViewWithTag(tag);
    }

    /**
     * Like the poster accessors, this needs the actor adapter that renderInfo creates.
     */
    public String getActorUrl(int index) {
        return douBanActorListAdapter.getPeopleImage(index);
    }


}
