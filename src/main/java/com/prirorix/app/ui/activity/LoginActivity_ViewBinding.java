/*
 * Connects LoginActivity's annotated fields to views found in a given root view, and later clears
 * them. The constructor looks up each of the nine ids in source and assigns the view to its
 * matching field. unbind sets the same nine fields back to null.
 */
package com.prirorix.app.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirorix.app.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as already cleared.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing from
    // source or the view has another type. A layout lacking any of these ids therefore fails at
    // construction.
    target.edtLoginName = Utils.findRequiredViewAsType(source, R.id.edt_login_name, "field 'edtLoginName'", EditText.class);
    target.edtLoginPsw = Utils.findRequiredViewAsType(source, R.id.edt_login_psw, "field 'edtLoginPsw'", EditText.class);
    target.btnLoginConfirm = Utils.findRequiredViewAsType(source, R.id.btn_login_confirm, "field 'btnLoginConfirm'", androidx.cardview.widget.CardView.class);
    target.tvToRegister = Utils.findRequiredViewAsType(source, R.id.tv_to_register, "field 'tvToRegister'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUserName'", TextView.class);
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
    target.llBgUsername = Utils.findRequiredViewAsType(source, R.id.ll_bg_username, "field 'llBgUsername'", LinearLayout.class);
    target.llBgPassword = Utils.findRequiredViewAsType(source, R.id.ll_bg_password, "field 'llBgPassword'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtLoginName = null;
    target.edtLoginPsw = null;
    target.btnLoginConfirm = null;
    target.tvToRegister = null;
    target.tvTitle = null;
    target.tvUserName = null;
    target.tvPassword = null;
    target.llBgUsername = null;
    target.llBgPassword = null;
  }
}
