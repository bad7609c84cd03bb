/*
 * Links the fragment's list field to the view with id recyclerView in the inflated layout, and
 * detaches it again on unbind. The lookup is required, so a layout without that view fails at
 * binding time.
 */
package com.prirorix.app.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prirorix.app.R;

import butterknife.internal.Utils;

public class VideoCommentsFragment_ViewBinding implements Unbinder {
    private VideoCommentsFragment target;

    @UiThread
    public VideoCommentsFragment_ViewBinding(VideoCommentsFragment target, View source) {
        this.target = target;
        target.rvComments = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rvComments'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoCommentsFragment target = this.target;
        if (target == null) {
            // Unbinding twice is an error, because the first call already set the target reference
            // to null.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.rvComments = null;
        }
    }
}
