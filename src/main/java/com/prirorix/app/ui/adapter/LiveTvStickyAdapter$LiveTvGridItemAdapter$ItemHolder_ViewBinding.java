/*
 * Binds the grid cell holder's name label, channel image and clickable container from the inflated
 * cell view so the cell adapter can fill and wire them; unbind releases all three and may run only
 * once.
 */
package com.prirorix.app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prirorix.app.R;

import butterknife.internal.Utils;

public class LiveTvStickyAdapter$LiveTvGridItemAdapter$ItemHolder_ViewBinding implements Unbinder {
  private LiveTvStickyAdapter.LiveTvGridItemAdapter.ItemHolder target;

  @UiThread
  public LiveTvStickyAdapter$LiveTvGridItemAdapter$ItemHolder_ViewBinding(
      LiveTvStickyAdapter.LiveTvGridItemAdapter.ItemHolder target, View source) {
    this.target = target;

    target.tvLiveTvItem = Utils.findRequiredViewAsType(source, R.id.tv_live_tv_item, "field 'tvLiveTvItem'", TextView.class);
    target.ivLiveTvItem = Utils.findRequiredViewAsType(source, R.id.iv_live_tv_item, "field 'ivLiveTvItem'", ImageView.class);
    // Any container layout passes this ViewGroup cast; the cell adapter attaches its click handler
    // to this view.
    target.contentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'contentView'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveTvStickyAdapter.LiveTvGridItemAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a later unbind hit the check above instead of clearing the
    // fields again.
    this.target = null;

    target.tvLiveTvItem = null;
    target.ivLiveTvItem = null;
    target.contentView = null;
  }
}
