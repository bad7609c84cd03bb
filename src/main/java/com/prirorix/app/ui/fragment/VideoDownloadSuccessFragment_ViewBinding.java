/*
 * Assigns the fragment's recyclerView field from the inflated layout and clears it again on
 * unbind. The view is required, so binding fails if the layout has no view with id recyclerView.
 */
package com.prirorix.app.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prirorix.app.R;

import butterknife.internal.Utils;

public class VideoDownloadSuccessFragment_ViewBinding implements Unbinder {
    private VideoDownloadSuccessFragment target;

    @UiThread
    public VideoDownloadSuccessFragment_ViewBinding(VideoDownloadSuccessFragment target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoDownloadSuccessFragment target = this.target;
        if (target == null) {
            // A second unbind throws, because the first one already set the target to null.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.recyclerView = null;
        }
    }
}
