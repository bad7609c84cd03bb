/*
 * Wires the activity's view fields and click handlers to its inflated layout in the form
 * ButterKnife generates. The constructor looks up each view by ID and casts it into the matching
 * field on the target. For the five buttons it also attaches a DebouncingOnClickListener that
 * forwards to the activity's handler, and keeps the button in a private field. unbind reverses all
 * of this: it nulls the target's fields, detaches the listeners through the kept references and
 * clears them. It may run only once.
 */
package com.prirorix.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class VideoCoreTransitionActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value means the bindings were already
     * cleared.
     */
    private VideoCoreTransitionActivity target;

    /**
     * Kept so that unbind can still remove the click listeners after the activity's own button
     * fields have been nulled.
     */
    private View mxPlayerView;
    private View qqBrowserView;
    private View ucBrowserView;
    private View localView;
    private View thirdPartyView;

    @UiThread
    public VideoCoreTransitionActivity_ViewBinding(VideoCoreTransitionActivity target, View source) {
        this.target = target;

        // The lookup fails if the ID is absent or the view is not a TextView. The description
        // string only appears in that error message.
        target.tipTV = Utils.findRequiredViewAsType(source, 2131362784, "field 'tipTV'", TextView.class);
        // The view is fetched once as a plain View so the same reference serves the typed field,
        // the kept field and the listener.
        View mxPlayerBtn = Utils.findRequiredView(source, 2131362499, "field 'mxPlayerBtn' and method 'onMXPlayerClick'");
        target.mxPlayerBtn = Utils.castView(mxPlayerBtn, 2131362499, "field 'mxPlayerBtn'", Button.class);
        mxPlayerView = mxPlayerBtn;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a fast double tap does not store and post twice.
        mxPlayerBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMXPlayerClick();
            }
        });
        View qqBrowserBtn = Utils.findRequiredView(source, 2131362578, "field 'qqBrowserBtn' and method 'onQQBrowserClick'");
        target.qqBrowserBtn = Utils.castView(qqBrowserBtn, 2131362578, "field 'qqBrowserBtn'", Button.class);
        qqBrowserView = qqBrowserBtn;
        qqBrowserBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onQQBrowserClick();
            }
        });
        View ucBrowserBtn = Utils.findRequiredView(source, 2131362954, "field 'ucBrowserBtn' and method 'onUCBrowserClick'");
        target.ucBrowserBtn = Utils.castView(ucBrowserBtn, 2131362954, "field 'ucBrowserBtn'", Button.class);
        ucBrowserView = ucBrowserBtn;
        ucBrowserBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onUCBrowserClick();
            }
        });
        View localBtn = Utils.findRequiredView(source, 2131362368, "field 'localBtn' and method 'onLocalClick'");
        target.localBtn = Utils.castView(localBtn, 2131362368, "field 'localBtn'", Button.class);
        localView = localBtn;
        localBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLocalClick();
            }
        });
        View thirdPartyBtn = Utils.findRequiredView(source, 2131362781, "field 'thirdPartyBtn' and method 'onThirdPartyClick'");
        target.thirdPartyBtn = Utils.castView(thirdPartyBtn, 2131362781, "field 'thirdPartyBtn'", Button.class);
        thirdPartyView = thirdPartyBtn;
        thirdPartyBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onThirdPartyClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoCoreTransitionActivity target = this.target;
        // Copying target to a local and nulling the field straight away makes a second call fail
        // at this check rather than dereferencing cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tipTV = null;
        target.mxPlayerBtn = null;
        target.qqBrowserBtn = null;
        target.ucBrowserBtn = null;
        target.localBtn = null;
        target.thirdPartyBtn = null;

        // Removing the listeners matters because each anonymous listener captures target, and
        // leaving them attached would keep the activity reachable from its views.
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
