/*
 * Binds the sticky header holder's title and description TextViews from its inflated view and
 * releases them in unbind, which may run only once.
 */
package com.prirorix.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prirorix.app.R;

import butterknife.internal.Utils;

public class LiveTvStickyAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private LiveTvStickyAdapter.HeaderHolder target;

  @UiThread
  public LiveTvStickyAdapter$HeaderHolder_ViewBinding(LiveTvStickyAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    // Each lookup fails fast if the id is missing from the header layout or the found view is not
    // a TextView.
    target.tvLiveTvHeader = Utils.findRequiredViewAsType(source, R.id.tv_live_tv_header, "field 'tvLiveTvHeader'", TextView.class);
    target.tvLiveTvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_live_tv_describe, "field 'tvLiveTvDescribe'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveTvStickyAdapter.HeaderHolder target = this.target;
    // A second unbind call lands here because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLiveTvHeader = null;
    target.tvLiveTvDescribe = null;
  }
}
