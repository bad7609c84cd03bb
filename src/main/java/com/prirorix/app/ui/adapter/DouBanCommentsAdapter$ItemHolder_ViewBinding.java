package com.prirorix.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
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
public class DouBanCommentsAdapter$ItemHolder_ViewBinding implements Unbinder {
    private DouBanCommentsAdapter.ItemHolder target;
    /**
    * Binds the view fields of the view holder from the given view hierarchy.
    * @param target the view holder to bind.
    * @param source the root view the views are looked up in.
    */
    @UiThread
    public DouBanCommentsAdapter$ItemHolder_ViewBinding(
                    DouBanCommentsAdapter.ItemHolder target, View source) {
        this.target = target;
        // Each of the six views must be in the comment row layout with the given type.
        // ratingLayout only needs to exist, because it is kept as a plain View.
        target.avatarIV = Utils.findRequiredViewAsType(source, R.id.image, "field 'avatarIV'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.ratingLayout = Utils.findRequiredView(source, R.id.ratingLayout, "field 'ratingLayout'");
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'ratingBar'", RatingBar.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    }

    /**
    * Resets all bound view fields in the view holder to null.
    */
    @Override
    @CallSuper
    public void unbind() {
        DouBanCommentsAdapter.ItemHolder target = this.target;
        // A second unbind() throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The holder reference is dropped before its fields are nulled. After this, every further
        // unbind() throws.
        this.target = null;

        target.avatarIV = null;
        target.tvTitle = null;
        target.ratingLayout = null;
        target.ratingBar = null;
        target.tvTime = null;
        target.tvContent = null;
    }
}
