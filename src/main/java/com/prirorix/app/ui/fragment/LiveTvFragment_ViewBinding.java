/*
 * Links the fragment's three view fields to views looked up by id under the given root view, and
 * clears them again on unbind. It must be built after the layout is inflated, since each lookup
 * fails when a view is missing or has the wrong type.
 */
package com.prirorix.app.ui.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prirorix.app.R;

import butterknife.internal.Utils;

public class LiveTvFragment_ViewBinding implements Unbinder {
    private LiveTvFragment fragment;

    @UiThread
    public LiveTvFragment_ViewBinding(LiveTvFragment fragment, View source) {
        this.fragment = fragment;
        fragment.videoContainer = Utils.findRequiredViewAsType(source, R.id.videoContainer, "field 'videoContainer'",
                FrameLayout.class);
        fragment.rvLiveTv = Utils.findRequiredViewAsType(source, R.id.rvLiveTv, "field 'rvLiveTv'",
                RecyclerView.class);
        fragment.vsFunctions = Utils.findRequiredViewAsType(source, R.id.vsFunctions, "field 'vsFunctions'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because the first one has already nulled the stored fragment.
        LiveTvFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;
        // Clearing the fields keeps the fragment from holding views of a torn-down layout.
        fragment.videoContainer = null;
        fragment.rvLiveTv = null;
        fragment.vsFunctions = null;
    }
}
