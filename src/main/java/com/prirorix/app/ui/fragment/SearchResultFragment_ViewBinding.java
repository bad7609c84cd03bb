/*
 * Binds SearchResultFragment's recyclerView field to the view with the given id inside the root,
 * failing when it is absent or not a RecyclerView. unbind sets the field back to null.
 */
package com.prirorix.app.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class SearchResultFragment_ViewBinding implements   Unbinder
{
  private SearchResultFragment target;

  @UiThread
  public SearchResultFragment_ViewBinding(SearchResultFragment target, View source)
  {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, 2131362585, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    SearchResultFragment target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
