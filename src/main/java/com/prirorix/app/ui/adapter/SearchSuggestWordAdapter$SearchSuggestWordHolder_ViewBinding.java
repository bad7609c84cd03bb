/*
 * Connects a SearchSuggestWordHolder to its view. The constructor finds the required TextView by
 * ID in the source view and stores it in tvItem, and unbind clears that reference.
 */
package com.prirorix.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class SearchSuggestWordAdapter$SearchSuggestWordHolder_ViewBinding implements Unbinder {
  private SearchSuggestWordAdapter.SearchSuggestWordHolder target;

  @UiThread
  public SearchSuggestWordAdapter$SearchSuggestWordHolder_ViewBinding(
      SearchSuggestWordAdapter.SearchSuggestWordHolder target, View source) {
    this.target = target;

    target.tvItem = Utils.findRequiredViewAsType(source, 2131362916, "field 'tvItem'", TextView.class);
  }

  /**
   * A second call throws IllegalStateException, because the first call already set target to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchSuggestWordAdapter.SearchSuggestWordHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItem = null;
  }
}
