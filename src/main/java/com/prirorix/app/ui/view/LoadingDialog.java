/*
 * A dialog that plays a refresh animation while it is visible and does not close on an outside
 * touch. Views are bound in onCreate, so enRefreshView exists only after the dialog has been
 * created. show starts the animation, and dismiss queues the stop on the main thread before
 * dismissing.
 */
package com.prirorix.app.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirorix.app.R;
import com.prirorix.app.ui.view.enview.ENRefreshView;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Loading Dialog
 */
public class LoadingDialog extends Dialog {
  @BindView(R.id.enRefreshView)
  ENRefreshView enRefreshView;

  public LoadingDialog(Context context) {
    // The translucent dialog style comes from the app's resources.
    super(context, R.style.TranslucentDialog);
    setCanceledOnTouchOutside(false);
  }

  private void stopRefresh() {
    enRefreshView.stopRefresh();
  }

  @Override
  public void dismiss() {
    // Stopping the refresh view is posted to the main thread rather than running inline.
    AndroidSchedulers.mainThread().scheduleDirect(() -> stopRefresh());
    super.dismiss();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_loading);
    ButterKnife.bind(this);
  }

  @Override
  public void show() {
    // super.show() must come first: the first show triggers onCreate, which binds enRefreshView,
    // so calling startRefresh before it would find the field still null.
    super.show();
    enRefreshView.startRefresh();
  }
}
