/*
 * A ButterKnife binder for ThemeSettingActivity that assigns its single RecyclerView from the
 * inflated view and sets it back to null on unbind.
 */
package com.prirorix.app.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prirorix.app.R;

import butterknife.internal.Utils;

public class ThemeSettingActivity_ViewBinding implements Unbinder {
  private ThemeSettingActivity target;

  @UiThread
  public ThemeSettingActivity_ViewBinding(ThemeSettingActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeSettingActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
