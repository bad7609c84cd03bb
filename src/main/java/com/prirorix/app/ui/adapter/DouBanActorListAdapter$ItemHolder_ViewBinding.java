/*
 * Assigns the actor icon and name views of one row to DouBanActorListAdapter.ItemHolder and clears
 * them again on unbind. Each view is looked up by id and must exist with the expected type, or
 * findRequiredViewAsType throws. A second unbind throws IllegalStateException because target is
 * already null.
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

public class DouBanActorListAdapter$ItemHolder_ViewBinding implements Unbinder {
  private DouBanActorListAdapter.ItemHolder target;

  @UiThread
  public DouBanActorListAdapter$ItemHolder_ViewBinding(DouBanActorListAdapter.ItemHolder target,
      View source) {
    this.target = target;

    target.ivActorIcon = Utils.findRequiredViewAsType(source, R.id.iv_actor_icon, "field 'ivActorIcon'", ImageView.class);
    target.tvActorName = Utils.findRequiredViewAsType(source, R.id.tv_actor_name, "field 'tvActorName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DouBanActorListAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.ivActorIcon = null;
    target.tvActorName = null;
  }
}
