/*
 * Looks up the two child views by id inside the source view and stores them in the target view's
 * fields. unbind clears those fields and drops the target, so a second unbind throws.
 */
package com.prirorix.app.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.prirorix.app.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class FoldToggleView_ViewBinding implements Unbinder {
  private FoldToggleView target;

  @UiThread
  public FoldToggleView_ViewBinding(FoldToggleView target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes this lookup throw, and the message names the
    // field.
    target.toggleTV = Utils.findRequiredViewAsType(source, R.id.text, "field 'toggleTV'", TextView.class);
    target.toggleIV = Utils.findRequiredViewAsType(source, R.id.image, "field 'toggleIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoldToggleView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind reaches the exception above.
    this.target = null;

    target.toggleTV = null;
    target.toggleIV = null;
  }
}
