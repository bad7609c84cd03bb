/*
 * Wires the four views of a WatchHistoryAdapter.ItemHolder from its item view by id: name, source
 * name, extra message and image. findRequiredViewAsType fails at once if any is missing or has the
 * wrong type. unbind clears all four fields and the target reference.
 */
package com.prirorix.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.prirorix.app.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class WatchHistoryAdapter$ItemHolder_ViewBinding implements Unbinder {
  private WatchHistoryAdapter.ItemHolder target;

  @UiThread
  public WatchHistoryAdapter$ItemHolder_ViewBinding(WatchHistoryAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // The text and text2 ids are named R ids. The other two lookups use raw numeric
    // ids.
    target.name = Utils.findRequiredViewAsType(source, R.id.text, "field 'name'", TextView.class);
    // sourceNetName takes text2, while name above takes text.
    target.sourceNetName = Utils.findRequiredViewAsType(source, R.id.text2, "field 'sourceNetName'", TextView.class);
    target.otherMessage = Utils.findRequiredViewAsType(source, 2131362759, "field 'otherMessage'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, 2131362258, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchHistoryAdapter.ItemHolder target = this.target;
    // target was nulled by the first unbind, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled so the holder no longer refers to the item's views.
    target.name = null;
    target.sourceNetName = null;
    target.otherMessage = null;
    target.image = null;
  }
}
