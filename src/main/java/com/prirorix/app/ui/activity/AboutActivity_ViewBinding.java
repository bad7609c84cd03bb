/*
 * Wires AboutActivity's annotated fields and its click handler to views in the inflated layout,
 * then undoes that on unbind. The constructor looks each view up by id and fails if it is missing
 * or of the wrong type. It keeps the clickable view so that unbind can detach the listener it set,
 * and it sends that view's clicks to onQQGroupClicked.
 */
package com.prirorix.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prirorix.app.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View view2131362890;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tvDes, "field 'tvDes'", TextView.class);
    target.tvUpdateDes = Utils.findRequiredViewAsType(source, R.id.tvUpdateDes, "field 'tvUpdateDes'", TextView.class);
    // Fetched first as a plain View because it serves both as the field and as the click target.
    view = Utils.findRequiredView(source, R.id.tvJoinQQGroup, "field 'tvJoinQQGroup' and method 'onQQGroupClicked'");
    target.tvJoinQQGroup = Utils.castView(view, R.id.tvJoinQQGroup, "field 'tvJoinQQGroup'", TextView.class);
    view2131362890 = view;
    // The debouncing listener ignores clicks that arrive right after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQQGroupClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // Because target is cleared right after this check, a second unbind fails here instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDes = null;
    target.tvUpdateDes = null;
    target.tvJoinQQGroup = null;

    // Uses the view kept in the constructor, because the activity's field was already cleared
    // above.
    view2131362890.setOnClickListener(null);
    view2131362890 = null;
  }
}
