/*
 * Looks up the category TextView by id under the row view, checks its type and stores it in a
 * HomeCategoryAdapter.ItemHolder. unbind nulls that field and the target.
 */
package com.prirorix.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prirorix.app.R;

import butterknife.internal.Utils;

public class HomeCategoryAdapter$ItemHolder_ViewBinding implements Unbinder {
  private HomeCategoryAdapter.ItemHolder target;

  @UiThread
  public HomeCategoryAdapter$ItemHolder_ViewBinding(HomeCategoryAdapter.ItemHolder target,
      View source) {
    this.target = target;

    target.tvClassifyDetail = Utils.findRequiredViewAsType(source, R.id.tv_classify_detail, "field 'tvClassifyDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCategoryAdapter.ItemHolder target = this.target;
    // The first unbind nulled target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClassifyDetail = null;
  }
}
