/*
 * Butter Knife view binding that sets LocalPlayVideoActivity's localPlayer from the inflated
 * layout and clears it in unbind; calling unbind twice throws.
 */
package com.prirorix.app.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prirorix.app.R;
import com.prirorix.app.ui.view.UiExpandGsyVideoPlayer;

import butterknife.internal.Utils;

public class LocalPlayVideoActivity_ViewBinding implements Unbinder {
  private LocalPlayVideoActivity target;

  @UiThread
  public LocalPlayVideoActivity_ViewBinding(LocalPlayVideoActivity target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the layout lacks this id or the view is not a
    // UiExpandGsyVideoPlayer.
    target.localPlayer = Utils.findRequiredViewAsType(source, R.id.localPlayer, "field 'localPlayer'", UiExpandGsyVideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalPlayVideoActivity target = this.target;
    // The target is nulled after the first unbind, so a repeated unbind is reported instead of
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.localPlayer = null;
  }
}
