/*
 * Binds the four view fields of AbstractX5LikeVideoPlayer from a root view and clears them again.
 * The constructor looks up each id in source and assigns the result, failing if a view is absent
 * or of the wrong type. unbind nulls the fields and throws IllegalStateException on a second call,
 * since target is already cleared by then.
 */
package com.prirorix.app.utils.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prirorix.app.R;

import butterknife.internal.Utils;

public class AbstractX5LikeVideoPlayer_ViewBinding implements Unbinder {
  private AbstractX5LikeVideoPlayer target;

  @UiThread
  public AbstractX5LikeVideoPlayer_ViewBinding(AbstractX5LikeVideoPlayer target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredView(source, R.id.container, "field 'layout'");
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTV'", TextView.class);
    target.posterIV = Utils.findRequiredViewAsType(source, R.id.image, "field 'posterIV'", ImageView.class);
    target.startIV = Utils.findRequiredViewAsType(source, R.id.start, "field 'startIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbstractX5LikeVideoPlayer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.titleTV = null;
    target.posterIV = null;
    target.startIV = null;
  }
}
