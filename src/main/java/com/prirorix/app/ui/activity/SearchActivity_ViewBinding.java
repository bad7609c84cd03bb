/*
 * Binds the search screen's views from a root view into SearchActivity's fields. It also attaches
 * debounced click handlers that forward to onSearchClassifyClicked, onClearHistoryClick,
 * onCancelClick and onSearchButtonClick. The four clickable views are kept in fields of this class
 * so unbind can detach their listeners. unbind nulls every activity field set here, removes all
 * four listeners and drops its references; a second call throws.
 */
package com.prirorix.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prirorix.app.R;
import com.prirorix.app.ui.view.ClearEditText;
import com.prirorix.app.ui.view.FoldToggleView;
import com.prirorix.app.ui.view.androidtagview.TagContainerLayout;
import com.prirorix.app.ui.view.verticaltab.VerticalTabLayout;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Held so unbind can remove its click listener; the same view is also stored in the activity's
   * llChooseSearchClassifyContent.
   */
  private View classifyView;

  /**
   * Held only so unbind can remove its click listener; the activity has no field for this button.
   */
  private View clearHistoryView;

  private View cancelView;

  private View searchButtonView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Reused for each lookup that also gets a click handler.
    View view;
    // The view is found first as a plain View so the same instance serves both the field, via
    // castView, and the click handler. castView throws if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_choose_search_classify_content, "field 'llChooseSearchClassifyContent' and method 'onSearchClassifyClicked'");
    target.llChooseSearchClassifyContent = Utils.castView(view, R.id.ll_choose_search_classify_content, 

        "field 'llChooseSearchClassifyContent'", LinearLayout.class);
    // Stored before the listener is attached so unbind can reach the view.
    classifyView = view;
    // The debouncing listener ignores a click that arrives before the main thread runs the
    // re-enable posted by the previous click, so two quick taps call onSearchClassifyClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View finder) {
        // target is the captured constructor parameter, not this.target, so a click would still
        // reach the activity after unbind nulls the field. unbind removes the listener to stop
        // that.
        target.onSearchClassifyClicked();
      }
    });
    target.tvSearchClassify = Utils.findRequiredViewAsType(source, R.id.tv_search_classify, 

        "field 'tvSearchClassify'", TextView.class);
    target.ivSearchArrow = Utils.findRequiredViewAsType(source, R.id.iv_search_arrow, 

        "field 'ivSearchArrow'", ImageView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, 

        "field 'editText'", ClearEditText.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.container, 

        "field 'containerLayout'", ViewGroup.class);
    target.tagsLayout = Utils.findRequiredViewAsType(source, R.id.tags_layout, 

        "field 'tagsLayout'", ViewGroup.class);
    // hotLayout and historyLayout are bound as plain View, so no type is checked for them.
    target.hotLayout = Utils.findRequiredView(source, R.id.hot_layout, "field 'hotLayout'");
    target.hotSearchesTags = Utils.findRequiredViewAsType(source, R.id.hot_searches_tags, 

        "field 'hotSearchesTags'", TagContainerLayout.class);
    target.historyLayout = Utils.findRequiredView(source, R.id.history_layout, "field 'historyLayout'");
    target.historyTags = Utils.findRequiredViewAsType(source, R.id.history_tags, 

        "field 'historyTags'", TagContainerLayout.class);
    target.hotToggleView = Utils.findRequiredViewAsType(source, R.id.hot_toggle_view, 

        "field 'hotToggleView'", FoldToggleView.class);
    target.resultLayout = Utils.findRequiredViewAsType(source, R.id.result_layout, 

        "field 'resultLayout'", ViewGroup.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.search_result_tab_layout, 

        "field 'tabLayout'", VerticalTabLayout.class);
    target.tvSearchBackCount = Utils.findRequiredViewAsType(source, R.id.tv_search_back_count, 

        "field 'tvSearchBackCount'", TextView.class);
    target.rvSearchSuggestWord = Utils.findRequiredViewAsType(source, R.id.rv_search_suggest_word, 

        "field 'rvSearchSuggestWord'", RecyclerView.class);
    target.searchContent = Utils.findRequiredViewAsType(source, R.id.search_content, 

        "field 'searchContent'", ViewGroup.class);
    target.tvRecommendTip = Utils.findRequiredViewAsType(source, R.id.tv_recommend_tip, 

        "field 'tvRecommendTip'", TextView.class);
    // Found only for its click handler; no activity field is assigned for this button.
    view = Utils.findRequiredView(source, R.id.btn_clear_history, "method 'onClearHistoryClick'");
    clearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View finder) {
        target.onClearHistoryClick();
      }
    });
    // Same pattern as the clear-history button: no activity field, only a debounced forward to
    // onCancelClick.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View finder) {
        target.onCancelClick();
      }
    });
    // Taps reach onSearchButtonClick only through this debounced listener.
    view = Utils.findRequiredView(source, R.id.search_button, "method 'onSearchButtonClick'");
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View finder) {
        target.onSearchButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fields can still be cleared after this.target is nulled.
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llChooseSearchClassifyContent = null;
    target.tvSearchClassify = null;
    target.ivSearchArrow = null;
    target.editText = null;
    target.containerLayout = null;
    target.tagsLayout = null;
    target.hotLayout = null;
    target.hotSearchesTags = null;
    target.historyLayout = null;
    target.historyTags = null;
    target.hotToggleView = null;
    target.resultLayout = null;
    target.tabLayout = null;
    target.tvSearchBackCount = null;
    target.rvSearchSuggestWord = null;
    target.searchContent = null;
    target.tvRecommendTip = null;

    // All four views are set here, because the constructor either assigns each of them or throws.
    // Removing the listeners stops clicks from reaching the activity through the captured
    // reference.
    classifyView.setOnClickListener(null);
    classifyView = null;
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
  }
}
