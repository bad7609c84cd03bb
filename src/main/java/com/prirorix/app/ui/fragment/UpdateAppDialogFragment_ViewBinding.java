/*
 * Connects the inflated dialog layout to UpdateAppDialogFragment. The constructor looks up each
 * required view by id, stores it in the matching typed field, and attaches debouncing click
 * listeners that call onCancelClick and onNextClick. unbind reverses this by nulling the fields
 * and detaching the listeners, so fragment code that runs after unbinding must null-check its
 * views.
 */
package com.prirorix.app.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.prirorix.app.R;

import butterknife.Unbinder;

import com.daimajia.numberprogressbar.NumberProgressBar;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class UpdateAppDialogFragment_ViewBinding implements Unbinder {
  private UpdateAppDialogFragment target;

  private View cancelView;

  private View nextView;

  @UiThread
  public UpdateAppDialogFragment_ViewBinding(final UpdateAppDialogFragment target, View source) {
    this.target = target;

    // The description strings name the field in the error raised when a required view is missing
    // or has the wrong type.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.text, "field 'titleTV'", TextView.class);
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.textsub, "field 'contentTV'", TextView.class);
    target.backUpWebUrlTV = Utils.findRequiredViewAsType(source, R.id.text2, "field 'backUpWebUrlTV'", TextView.class);
    target.backTipTV = Utils.findRequiredViewAsType(source, R.id.text3, "field 'backTipTV'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", NumberProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'onCancelClick'");
    target.cancelBtn = Utils.castView(view, R.id.cancelBtn, "field 'cancelBtn'", Button.class);
    // The button views are kept so that unbind can detach their listeners.
    cancelView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'onNextClick'");
    target.nextBtn = Utils.castView(view, R.id.nextBtn, "field 'nextBtn'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateAppDialogFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.contentTV = null;
    target.backUpWebUrlTV = null;
    target.backTipTV = null;
    target.progressBar = null;
    target.cancelBtn = null;
    target.nextBtn = null;

    // Removing the listeners drops their references to the fragment.
    cancelView.setOnClickListener(null);
    cancelView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
