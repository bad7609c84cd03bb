/*
 * Connects a SourceManagerAdapter source row to its three views: the name TextView, the
 * description TextView and the SwitchCompat. Each is looked up by ID in the source view through
 * findRequiredViewAsType, which fails if the view is missing or has the wrong type.
 */
package com.prirorix.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class SourceManagerAdapter$SourceItemHolder_ViewBinding implements Unbinder {
  private SourceManagerAdapter.SourceItemHolder target;

  @UiThread
  public SourceManagerAdapter$SourceItemHolder_ViewBinding(
      SourceManagerAdapter.SourceItemHolder target, View source) {
    this.target = target;

    target.tvSourceItemName = Utils.findRequiredViewAsType(source, 2131362924, "field 'tvSourceItemName'", TextView.class);
    target.tvSourceItemDescribe = Utils.findRequiredViewAsType(source, 2131362922, "field 'tvSourceItemDescribe'", TextView.class);
    target.addOrRemoveTag = Utils.findRequiredViewAsType(source, 2131362725, "field 'addOrRemoveTag'", SwitchCompat.class);
  }

  /**
   * Clears target first, so a repeated call throws IllegalStateException, and then drops all three
   * view references held by the holder.
   */
  @Override
  @CallSuper
  public void unbind() {
    SourceManagerAdapter.SourceItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSourceItemName = null;
    target.tvSourceItemDescribe = null;
    target.addOrRemoveTag = null;
  }
}
