/*
 * Connects a SourceManagerAdapter header row to its title view. The constructor finds the required
 * TextView by ID in the source view and stores it in tvSourceItemHeader, and unbind clears that
 * reference.
 */
package com.prirorix.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class SourceManagerAdapter$HeaderItemHolder_ViewBinding implements Unbinder {
  private SourceManagerAdapter.HeaderItemHolder target;

  @UiThread
  public SourceManagerAdapter$HeaderItemHolder_ViewBinding(
      SourceManagerAdapter.HeaderItemHolder target, View source) {
    this.target = target;

    target.tvSourceItemHeader = Utils.findRequiredViewAsType(source, 2131362923, "field 'tvSourceItemHeader'", TextView.class);
  }

  /**
   * A second call throws IllegalStateException, because the first call already set target to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    SourceManagerAdapter.HeaderItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSourceItemHeader = null;
  }
}
