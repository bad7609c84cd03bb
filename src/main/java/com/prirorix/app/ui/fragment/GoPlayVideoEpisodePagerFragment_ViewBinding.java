/*
 * ButterKnife binding for the pager fragment: the constructor finds the tab layout and the source
 * flag list in the inflated view and assigns them to the fragment's fields, failing if either view
 * is missing or of the wrong type. unbind sets both fields to null.
 */
package com.prirorix.app.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirorix.app.R;
import com.prirorix.app.ui.view.verticaltab.VerticalTabLayout;

public class GoPlayVideoEpisodePagerFragment_ViewBinding implements Unbinder {

    private GoPlayVideoEpisodePagerFragment target;

    @UiThread
    public GoPlayVideoEpisodePagerFragment_ViewBinding(GoPlayVideoEpisodePagerFragment target, View view) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(view, R.id.tab_layout_play_detail_menu, "field 'tabLayout'", VerticalTabLayout.class);
        target.rvSourceFlag = Utils.findRequiredViewAsType(view, R.id.rv_source_flag, "field 'rvSourceFlag'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoPlayVideoEpisodePagerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a second unbind call hits the check above
        // and throws.
        this.target = null;

        target.tabLayout = null;
        target.rvSourceFlag = null;
    }
}
