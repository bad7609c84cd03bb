/*
 * Binds three required child views of a source view (a card, a text and an icon) into the target's
 * fields, throwing if any id is missing or has the wrong type. unbind nulls both those fields and
 * the stored target. Because of that, it may run only once after the constructor, and a second
 * call throws IllegalStateException.
 */
package com.prirorix.app.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.prirorix.app.R;

public class IconTextMenuView_ViewBinding implements Unbinder {
  private IconTextMenuView target;

  @UiThread
  public IconTextMenuView_ViewBinding(IconTextMenuView target, View source) {
    this.target = target;

    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view,
        "field 'cardView'", CardView.class);
    target.menuTV = Utils.findRequiredViewAsType(source, R.id.text, "field 'menuTV'", TextView.class);
    target.menuIV = Utils.findRequiredViewAsType(source, R.id.icon, "field 'menuIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IconTextMenuView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.menuTV = null;
    target.menuIV = null;
  }
}
