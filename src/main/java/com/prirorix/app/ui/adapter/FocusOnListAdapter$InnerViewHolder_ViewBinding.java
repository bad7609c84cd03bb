/*
 * Fills the five view fields of a FocusOnListAdapter.InnerViewHolder from a row view, and later
 * clears them. The constructor looks up each view by id under source, checks its type and stores
 * it in the holder. unbind nulls the same fields and the stored target, so it can run once per
 * binding.
 */
package com.prirorix.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prirorix.app.R;

import butterknife.internal.Utils;

public class FocusOnListAdapter$InnerViewHolder_ViewBinding implements Unbinder {
  private FocusOnListAdapter.InnerViewHolder target;

  @UiThread
  public FocusOnListAdapter$InnerViewHolder_ViewBinding(FocusOnListAdapter.InnerViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name goes into the message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.tvSourceNetName = Utils.findRequiredViewAsType(source, R.id.tv_source_net_name, "field 'tvSourceNetName'", TextView.class);
    target.tvCurrentUpdateMsg = Utils.findRequiredViewAsType(source, R.id.tv_current_update_msg, "field 'tvCurrentUpdateMsg'", TextView.class);
    target.tvRecentWatchMsg = Utils.findRequiredViewAsType(source, R.id.tv_recent_watch_msg, "field 'tvRecentWatchMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FocusOnListAdapter.InnerViewHolder target = this.target;
    // The first unbind nulls target, so a second call fails here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.name = null;
    target.tvSourceNetName = null;
    target.tvCurrentUpdateMsg = null;
    target.tvRecentWatchMsg = null;
  }
}
