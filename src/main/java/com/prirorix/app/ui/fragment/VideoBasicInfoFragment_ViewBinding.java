/*
 * Binds the fragment's twelve view fields from an inflated layout: the constructor looks up each
 * id in the source view and assigns it, and unbind clears the same fields again.
 * Utils.findRequiredViewAsType fails when a view is missing or has the wrong type, so the layout
 * must contain all twelve ids. A binding can be unbound only once.
 */
package com.prirorix.app.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prirorix.app.R;
import com.prirorix.app.ui.view.androidtagview.TagContainerLayout;

import butterknife.internal.Utils;

public class VideoBasicInfoFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind runs; setting it to null marks the binding as cleared.
     */
    private VideoBasicInfoFragment target;

    @UiThread
    public VideoBasicInfoFragment_ViewBinding(VideoBasicInfoFragment target, View source) {
        this.target = target;
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentLayout'", ViewGroup.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.mTagLayout = Utils.findRequiredViewAsType(source, R.id.mTagLayout, "field 'mTagLayout'", TagContainerLayout.class);
        target.tvVideoDes = Utils.findRequiredViewAsType(source, R.id.tvVideoDes, "field 'tvVideoDes'", TextView.class);
        target.sourceNetNameTV = Utils.findRequiredViewAsType(source, R.id.sourceNetNameTV, "field 'sourceNetNameTV'", TextView.class);
        target.sourceNetSwitchTV = Utils.findRequiredViewAsType(source, R.id.sourceNetSwitchTV, "field 'sourceNetSwitchTV'", TextView.class);
        target.posterNonMovieMessageInfoSingleLayout = Utils.findRequiredViewAsType(source, R.id.posterNonMovieMessageInfoSingleLayout, "field 'posterNonMovieMessageInfoSingleLayout'", CardView.class);
        target.posterNonMovieMessageInfoSingleIV = Utils.findRequiredViewAsType(source, R.id.posterNonMovieMessageInfoSingleIV, "field 'posterNonMovieMessageInfoSingleIV'", ImageView.class);
        target.rvImgCardLayout = Utils.findRequiredViewAsType(source, R.id.rvImgCardLayout, "field 'rvImgCardLayout'", CardView.class);
        target.rvImg = Utils.findRequiredViewAsType(source, R.id.rvImg, "field 'rvImg'", RecyclerView.class);
        target.rvActor = Utils.findRequiredViewAsType(source, R.id.rvActor, "field 'rvActor'", RecyclerView.class);
        target.tvRank = Utils.findRequiredViewAsType(source, R.id.tvRank, "field 'tvRank'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoBasicInfoFragment target = this.target;
        // A second call finds target null and throws, rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Clearing the fields drops the fragment's references to the views, so they are not kept
        // alive after the view is gone.
        target.contentLayout = null;
        target.tvName = null;
        target.mTagLayout = null;
        target.tvVideoDes = null;
        target.sourceNetNameTV = null;
        target.sourceNetSwitchTV = null;
        target.posterNonMovieMessageInfoSingleLayout = null;
        target.posterNonMovieMessageInfoSingleIV = null;
        target.rvImgCardLayout = null;
        target.rvImg = null;
        target.rvActor = null;
        target.tvRank = null;

    }
}
