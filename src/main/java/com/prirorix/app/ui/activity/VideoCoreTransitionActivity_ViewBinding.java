package com.prirorix.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import binding.ViewFinder;
import binding.ClickListener;

/**
 * Binds the activity's fields and click handlers to views found in source. It keeps each clickable
 * view so unbind can detach its listener.
 */
public class VideoCoreTransitionActivity_ViewBinding implements Unbinder {
    private VideoCoreTransitionActivity target;

    private View mxPlayerView;
    private View qqBrowserView;
    private View ucBrowserView;
    private View localView;
    private View thirdPartyView;

    @UiThread
    public VideoCoreTransitionActivity_ViewBinding(VideoCoreTransitionActivity target, View source) {
        this.target = target;

        target.tipTV = ViewFinder.findRequiredViewAsType(source, 2131362784, "field 'tipTV'", TextView.class);
        // The description string names both the field and the handler this view serves.
        View mxPlayerBtn = ViewFinder.findRequiredView(source, 2131362499, "field 'mxPlayerBtn' and method 'onMXPlayerClick'");
        target.mxPlayerBtn = ViewFinder.castView(mxPlayerBtn, 2131362499, "field 'mxPlayerBtn'", Button.class);
        // This separate reference is kept because unbind nulls the target's own field before
        // clearing the listener.
        mxPlayerView = mxPlayerBtn;
        // The anonymous listener captures target and forwards each click to the matching handler.
        mxPlayerBtn.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View view) {
                target.onMXPlayerClick();
            }
        });
        View qqBrowserBtn = ViewFinder.findRequiredView(source, 2131362578, "field 'qqBrowserBtn' and method 'onQQBrowserClick'");
        target.qqBrowserBtn = ViewFinder.castView(qqBrowserBtn, 2131362578, "field 'qqBrowserBtn'", Button.class);
        qqBrowserView = qqBrowserBtn;
        qqBrowserBtn.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View view) {
                target.onQQBrowserClick();
            }
        });
        View ucBrowserBtn = ViewFinder.findRequiredView(source, 2131362954, "field 'ucBrowserBtn' and method 'onUCBrowserClick'");
        target.ucBrowserBtn = ViewFinder.castView(ucBrowserBtn, 2131362954, "field 'ucBrowserBtn'", Button.class);
        ucBrowserView = ucBrowserBtn;
        ucBrowserBtn.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View view) {
                target.onUCBrowserClick();
            }
        });
        View localBtn = ViewFinder.findRequiredView(source, 2131362368, "field 'localBtn' and method 'onJiaoZiClick'");
        target.localBtn = ViewFinder.castView(localBtn, 2131362368, "field 'localBtn'", Button.class);
        localView = localBtn;
        localBtn.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View view) {
                target.onJiaoZiClick();
            }
        });
        View thirdPartyBtn = ViewFinder.findRequiredView(source, 2131362781, "field 'thirdPartyBtn' and method 'onThirdPartyClick'");
        target.thirdPartyBtn = ViewFinder.castView(thirdPartyBtn, 2131362781, "field 'thirdPartyBtn'", Button.class);
        thirdPartyView = thirdPartyBtn;
        thirdPartyBtn.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View view) {
                target.onThirdPartyClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Target is read and cleared first, so a second unbind throws instead of nulling
        // everything twice.
        VideoCoreTransitionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tipTV = null;
        target.mxPlayerBtn = null;
        target.qqBrowserBtn = null;
        target.ucBrowserBtn = null;
        target.localBtn = null;
        target.thirdPartyBtn = null;

        // Listeners are removed because they hold references to the activity, and leaving them
        // would keep the activity reachable from its views.
        mxPlayerView.setOnClickListener(null);
        mxPlayerView = null;

        qqBrowserView.setOnClickListener(null);
        qqBrowserView = null;

        ucBrowserView.setOnClickListener(null);
        ucBrowserView = null;

        localView.setOnClickListener(null);
        localView = null;

        thirdPartyView.setOnClickListener(null);
        thirdPartyView = null;
    }
}
