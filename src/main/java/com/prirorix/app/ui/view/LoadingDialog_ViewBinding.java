/*
 * Looks up the required refresh view by id inside the source view and stores it in the dialog's
 * field. unbind nulls that field and the stored target, so it works only once per binding and
 * throws IllegalStateException on a second call.
 */
package com.prirorix.app.ui.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.prirorix.app.R;
import com.prirorix.app.ui.view.enview.ENRefreshView;

public class LoadingDialog_ViewBinding implements Unbinder {
  private LoadingDialog target;

  @UiThread
  public LoadingDialog_ViewBinding(LoadingDialog target, View source) {
    this.target = target;

    target.enRefreshView = Utils.findRequiredViewAsType(source, R.id.enRefreshView, "field 'enRefreshView'", ENRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.enRefreshView = null;
  }
}
