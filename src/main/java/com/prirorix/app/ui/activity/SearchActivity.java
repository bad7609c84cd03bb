/*
 * Runs the search screen: a keyword typed into editText, tapped in the hot or history tag clouds,
 * picked from the suggestion list, or passed in the launching intent goes through searchKeyword or
 * performSearch into a SearchTask, which reports back through the SearchCallback methods
 * (onSearchResult for each source, onSearchEmpty, onLoadFinished, onError). Each non-empty source
 * result becomes a SearchResultFragment plus a tab in the vertical tab layout, and a counter text
 * shows how many sources have answered. The chosen search classify is kept in SPUtils under
 * "sp_search_classify_new" and is picked from a popup anchored to the classify container. When
 * text is set from code, editText's tag is set to "disable" around the change so the watcher skips
 * suggestion requests. initData uses suggestWordAdapter, which initView creates through
 * initSuggestList, so initView has to run first.
 */
package com.prirorix.app.ui.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirorix.app.bean.SearchBeans;
import com.prirorix.app.cache.OCacheFactory;
import com.prirorix.app.ui.adapter.SearchSuggestWordAdapter;
import com.prirorix.app.ui.fragment.SearchResultFragment;
import com.prirorix.app.ui.fragment.WelcomeUserSourceChooseDialogFragment;
import com.prirorix.app.ui.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.prirorix.app.ui.view.ClearEditText;
import com.prirorix.app.ui.view.CustomPopup;
import com.prirorix.app.ui.view.FoldToggleView;
import com.prirorix.app.ui.view.StatusLayout;
import com.prirorix.app.ui.view.androidtagview.TagContainerLayout;
import com.prirorix.app.ui.view.androidtagview.TagView;
import com.prirorix.app.ui.view.verticaltab.QTabView;
import com.prirorix.app.ui.view.verticaltab.TabBadgeConfig;
import com.prirorix.app.ui.view.verticaltab.TabIconConfig;
import com.prirorix.app.ui.view.verticaltab.TabTextConfig;
import com.prirorix.app.ui.view.verticaltab.VerticalTabLayout;
import com.prirorix.app.utils.AdHelper;
import com.prirorix.app.utils.AppConstants;
import com.prirorix.app.utils.LogUtils;
import com.prirorix.app.utils.ThemeColors;
import com.prirorix.app.utils.ToastUtils;
import com.prirorix.app.utils.WatchVideoSourceUtils;
import com.prirorix.app.utils.source.SearchSuggestWordUtils;
import com.prirorix.app.utils.source.commonjsoup.IVideoSourceJsonBasicParams;
import com.prirorix.app.R;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

import com.prirorix.app.utils.source.SearchCallback;
import com.prirorix.app.utils.source.SearchTask;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;

import org.greenrobot.eventbus.EventBus;
import com.prirorix.app.ui.dialog.DialogHelper;
import com.blog.www.guideview.Component;
import com.blog.www.guideview.GuideBuilder;

/**
 * Acts as the SearchCallback that its own SearchTask reports to, so every result, empty and finish
 * event for a search lands in the methods below.
 */
public class SearchActivity extends BaseActivity implements SearchCallback {

    @BindView(R.id.history_tags)
    TagContainerLayout historyTags;

    @BindView(R.id.hot_searches_tags)
    TagContainerLayout hotSearchesTags;

    @BindView(R.id.hot_toggle_view)
    FoldToggleView hotToggleView;

    @BindView(R.id.edit_text)
    ClearEditText editText;

    @BindView(R.id.tv_search_classify)
    TextView tvSearchClassify;

    @BindView(R.id.ll_choose_search_classify_content)
    LinearLayout llChooseSearchClassifyContent;

    @BindView(R.id.iv_search_arrow)
    ImageView ivSearchArrow;

    @BindView(R.id.history_layout)
    View historyLayout;

    @BindView(R.id.hot_layout)
    View hotLayout;

    @BindView(R.id.tags_layout)
    ViewGroup tagsLayout;

    @BindView(R.id.result_layout)
    ViewGroup resultLayout;

    @BindView(R.id.search_result_tab_layout)
    VerticalTabLayout tabLayout;

    @BindView(R.id.search_content)
    ViewGroup searchContent;

    @BindView(R.id.container)
    ViewGroup containerLayout;

    @BindView(R.id.tv_search_back_count)
    TextView tvSearchBackCount;

    @BindView(R.id.tv_recommend_tip)
    TextView tvRecommendTip;

    @BindView(R.id.rv_search_suggest_word)
    RecyclerView rvSearchSuggestWord;

    /**
     * Set twice in initView. The second assignment attaches it to resultLayout, so every later
     * showLoading, showContent, showError and isLoading call works on that layout.
     */
    private StatusLayout loadingView;

    /**
     * Holds the current keyword. parseIntent, searchKeyword() and onNewIntent write it, and
     * onNewIntent compares against it to skip repeating the same search.
     */
    private String searchKeyword;

    private SearchTask searchTask;

    /**
     * Stays true until the first non-empty source result arrives. onLoadFinished uses it to tell
     * that no source returned anything.
     */
    private boolean firstPagePending = true;
    /**
     * One fragment per non-empty source, in the order the results arrive. This same list instance
     * goes to setupWithFragments on the first result, and later results are appended to it.
     */
    private List<Fragment> resultFragments = new ArrayList<>();
    private CustomPopup classifyPopup;
    /**
     * Number of sources returned by searchTask.start. It is the second number in the "answered /
     * total" counter text.
     */
    private int totalSourceCount;
    /**
     * Goes up by one for each non-empty source result. It is set back to zero only in
     * onSearchEmpty.
     */
    private int resultCount;
    /**
     * Set true by performSearch and cleared by the first result, so setupWithFragments runs once
     * per search.
     */
    private boolean needFragmentInit;
    /**
     * Rotates the arrow from 180 to 360 degrees. 360 looks the same as 0, so the next show
     * animation (0 to 180) starts without a jump.
     */
    private ObjectAnimator hideClassifyAnimator;
    private ObjectAnimator showClassifyAnimator;
    // 默认收起
    private boolean classifyExpanded = false;
    //搜索建议
    private SearchSuggestWordAdapter suggestWordAdapter;

    /**
     * Read from the "search_direct_close" extra. When true, back finishes the screen at once
     * instead of first clearing text or cancelling loading.
     */
    private boolean closeAfterSearch;
    /**
     * Fetches live suggestions for every text change, except when the text is empty or editText's
     * tag is "disable".
     */
    private TextWatcher searchTextWatcher =
            new TextWatcher() {

                // Shows the list only when the response has a non-empty data list. Any other
                // response hides it.
                private void showSuggestions(
                        CharSequence charSequence,
                        SearchSuggestWordUtils.SearchSuggestBean searchSuggestWordBean) {
                    LogUtils.logDebug("SearchActivity", "searchSuggestWordBean" + searchSuggestWordBean.toString());
                    if (searchSuggestWordBean.getMsg() != null
                            && searchSuggestWordBean.getMsg().getData() != null
                            && searchSuggestWordBean.getMsg().getData().size() > 0) {
                        // Both null checks guard against a response that comes in before
                        // initSuggestList has run or after the views are gone.
                        if (suggestWordAdapter == null) {
                            return;
                        }
                        if (rvSearchSuggestWord == null) {
                            return;
                        }
                        // The current text goes along with the words, so the adapter can match the
                        // items against what was typed.
                        suggestWordAdapter.updateItems(
                                searchSuggestWordBean.getMsg().getData(), charSequence.toString());
                        rvSearchSuggestWord.setVisibility(View.VISIBLE);
                    } else {
                        if (rvSearchSuggestWord == null) {
                            return;
                        }
                        rvSearchSuggestWord.setVisibility(View.GONE);
                    }
                }

                private void onSuggestError(Throwable throwable) {
                    if (rvSearchSuggestWord != null) {
                        rvSearchSuggestWord.setVisibility(View.GONE);
                    }
                }

                @Override
                public void beforeTextChanged(
                        CharSequence s, int start, int count, int after) {
                    // ignore
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs first on every keystroke so that any subscription left over from the
                    // previous text, such as an earlier suggestion request, is dropped before a
                    // new one is made.
                    unsubscribeAll();
                    // The getTag cast works because the only tags ever set here are Strings
                    // ("disable" or ""). An empty text also hides a list that was still showing.
                    if (TextUtils.isEmpty(s) || TextUtils.equals((CharSequence) editText.getTag(), "disable")) {
                        if (rvSearchSuggestWord != null) {
                            rvSearchSuggestWord.setVisibility(View.GONE);
                        }
                        return;
                    }
                    // The subscription is registered through subscribe so that the next keystroke,
                    // a new search or a clear can drop it with unsubscribeAll.
                    subscribe(
                            SearchSuggestWordUtils.getInstance()
                                    .suggestObservable(s.toString())
                                    .subscribe(
                                            searchSuggestWordBean ->
                                                    showSuggestions(s, searchSuggestWordBean),
                                            throwable -> onSuggestError(throwable)));
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // ignore
                }
            };
    /**
     * Shared by the hot-search and history tag clouds. A tap puts the tag text into the box and
     * searches it at once.
     */
    private final TagView.OnTagClickListener tagClickListener =
            new TagView.OnTagClickListener() {
                @Override
                public void onTagClick(int position, String text) {
                    if (editText != null) {
                        // Setting the tag to "disable" before setText keeps the watcher from
                        // fetching suggestions for text set from code. It is reset to ""
                        // afterwards so typing still triggers them.
                        editText.setTag("disable");
                        editText.setText(text);
                        editText.setTag("");
                        searchKeyword(editText.getText().toString());
                    }
                }

                @Override
                public void onTagLongClick(int position, String text) {
                    //nothing to do
                }

                @Override
                public void onTagCrossClick(int position) {
                }
            };

    /**
     * Each classify option stores its label string in SPUtils, shows it in the header and closes
     * the popup. This option stores resource 2131952115, the same value onSearchResult compares
     * against.
     */
    private void onSelectAllClassify(View view) {
        SPUtils.getInstance()
                .put(
                        "sp_search_classify_new", SearchActivity.this.getString(2131952115));
        tvSearchClassify.setText(SearchActivity.this.getString(2131952115));
        classifyPopup.dismiss();
        hideClassifyAnimator.start();
    }


    /**
     * Positive-button handler of showPermissionDialog. It requests every permission in
     * AppConstants.permissions.
     */
    private void requestLocationPermission(DialogInterface dialog, int which) {
        XXPermissions.with(SearchActivity.this)
                .permission(AppConstants.permissions)
                .unchecked()
                .request(
                        new OnPermissionCallback() {
                            @Override
                            public void onGranted(@NonNull List<String> permissions, boolean all) {

                            }

                            @Override
                            public void onDenied(@NonNull List<String> permissions, boolean never) {
                            }
                        });
    }

    /**
     * Refreshing right after clearing the cache hides the history section, and hides the whole
     * tags area if there are no hot searches either.
     */
    private void clearSearchHistory() {
        OCacheFactory.SearchHistory.clearCache();
        refreshHistoryAndHotTags();
    }

    /**
     * beginDelayedTransition is called before the max-lines change so that ChangeBounds animates
     * the resulting size change of tagsLayout. Expanded passes -1 and collapsed passes 1.
     */
    private void setHotSearchesExpanded(boolean expanded) {
        TransitionManager.beginDelayedTransition(
                tagsLayout, new ChangeBounds());
        if (expanded) {
            hotSearchesTags.setMaxLines(-1);
        } else {
            hotSearchesTags.setMaxLines(1);
        }
    }

    /**
     * Adds no extras, so parseIntent gets a null keyword and a false close flag, and initView
     * opens the keyboard instead of searching.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Always passes close as true, so back leaves the screen directly.
     */
    public static void startWithKeyword(
            Context context, String searchKeyword) {
        startWithKeywordAndClose(context, searchKeyword, true);
    }

    /**
     * Writing false means the check in initView skips the welcome dialog on later visits. The
     * label is read again from SPUtils before showing the guide tip, whose dismissal opens the
     * classify popup.
     */
    private void onWelcomeDialogDismissed(DialogInterface dialog) {
        SPUtils.getInstance().put("sp_welcome_source_show", false);
        if (tvSearchClassify != null) {
            tvSearchClassify.setText(
                    SPUtils.getInstance()
                            .getString(
                                    "sp_search_classify_new",
                                    SearchActivity.this.getString(2131952113)));
        }
        showClassifyTip();
    }

    /**
     * Used by onSearchEmpty: the result status layout shows loading and the tag area is hidden.
     */
    private void showSearchingState() {
        loadingView.showLoading();
        tagsLayout.setVisibility(View.GONE);
    }

    /**
     * An empty keyword only shows a toast, and no search starts.
     */
    private void searchKeyword(String searchKeyword) {
        SearchActivity.this.searchKeyword = searchKeyword;
        if (TextUtils.isEmpty(SearchActivity.this.searchKeyword)) {
            ToastUtils.showToast("请输入搜索关键字");
        } else {
            performSearch();
        }

    }

    /**
     * The extras set here are the ones parseIntent and onNewIntent read.
     */
    public static void startWithKeywordAndClose(
            Context context, String searchKeyword, boolean close) {
        Intent intent = new Intent();
        intent.putExtra("search_text", searchKeyword);
        intent.putExtra("search_direct_close", close);
        intent.setClass(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Uses the same tag pattern as the tag click, so picking a suggestion does not start another
     * suggestion request.
     */
    private void onSuggestWordClicked(int position, String word) {
        editText.setTag("disable");
        editText.setText(word);
        editText.setTag("");
        searchKeyword(word);
    }

    private void onSelectMovieClassify(View view) {
        SPUtils.getInstance()
                .put(
                        "sp_search_classify_new", SearchActivity.this.getString(2131952113));
        tvSearchClassify.setText(SearchActivity.this.getString(2131952113));
        classifyPopup.dismiss();
        hideClassifyAnimator.start();
    }

    /**
     * Called from initView after the first performSearch has been started. A suggestion response
     * can only arrive after a keystroke, so the adapter exists by then.
     */
    private void initSuggestList() {
        suggestWordAdapter = new SearchSuggestWordAdapter();
        rvSearchSuggestWord.setLayoutManager(
                new LinearLayoutManager(activity) {
                    @Override
                    public boolean canScrollHorizontally() {
                        // 禁止横向滚动
                        return false;
                    }
                });
        rvSearchSuggestWord.setHasFixedSize(true);
        rvSearchSuggestWord.setAdapter(suggestWordAdapter);
        rvSearchSuggestWord.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(activity).size(1).build());
    }

    /**
     * Resets the per-search state before starting: pending subscriptions, keyboard, fragment list,
     * the views inside R.id.layout and the tabs. searchTask is created once and reused for every
     * search. A zero source count only shows a toast. Any other count shows a full-screen ad while
     * results come in.
     */
    private void performSearch() {
        unsubscribeAll();
        if (editText != null) {
            KeyboardUtils.hideSoftInput(editText);
        }
        if (searchTask == null) {
            searchTask = new SearchTask(this);
        }
        needFragmentInit = true;
        firstPagePending = true;
        resultFragments.clear();
        ((ViewGroup) findViewById(R.id.layout)).removeAllViews();
        tabLayout.clearTabs();
        totalSourceCount = searchTask.start(activity, searchKeyword);
        if (totalSourceCount == 0) {
            ToastUtils.showLongToast("\n抱歉当前选择的搜索类型站源数为0\n请更换搜索类型,或到我的->站源管理内添加");
        } else {
            AdHelper.showFullScreenAd(SearchActivity.this);
        }
    }

    /**
     * needSniff sources get icon 0 and the others get drawable 2131755079. High-quality sources
     * get a 14 text size instead of 13, start selected, and use black instead of color 2131099732
     * as their unselected text color.
     */
    private void addSourceTab(SearchBeans searchBeans) {
        int iconId =
                WatchVideoSourceUtils.getInstance().needSniff(searchBeans.getSourceNetName())
                        ? 0
                        : 2131755079;
        boolean isHighRank =
                WatchVideoSourceUtils.getInstance().isHighQuality(searchBeans.getSourceNetName());
        tabLayout.addTab(
                new QTabView(activity)
                        .setIcon(
                                new TabIconConfig.Builder()
                                        .setGravity(Gravity.START)
                                        .setIcon(iconId, iconId)
                                        .build())
                        .setBadge(
                                new TabBadgeConfig.Builder()
                                        .setBadgeText(searchBeans.getTotalCount())
                                        .setTextSize(8f)
                                        .setBackgroundColor(ThemeColors.getThemeColor())
                                        .setShowBadge(true)
                                        .build())
                        .setTitle(
                                new TabTextConfig.Builder()
                                        .setText(searchBeans.getSourceNetName())
                                        .setTextSize(isHighRank ? 14 : 13)
                                        .setTextSizeSelected(19)
                                        .setSelected(isHighRank)
                                        .setTextColor(
                                                ThemeColors.getThemeColor(),
                                                isHighRank
                                                        ? Color.BLACK
                                                        : getResources().getColor(2131099732))
                                        .build())
                        .setBackgroundRes(2131231274));
    }

    /**
     * Called when the clear button empties the box. It brings back the classify chooser and the
     * tags and drops pending requests.
     */
    private void onSearchCleared() {
        tvSearchBackCount.setVisibility(View.GONE);
        llChooseSearchClassifyContent.setVisibility(View.VISIBLE);
        refreshHistoryAndHotTags();
        unsubscribeAll();
    }

    /**
     * Called for each non-empty source result: the result content replaces the tag area.
     */
    private void hideTagsAfterSearch() {
        loadingView.showContent();
        tagsLayout.setVisibility(View.GONE);
    }

    /**
     * Returns true for every action, so the editor always treats the key as handled. Only the
     * search action starts a search.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchKeyword(editText.getText().toString());
            view.clearFocus();
        }
        return true;
    }

    /**
     * Both animations last 250 ms. The colour filter gives the arrow the same dark tint whichever
     * way it points.
     */
    private void initArrowAnimators() {
        ivSearchArrow.setColorFilter(Color.parseColor("#333333"));
        hideClassifyAnimator = ObjectAnimator.ofFloat(ivSearchArrow, "rotation", 180f, 360f);
        hideClassifyAnimator.setDuration(250);

        showClassifyAnimator = ObjectAnimator.ofFloat(ivSearchArrow, "rotation", 0f, 180f);
        showClassifyAnimator.setDuration(250);
    }

    /**
     * Posted with a 100 ms delay from initView, so the soft input is asked for after editText has
     * been laid out.
     */
    private void showKeyboardDelayed() {
        if (editText != null) {
            KeyboardUtils.showSoftInput(editText);
        }
    }

    /**
     * Stores resource 2131952114 as the classify and closes the popup.
     */
    private void onSelectTvClassify(View view) {
        SPUtils.getInstance()
                .put(
                        "sp_search_classify_new", SearchActivity.this.getString(2131952114));
        tvSearchClassify.setText(SearchActivity.this.getString(2131952114));
        classifyPopup.dismiss();
        hideClassifyAnimator.start();
    }

    /**
     * Draws a guide overlay with a circle around the classify container and a bold white hint 40
     * px below it. When the guide is dismissed, performClick on the container runs
     * onSearchClassifyClicked, which opens the classify popup.
     */
    private void showClassifyTip() {
        new GuideBuilder()
                .setTargetView(llChooseSearchClassifyContent)
                .setAlpha(150)
                .setHighTargetGraphStyle(Component.CIRCLE)
                .setHighTargetPadding(10)
                .setOnVisibilityChangedListener(
                        new GuideBuilder.OnVisibilityChangedListener() {
                            @Override
                            public void onShown() {
                            }

                            @Override
                            public void onDismiss() {
                                llChooseSearchClassifyContent.performClick();
                            }
                        })
                .addComponent(
                        new Component() {
                            @Override
                            public int getFitPosition() {
                                return Component.FIT_START;
                            }

                            @Override
                            public View getView(LayoutInflater inflater) {
                                TextView textView = new TextView(SearchActivity.this);
                                textView.setTextColor(Color.WHITE);
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.dp2px(18f));
                                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                textView.setText("点击此处可以切换嗷");
                                return textView;
                            }

                            @Override
                            public int getAnchor() {
                                return Component.ANCHOR_BOTTOM;
                            }

                            @Override
                            public int getXOffset() {
                                return 0;
                            }

                            @Override
                            public int getYOffset() {
                                return 40;
                            }
                        })
                .createGuide()
                .show(SearchActivity.this);
    }

    /**
     * The tag area shows when either cache has data, with each section shown only if its own cache
     * has data. For example, no history with hot searches present gives a visible tag area with
     * only the hot section. With both caches empty, the whole area is hidden. resultLayout is
     * hidden whenever tags are shown.
     */
    private void refreshHistoryAndHotTags() {
        if (OCacheFactory.SearchHistory.isNotNull() || OCacheFactory.HotSearches.isNotNull()) {
            loadingView.showContent();
            tagsLayout.setVisibility(View.VISIBLE);
            if (OCacheFactory.HotSearches.isNotNull()) {
                hotLayout.setVisibility(View.VISIBLE);
                hotSearchesTags.setTags(OCacheFactory.HotSearches.get());
            } else {
                hotLayout.setVisibility(View.GONE);
            }
            if (OCacheFactory.SearchHistory.isNotNull()) {
                historyLayout.setVisibility(View.VISIBLE);
                historyTags.setTags(OCacheFactory.SearchHistory.get());
            } else {
                historyLayout.setVisibility(View.GONE);
            }
            resultLayout.setVisibility(View.GONE);
        } else {
            tagsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The URL comes from "sp_lan_zou_yun_url", with AppConstants.homeUrl as the fallback.
     * startActivity throws when no app handles the VIEW intent, and that case only shows a toast.
     */
    private void openLanZouYunUrl(View view) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url =
                Uri.parse(
                        SPUtils.getInstance().getString("sp_lan_zou_yun_url", AppConstants.homeUrl));
        intent.setData(content_url);
        try {
            startActivity(intent);
        } catch (Exception exception) {
            ToastUtils.showToast("未安装浏览器嗷");
        }
    }

    /**
     * Runs for every kind of dismissal, including outside touches, so classifyExpanded matches the
     * popup again.
     */
    private void onClassifyPopupDismissed() {
        classifyExpanded = false;
        hideClassifyAnimator.start();
    }

    /**
     * Back works through these cases in order: finish when opened to close; otherwise clear a
     * non-empty box; otherwise stop an ongoing load and show the tags again; only then hide the
     * keyboard and leave.
     */
    @Override
    public void onBackPressed() {
        if (closeAfterSearch) {
            finish();
        } else {
            if (editText != null && !editText.isEmpty()) {
                tvSearchBackCount.setVisibility(View.GONE);
                llChooseSearchClassifyContent.setVisibility(View.VISIBLE);
                editText.clear();
                return;
            }
            if (loadingView.isLoading()) {
                tvSearchBackCount.setVisibility(View.GONE);
                llChooseSearchClassifyContent.setVisibility(View.VISIBLE);
                unsubscribeAll();
                refreshHistoryAndHotTags();
                return;
            }
            if (editText != null) {
                KeyboardUtils.hideSoftInput(editText);
            }
            super.onBackPressed();
        }
    }

    @OnClick(R.id.tv_cancel)
    void onCancelClick() {
        if (editText != null) {
            KeyboardUtils.hideSoftInput(editText);
        }
        finish();
    }

    @OnClick(R.id.btn_clear_history)
    void onClearHistoryClick() {
        // The history is cleared only when the confirm dialog is accepted.
        DialogHelper.showConfirmDialog(activity, SearchActivity.this.getString(2131952144), () -> clearSearchHistory());
    }

    /**
     * Unregisters the EventBus subscription made in initView, detaches the watcher and cancels the
     * task so no more callbacks reach this activity.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (editText != null) {
            editText.removeTextChangedListener(searchTextWatcher);
        }
        if (searchTask != null) {
            searchTask.cancel();
        }
        super.onDestroy();
    }

    /**
     * The body is empty, so nothing is written to outState, including the fragment state the
     * superclass would save.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * For an activity instance that is already running, a new keyword replaces the shown text and
     * starts a new search. A null, empty or identical keyword changes nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String searchText = intent.getStringExtra("search_text");
        // Returns when there is no new text or the new text matches the current keyword.
        if (TextUtils.isEmpty(searchText) || TextUtils.equals(searchKeyword, searchText)) {
            return;
        }
        searchKeyword = searchText;
        if (editText != null) {
            KeyboardUtils.hideSoftInput(editText);
            editText.setTag("disable");
            editText.setText(searchKeyword);
            editText.setTag("");
        }
        performSearch();
    }

    /**
     * Builds a new popup on every open and keeps it in classifyPopup for dismissal. The option
     * whose text matches the stored classify (default 2131952113) is tinted with the theme colour,
     * and the loop stops at the first match.
     */
    public void onOpenChooseClassifyPopupWindow(View anchor) {
        CustomPopup.PopupBuilder popupBuilder = new CustomPopup.PopupBuilder(activity);
        popupBuilder.setLayoutId(2131558652);
        popupBuilder.setDimAmount(0.5f);
        popupBuilder.setTouchable(true);
        popupBuilder.setOutsideTouchable(true);
        classifyPopup = popupBuilder.create();
        classifyPopup.showAsDropDown(anchor, 8, 20);
        final TextView tvSelectMovie =
                classifyPopup.getContentView().findViewById(2131362853);
        final TextView tvSelectTv =
                classifyPopup.getContentView().findViewById(2131362854);
        final TextView tvSelectAll =
                classifyPopup.getContentView().findViewById(2131362855);
        List<TextView> textViews = new ArrayList<>();
        textViews.add(tvSelectMovie);
        textViews.add(tvSelectTv);
        textViews.add(tvSelectAll);
        for (TextView textView : textViews) {
            if (TextUtils.equals(
                    textView.getText(),
                    SPUtils.getInstance()
                            .getString("sp_search_classify_new", activity.getString(2131952113)))) {
                textView.setTextColor(ThemeColors.getThemeColor());
                break;
            }
        }

        tvSelectMovie.setOnClickListener(v -> onSelectMovieClassify(v));
        tvSelectTv.setOnClickListener(v -> onSelectTvClassify(v));
        tvSelectAll.setOnClickListener(v -> onSelectAllClassify(v));
        classifyPopup.setOnDismissListener(() -> onClassifyPopupDismissed());
    }

    @OnClick(R.id.search_button)
    void onSearchButtonClick() {
        searchKeyword(editText.getText().toString());
    }

    /**
     * classifyExpanded decides whether the click rotates the arrow open and shows the popup, or
     * rotates it back and dismisses it.
     */
    @OnClick(R.id.ll_choose_search_classify_content)
    public void onSearchClassifyClicked() {
        if (classifyExpanded) {
            hideClassifyAnimator.start();
            classifyExpanded = false;
            dismissClassifyPopup();
        } else {
            showClassifyAnimator.start();
            classifyExpanded = true;
            onOpenChooseClassifyPopupWindow(llChooseSearchClassifyContent);
        }
    }

    /**
     * Returns true for any permission.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        return true;
    }

    /**
     * Search errors are only logged, and the screen state stays as it was.
     */
    @Override
    public void onError(Throwable throwable) {
        LogUtils.logCrash(throwable);
    }

    /**
     * Sets the counter to zero answered sources. For example, with 4 sources the text is formatted
     * from resource 2131952150 with (0, 4). It then puts the result area into loading.
     */
    @SuppressLint("StringFormatMatches")
    @Override
    public void onSearchEmpty() {
        resultCount = 0;
        tvSearchBackCount.setText(
                getString(2131952150, resultCount, totalSourceCount));
        showSearchingState();
    }

    /**
     * The null check covers the case where no popup has been created yet.
     */
    public void dismissClassifyPopup() {
        if (classifyPopup != null) {
            classifyPopup.dismiss();
        }
    }

    /**
     * A missing close extra defaults to false, and a missing keyword leaves searchKeyword null.
     */
    @Override
    protected void parseIntent(Intent intent) {
        searchKeyword = intent.getStringExtra("search_text");
        closeAfterSearch = intent.getBooleanExtra("search_direct_close", false);
    }

    @Override
    protected int getLayoutId() {
        return 2131558443;
    }

    /**
     * Wires the listeners. suggestWordAdapter has to exist already, which initView guarantees.
     */
    @Override
    protected void initData() {
        editText.setOnEditorActionListener((textView, i, keyEvent) -> onEditorAction(textView, i, keyEvent));
        editText.setOnClearListener(() -> onSearchCleared());
        editText.addTextChangedListener(searchTextWatcher);
        suggestWordAdapter.setOnItemClickListener((position, word) -> onSuggestWordClicked(position, word));
        hotSearchesTags.setOnTagClickListener(tagClickListener);
        historyTags.setOnTagClickListener(tagClickListener);
        hotToggleView.makeBold();
        hotToggleView.setOnToggleListener(expanded -> setHotSearchesExpanded(expanded));
    }

    /**
     * The first StatusLayout covers searchContent and offers a download action. It shows empty
     * when getSources(false) gives null or nothing. After that, loadingView is pointed at
     * resultLayout. A keyword from the intent is put into the box with the tag guard and searched
     * at once. Otherwise the keyboard opens after 100 ms. The welcome dialog appears until its
     * dismissal has been recorded, and after that the permission dialog is offered instead.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        List<IVideoSourceJsonBasicParams> videoSources = WatchVideoSourceUtils.getInstance().getSources(false);
        loadingView = StatusLayout.attach(this, searchContent)
                .setLinkText(getString(2131951803)).
                        setActionVisible(true).setActionLabel("点此下载")
                .setActionTextColor(ThemeColors.getThemeColor())
                .setActionListener(view -> openLanZouYunUrl(view));
        if (videoSources == null || videoSources.size() == 0) {
            loadingView.showEmpty();
        } else {
            loadingView.showContent();
        }
        tvSearchClassify.setText(
                SPUtils.getInstance()
                        .getString("sp_search_classify_new", getString(2131952113)));
        initArrowAnimators();
        loadingView = StatusLayout.attach(activity, resultLayout);
        refreshHistoryAndHotTags();
        tabLayout.setIndicatorColor(
                getResources().getColor(R.color.white));
        if (TextUtils.isEmpty(searchKeyword)) {
            editText.postDelayed(() -> showKeyboardDelayed(), 100);
        } else {
            if (editText != null) {
                KeyboardUtils.hideSoftInput(editText);
            }
            editText.setTag("disable");
            editText.setText(searchKeyword);
            editText.setTag("");
            performSearch();
        }
        initSuggestList();
        if (SPUtils.getInstance().getBoolean("sp_welcome_source_show", true)) {
            //第一次进入搜索,提示选择站源
            WelcomeUserSourceChooseDialogFragment.show(getSupportFragmentManager())
                    .setOnDismissListener(dialog -> onWelcomeDialogDismissed(dialog));
        } else {
            showPermissionDialog();
        }
    }

    /**
     * Null or empty results are ignored, so they neither count nor add a tab. The recommend tip
     * shows unless the stored classify equals resource 2131952115. For example, with 5 sources the
     * third non-empty result makes resultCount 3 and the counter is formatted with (3, 5). Only
     * the first result calls setupWithFragments.
     */
    @SuppressLint("StringFormatMatches")
    @Override
    public void onSearchResult(SearchBeans searchBeans) {
        if (searchBeans != null
                && searchBeans.getResults() != null
                && !searchBeans.getResults().isEmpty()) {
            if (!TextUtils.equals(
                    SPUtils.getInstance().getString("sp_search_classify_new"),
                    SearchActivity.this.getString(2131952115))) {
                tvRecommendTip.setVisibility(View.VISIBLE);
            } else {
                tvRecommendTip.setVisibility(View.GONE);
            }
            if (tvSearchBackCount.getVisibility() == View.GONE) {
                tvSearchBackCount.setVisibility(View.VISIBLE);
            }
            if (llChooseSearchClassifyContent.getVisibility() == View.VISIBLE) {
                llChooseSearchClassifyContent.setVisibility(View.GONE);
            }
            resultCount++;
            tvSearchBackCount.setText(
                    getString(2131952150, resultCount, totalSourceCount));
            firstPagePending = false;
            resultFragments.add(SearchResultFragment.newInstance(searchKeyword, searchBeans));
            addSourceTab(searchBeans);
            if (needFragmentInit) {
                needFragmentInit = false;
                tabLayout.setupWithFragments(
                        getSupportFragmentManager(),
                        R.id.layout,
                        resultFragments);
            }
            hideTagsAfterSearch();
        }
    }

    /**
     * If no non-empty result arrived before the task finished, the result area shows its error
     * state.
     */
    @Override
    public void onLoadFinished() {
        if (firstPagePending) {
            loadingView.showError();
        }
        activity.dismissLoadingDialog();
    }

    /**
     * The dialog appears only when some permission in AppConstants.permissions is not yet granted.
     * Its positive button starts the request.
     */
    public void showPermissionDialog() {
        AlertDialog.Builder builder;
        if (!XXPermissions.isGranted(activity, AppConstants.permissions)) {
            builder = new AlertDialog.Builder(this);
            builder.setTitle("报告");
            builder.setMessage("点点将根据位置信息来分配cdn,用以实现视频加速,所以需要些权限用来获取手机状态和位置信息.");
            builder.setPositiveButton("开启", (dialog, which) -> requestLocationPermission(dialog, which));
            builder.setIcon(getResources().getDrawable(2131755021));
            builder.show();
        }
    }
}
