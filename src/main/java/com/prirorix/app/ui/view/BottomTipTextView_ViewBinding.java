/*
 * Wires BottomTipTextView.tipTV to the TextView with id tv_bottom_tip_msg inside a source view,
 * and unbind later clears that link.
 */
package com.prirorix.app.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prirorix.app.R;

public class BottomTipTextView_ViewBinding implements Unbinder{
  private BottomTipTextView target;

  @UiThread
  public BottomTipTextView_ViewBinding(BottomTipTextView target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a TextView, using the field description in the error
    // message.
    target.tipTV = butterknife.internal.Utils.findRequiredViewAsType(
        source, R.id.tv_bottom_tip_msg, "field 'tipTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomTipTextView target = this.target;
    // Nulling target makes unbind single-use, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipTV = null;
  }
}
