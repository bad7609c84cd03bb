package com.prirorix.app.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.media.R;

import butterknife.Unbinder;

import com.daimajia.numberprogressbar.NumberProgressBar;

import viewbind.ViewFinder;
import viewbind.ClickListener;

public class UpdateAppDialogFragment_ViewBinding implements Unbinder {
  private UpdateAppDialogFragment target;

  private View cancelView;

  private View nextView;

  @UiThread
  public UpdateAppDialogFragment_ViewBinding(final UpdateAppDialogFragment target, View source) {
    this.target = target;

    target.titleTV = ViewFinder.findRequiredViewAsType(source, R.id.text, "field 'titleTV'", TextView.class);
    target.contentTV = ViewFinder.findRequiredViewAsType(source, com.prirorix.app.R.id.textsub, "field 'contentTV'", TextView.class);
    target.backUpWebUrlTV = ViewFinder.findRequiredViewAsType(source, R.id.text2, "field 'backUpWebUrlTV'", TextView.class);
    target.backTipTV = ViewFinder.findRequiredViewAsType(source, com.prirorix.app.R.id.text3, "field 'backTipTV'", TextView.class);
    target.progressBar = ViewFinder.findRequiredViewAsType(source, com.prirorix.app.R.id.progress, "field 'progressBar'", NumberProgressBar.class);
    View view;
    view = ViewFinder.findRequiredView(source, com.prirorix.app.R.id.cancelBtn, "field 'cancelBtn' and method 'onCancelClick'");
    target.cancelBtn = ViewFinder.castView(view, com.prirorix.app.R.id.cancelBtn, "field 'cancelBtn'", Button.class);
    cancelView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = ViewFinder.findRequiredView(source, com.prirorix.app.R.id.nextBtn, "field 'nextBtn' and method 'onNextClick'");
    target.nextBtn = ViewFinder.castView(view, com.prirorix.app.R.id.nextBtn, "field 'nextBtn'", Button.class);
    nextView = view;
    view.setOnClickListener(new ClickListener() {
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.contentTV = null;
    target.backUpWebUrlTV = null;
    target.backTipTV = null;
    target.progressBar = null;
    target.cancelBtn = null;
    target.nextBtn = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
