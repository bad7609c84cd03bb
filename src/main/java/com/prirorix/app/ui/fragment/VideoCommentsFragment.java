/*
 * Shows the comment list for one video and keeps a comment count in the host's tab 2 title. When
 * the activity is created, it takes the first page from a static in-memory cache keyed by the
 * video's detail name, or requests page 1, and uses it only to update the tab title. The list
 * itself is built in onFirstVisible, which reuses the bean kept in the commentsBean field when
 * there is one. Totals above 20 attach a click-to-load helper that fetches further pages until the
 * adapter holds the first response's total. Tab-change events recolor the title once a total is
 * known.
 */
package com.prirorix.app.ui.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirorix.app.R;
import com.prirorix.app.bean.PlayVideoDataBean;
import com.prirorix.app.ui.adapter.DouBanCommentsAdapter;
import com.prirorix.app.ui.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.prirorix.app.ui.view.StatusLayout;
import com.prirorix.app.utils.source.commonjsoup.CommonDouBanCommentsBean;
import com.prirorix.app.utils.ThemeColors;
import com.prirorix.app.utils.LogUtils;

import com.blankj.utilcode.util.SizeUtils;
import com.prirorix.app.ui.ITabUpdate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.prirorix.app.utils.loadmore.LoadMoreHelper;
import com.prirorix.app.utils.loadmore.LoadMoreMode;

import app.model2.Position;

public class VideoCommentsFragment extends BaseLazyLoadFragment implements MovieInfoCallback {
    /**
     * Shared by every instance for the life of the process, so reopening the same video skips the
     * first-page request; only responses with at least one comment are stored, so empty results
     * are fetched again.
     */
    private static ArrayMap<String, CommonDouBanCommentsBean> commentCache = new ArrayMap<>();
    @BindView(R.id.recyclerView)
    RecyclerView rvComments;
    private DouBanCommentsAdapter commentsAdapter;
    private CommonDouBanCommentsBean commentsBean;
    private PlayVideoDataBean playVideoData;
    private String totalText;
    private ITabUpdate tabListener;
    private StatusLayout stateHelper;
    /**
     * Page numbers start at 1, both for the first request and for the load-more helper.
     */
    private final int startPage = 1;
    /**
     * Guards setupLoadMore so only one load-more helper is ever attached to the list, even if
     * comments are bound again.
     */
    private boolean pagingStarted;
    
    public VideoCommentsFragment() {
    }
    
    /**
     * The bean is stored under the same key that parseArguments reads back, so the two must change
     * together.
     */
    public static VideoCommentsFragment newInstance(PlayVideoDataBean wrapper) {
        VideoCommentsFragment fragment = new VideoCommentsFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("wrapper_play_video_data", wrapper);
        fragment.setArguments(arguments);
        return fragment;
    }
    
    @Override
    public String getTitle() {
        return "评论";
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView; until bindComments sets totalText,
        // tab events leave the title alone.
        EventBus.getDefault().register(this);
        CommonDouBanCommentsBean cached = commentCache.get(playVideoData.getDetailName());
        if (cached != null) {
            showCommentsCount(cached);
        } else {
            // Only the tab title is updated from this result, and failures are dropped, so the
            // title then has no count; onFirstVisible calls clearDisposables before making its own
            // request.
            addDisposable(playVideoData.getDouBanComments(startPage).observeOn(AndroidSchedulers.mainThread()).subscribe(commentsBean -> onInitialCommentsLoaded(commentsBean), throwable -> ignoreError(throwable)));
        }
    }
    
    /**
     * 初始化评论信息：只请求一页数量，但是评论要请求缓存到内存中；
     */
    private void onInitialCommentsLoaded(CommonDouBanCommentsBean commentsBean) {
        showCommentsCount(commentsBean);
        if (commentsBean != null && commentsBean.getInterests() != null && commentsBean.getInterests().size() > 0) {
            commentCache.put(playVideoData.getDetailName(), commentsBean);
        }
    }
    
    private static void ignoreError(Throwable throwable) {
    }
    
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        clearDisposables();
        super.onDestroyView();
    }
    
    @Subscribe
    public void onVideoTabChangeEvent(Position position) {
        if (totalText != null && TextUtils.isDigitsOnly(totalText)) {
            // The label is colored as selected only when tab 2 is the one now chosen; for example,
            // position 0 draws it in the plain title colors.
            boolean selected = position.value == 2;
            tabListener.setTabTitle(2, buildTitleText(totalText, selected));
        }
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_comments;
    }
    
    @Override
    protected void onFirstVisible() {
        stateHelper = new StatusLayout(rvComments.getContext(), rvComments);
        stateHelper.showLoading();
        
        setupRecyclerView();
        
        // Set by showCommentsCount when the activity-created step got a cached or fetched page, so
        // the list binds without another request.
        if (commentsBean != null) {
            bindComments(commentsBean);
        } else {
            clearDisposables();
            addDisposable(playVideoData.getDouBanComments(startPage).observeOn(AndroidSchedulers.mainThread()).subscribe(commentsBean -> handleFirstPageResult(commentsBean), throwable -> onLoadError(throwable)));
        }
    }
    
    private void onLoadError(Throwable throwable) {
        stateHelper.showError();
    }
    
    private void handleFirstPageResult(CommonDouBanCommentsBean bean) {
        bindComments(bean);
        if (bean != null && bean.getInterests() != null && bean.getInterests().size() > 0) {
            commentCache.put(playVideoData.getDetailName(), bean);
        }
    }

    private void setupRecyclerView() {
        rvComments.setNestedScrollingEnabled(false);
        rvComments.setLayoutManager(new LinearLayoutManager(activity));
        rvComments.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity).size(SizeUtils.dp2px(1.0f)).color(getResources().getColor(R.color.common_divider)).build());
        commentsAdapter = new DouBanCommentsAdapter();
        rvComments.setAdapter(commentsAdapter);
    }
    
    @Override
    protected void parseArguments(Bundle arguments) {
        playVideoData = (PlayVideoDataBean) getArguments().getSerializable("wrapper_play_video_data");
        // The host activity must implement ITabUpdate, or this cast throws ClassCastException.
        tabListener = (ITabUpdate) getActivity();
    }
    
    /**
     * Builds the title followed by the total, capped at 99+: "42" stays "42", "150" becomes "99+",
     * and text that does not parse as an int, such as a number beyond int range, becomes "0". The
     * count is drawn at 85% size; both parts use the theme color when selected, otherwise the
     * title and sub-content colors.
     */
    private CharSequence buildTitleText(String totalText, boolean selected) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        SpannableString tabText = new SpannableString(getTitle());
        tabText.setSpan(selected ? new ForegroundColorSpan(ThemeColors.getThemeColor()) : new ForegroundColorSpan(getResources().getColor(R.color.common_title_color)), 0, tabText.length(), 0);
        spanBuilder.append(tabText);
        spanBuilder.append(" ");
        String totalString;
        try {
            int total = Integer.parseInt(totalText);
            totalString = total > 99 ? "99+" : totalText;
        } catch (Exception e) {
            totalString = "0";
        }
        SpannableString commentCount = new SpannableString(totalString);
        commentCount.setSpan(new RelativeSizeSpan(0.85f), 0, commentCount.length(), 0);
        SpannableString commentSpan = new SpannableString(commentCount);
        commentSpan.setSpan(selected ? new ForegroundColorSpan(ThemeColors.getThemeColor()) : new ForegroundColorSpan(getResources().getColor(R.color.common_sub_content)), 0, commentSpan.length(), 0);
        spanBuilder.append(commentSpan);
        return spanBuilder;
    }
    
    private void showCommentsCount(CommonDouBanCommentsBean commentsBean) {
        this.commentsBean = commentsBean;
        // The count is shown only when the page has comments, and the title is drawn as not
        // selected at this point.
        if (!commentsBean.getInterests().isEmpty()) {
            tabListener.setTabTitle(2, buildTitleText(String.valueOf(commentsBean.getTotal()), false));
        }
    }

    
    private void bindComments(CommonDouBanCommentsBean commentsBean) {
        // Null or empty results show the error state and leave totalText unset, so later tab
        // events add no count.
        if (commentsBean == null || commentsBean.getInterests() == null || commentsBean.getInterests().isEmpty()) {
            stateHelper.showError();
            return;
        }
        totalText = String.valueOf(commentsBean.getTotal());
        // Drawn as selected, since this runs when the tab first becomes visible.
        tabListener.setTabTitle(2, buildTitleText(totalText, true));
        stateHelper.showContent();
        commentsAdapter.appendComments(commentsBean.getInterests());
        setupLoadMore(commentsBean);
    }
    
    private void setupLoadMore(CommonDouBanCommentsBean commentsBean) {
        // For example, a total of 20 returns here, while 21 goes on to attach a click-mode helper.
        if (commentsBean.getTotal() <= 20) return; // 只占一页，不分页
        if (!pagingStarted) {
            pagingStarted = true;
            LoadMoreHelper moreHelper = new LoadMoreHelper(rvComments.getContext());
            moreHelper.setStartPage(startPage);
            moreHelper.attachToRecyclerView(rvComments);
            moreHelper.setMode(LoadMoreMode.MODE_CLICK);
            // The listener keeps the first response, whose total decides in onCommentPageLoaded
            // when paging ends.
            moreHelper.setOnLoadMoreListener(page -> loadCommentPage(moreHelper, commentsBean, page));
        }
    }

    private void loadCommentPage(LoadMoreHelper loadMoreHelper, CommonDouBanCommentsBean oldComments, int page) {
        // Puts the helper into its loading state before the request; success either finishes
        // loading or ends paging, and failure logs the error and calls stopLoading.
        loadMoreHelper.startLoading();
        addDisposable(playVideoData.getDouBanComments(page).observeOn(AndroidSchedulers.mainThread()).subscribe(commentsBean -> onCommentPageLoaded(oldComments, loadMoreHelper, commentsBean), throwable -> handlePageError(loadMoreHelper, throwable)));
    }

    /**
     * If pages hold 20 comments and the total is 45, page 2 brings the adapter from 20 to 40
     * items, still below 45, so finishLoading allows another click; page 3 adds 5, reaching 45,
     * and setHasMore(false) ends paging.
     */
    private void onCommentPageLoaded(CommonDouBanCommentsBean oldComments, LoadMoreHelper loadMoreHelper, CommonDouBanCommentsBean commentsBean) {
        commentsAdapter.appendComments(commentsBean.getInterests());
        // stop paging once every comment of the first response is shown
        if (oldComments.getTotal() <= commentsAdapter.getItemCount()) {
            loadMoreHelper.setHasMore(false);
        } else {
            loadMoreHelper.finishLoading();
        }
    }

    private static void handlePageError(LoadMoreHelper loadMoreHelper, Throwable throwable) {
        // The error is logged, and the comments already shown stay in place.
        LogUtils.logCrash(throwable);
        loadMoreHelper.stopLoading();
    }
}
