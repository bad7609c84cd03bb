/*
 * Assigns GsyVideoPlayer's video field from the view with the matching id, failing if that view is
 * absent or of another type; unbind nulls the field, and a second unbind throws
 * IllegalStateException.
 */
package com.prirorix.app.utils.video;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prirorix.app.R;
import com.prirorix.app.ui.view.UiExpandGsyVideoPlayer;

import butterknife.internal.Utils;

public class GsyVideoPlayer_ViewBinding implements Unbinder {
  private GsyVideoPlayer target;

  @UiThread
  public GsyVideoPlayer_ViewBinding(GsyVideoPlayer target, View source) {
    this.target = target;

    target.gsyVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video, "field 'gsyVideoPlayer'", UiExpandGsyVideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GsyVideoPlayer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gsyVideoPlayer = null;
  }
}
