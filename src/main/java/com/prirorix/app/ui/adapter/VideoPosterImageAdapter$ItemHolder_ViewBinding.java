/*
 * Binds the image field of a VideoPosterImageAdapter.ItemHolder to the view with id image in the
 * item view, failing at once if it is absent, and clears that field again in unbind.
 */
package com.prirorix.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prirorix.app.R;

import butterknife.internal.Utils;

public class VideoPosterImageAdapter$ItemHolder_ViewBinding implements Unbinder {
  private VideoPosterImageAdapter.ItemHolder target;

  @UiThread
  public VideoPosterImageAdapter$ItemHolder_ViewBinding(VideoPosterImageAdapter.ItemHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPosterImageAdapter.ItemHolder target = this.target;
    // A second unbind finds target already nulled by the first and throws, so each binding can be
    // unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
