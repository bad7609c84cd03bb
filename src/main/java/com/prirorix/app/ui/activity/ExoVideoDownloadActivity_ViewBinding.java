/*
 * Binds the four view fields of ExoVideoDownloadActivity from a root view and clears them again on
 * unbind, holding the target only between those two calls.
 */
package com.prirorix.app.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.prirorix.app.R;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class ExoVideoDownloadActivity_ViewBinding implements Unbinder {
    private ExoVideoDownloadActivity target;

    @UiThread
    public ExoVideoDownloadActivity_ViewBinding(ExoVideoDownloadActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type;
        // the quoted text names the field in that error.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.fabStopAll = Utils.findRequiredViewAsType(source, R.id.fabStopAll, "field 'fabStopAll'", FloatingActionButton.class);
        target.fabResumeAll = Utils.findRequiredViewAsType(source, R.id.fabResumeAll, "field 'fabResumeAll'", FloatingActionButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExoVideoDownloadActivity target = this.target;
        // A second unbind fails loudly instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity drop its view references; setCurrentPage's null
        // check covers this state.
        target.tabLayout = null;
        target.viewPager = null;
        target.fabStopAll = null;
        target.fabResumeAll = null;
    }
}
