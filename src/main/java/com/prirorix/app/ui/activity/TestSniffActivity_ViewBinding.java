/*
 * A ButterKnife binder for TestSniffActivity. Its constructor assigns the edit text, the go
 * button, the checkbox and the result TextView from the inflated view. unbind sets all four back
 * to null and drops its reference to the activity, and a second call throws.
 */
package com.prirorix.app.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prirorix.app.R;

import butterknife.internal.Utils;

public class TestSniffActivity_ViewBinding implements Unbinder {
  private TestSniffActivity target;

  @UiThread
  public TestSniffActivity_ViewBinding(TestSniffActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or has another type, naming the field in the error.
    target.textEdt = Utils.findRequiredViewAsType(source, R.id.text_edt, "field 'textEdt'", EditText.class);
    target.goBtn = Utils.findRequiredViewAsType(source, R.id.go_btn, "field 'goBtn'", ImageView.class);
    target.pcUACB = Utils.findRequiredViewAsType(source, R.id.pc_ua_cb, "field 'pcUACB'", CheckBox.class);
    target.finalResult = Utils.findRequiredViewAsType(source, R.id.finalResult, "field 'finalResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestSniffActivity target = this.target;
    // Guards against a second unbind; target is cleared first so the binder holds nothing
    // afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, callbacks that read finalResult see null, which is why TestSniffActivity
    // null-checks it.
    target.textEdt = null;
    target.goBtn = null;
    target.pcUACB = null;
    target.finalResult = null;
  }
}
