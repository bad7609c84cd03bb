package com.prirorix.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prirorix.app.R;

import butterknife.internal.Utils;

/**
* Compiler generated class for binding to a {@link android.view.View}
* hierarchy.
*/
public class DouBanClassifyLinearAdapter$DouBanClassifyViewHolder_ViewBinding implements Unbinder {
    private DouBanClassifyLinearAdapter.DouBanClassifyViewHolder target;
    /**
    * Binds the view fields of the view holder from the given view hierarchy.
    * @param target the view holder to bind.
    * @param source the root view the views are looked up in.
    */
    @UiThread
    public DouBanClassifyLinearAdapter$DouBanClassifyViewHolder_ViewBinding(
                    DouBanClassifyLinearAdapter.DouBanClassifyViewHolder target, View source) {
        // Every view must exist in the item layout with the given type. The field name text is
        // used in the failure message.
        this.target = target;
        target.tvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_videoName, "field 'tvVideoName'", TextView.class);
        target.ivVideoImg = Utils.findRequiredViewAsType(source, R.id.iv_videoImg, "field 'ivVideoImg'", ImageView.class);
        target.tvVideoTag0 = Utils.findRequiredViewAsType(source, R.id.tv_videoTag0, "field 'tvVideoTag0'", TextView.class);
        target.tvVideoTag1 = Utils.findRequiredViewAsType(source, R.id.tv_videoTag1, "field 'tvVideoTag1'", TextView.class);
        target.tvVideoTag2 = Utils.findRequiredViewAsType(source, R.id.tv_videoTag2, "field 'tvVideoTag2'", TextView.class);
    }

    /**
    * Resets all bound view fields in the view holder to null.
    */
    @Override
    @CallSuper
    public void unbind() {
        DouBanClassifyLinearAdapter.DouBanClassifyViewHolder target = this.target;
        // A second unbind() fails here instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The binding drops its holder reference first. From then on, every unbind() throws.
        this.target = null;

        target.tvVideoName = null;
        target.ivVideoImg = null;
        target.tvVideoTag0 = null;
        target.tvVideoTag1 = null;
        target.tvVideoTag2 = null;
    }
}
