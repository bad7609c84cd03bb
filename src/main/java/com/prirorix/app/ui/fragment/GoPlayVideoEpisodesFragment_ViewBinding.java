/*
 * ButterKnife binding for the episode page: the constructor finds the required RecyclerView in the
 * inflated view and assigns it to the fragment field, and unbind clears that field.
 */
package com.prirorix.app.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirorix.app.R;

public class GoPlayVideoEpisodesFragment_ViewBinding implements Unbinder {

    private GoPlayVideoEpisodesFragment target;

    @UiThread
    public GoPlayVideoEpisodesFragment_ViewBinding(GoPlayVideoEpisodesFragment target, View view) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoPlayVideoEpisodesFragment target = this.target;
        // A null target means unbind already ran, so a repeated call is rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
