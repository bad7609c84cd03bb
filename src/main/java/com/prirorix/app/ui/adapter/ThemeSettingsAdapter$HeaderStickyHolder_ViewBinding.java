/*
 * Connects the sticky header holder's three views to views found in its inflated layout, and
 * clears them again on unbind. The constructor runs once per holder before any field is read, and
 * unbind may run only once.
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

public class ThemeSettingsAdapter$HeaderStickyHolder_ViewBinding implements Unbinder {
    private ThemeSettingsAdapter.HeaderStickyHolder target;

    @UiThread
    public ThemeSettingsAdapter$HeaderStickyHolder_ViewBinding(ThemeSettingsAdapter.HeaderStickyHolder target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent from source or the view has another type, so a
        // layout without these ids cannot be bound.
        target.tipTV = Utils.findRequiredViewAsType(source, 2131362784, "field 'tipTV'", TextView.class);
        target.nameTV = Utils.findRequiredViewAsType(source, 2131362929, "field 'nameTV'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ThemeSettingsAdapter.HeaderStickyHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tipTV = null;
        target.nameTV = null;
        target.imageView = null;
    }
}
