/*
 * Connects the color item holder's card, swatch and check views to views found in its inflated
 * layout, and nulls them again on unbind; a second unbind throws.
 */
package com.prirorix.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ThemeSettingsInnerAdapter$ItemHolder_ViewBinding implements Unbinder {
    private ThemeSettingsInnerAdapter.ItemHolder target;

    @UiThread
    public ThemeSettingsInnerAdapter$ItemHolder_ViewBinding(ThemeSettingsInnerAdapter.ItemHolder target, View source) {
        this.target = target;
        target.cardView = Utils.findRequiredViewAsType(source, 2131361964, "field 'cardView'", CardView.class);
        // The swatch is looked up without a type check, since the holder only needs a plain View
        // to set its background color.
        target.colorView = Utils.findRequiredView(source, 2131362012, "field 'colorView'");
        target.checkView = Utils.findRequiredViewAsType(source, 2131361999, "field 'checkView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ThemeSettingsInnerAdapter.ItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.cardView = null;
        target.colorView = null;
        target.checkView = null;
    }
}
