/*
 * Finds the registration screen's twelve views by id in a given root view and assigns them to
 * RegisterActivity's fields. No click listeners are set here; the activity wires its own. unbind
 * nulls the same twelve fields and drops the activity reference, so a second call throws.
 */
package com.prirorix.app.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.prirorix.app.R;

import butterknife.internal.Utils;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fields to clear; null once unbound.
   */
  private RegisterActivity target;

  /**
   * Each lookup throws if its id is missing from source or the view has another type, with the
   * quoted field name in the message. A layout lacking any of these ids therefore fails here,
   * during binding.
   */
  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.edtRegisterName = Utils.findRequiredViewAsType(source, R.id.edt_register_name, 

        "field 'edtRegisterName'", EditText.class);
    target.edtRegisterPsw = Utils.findRequiredViewAsType(source, R.id.edt_register_psw, 

        "field 'edtRegisterPsw'", EditText.class);
    target.edtReRegisterPsw = Utils.findRequiredViewAsType(source, R.id.edt_re_register_psw, 

        "field 'edtReRegisterPsw'", EditText.class);
    target.btnRegisterConfirm = Utils.findRequiredViewAsType(source, R.id.btn_register_confirm, 

        "field 'btnRegisterConfirm'", CardView.class);
    target.tvToLogin = Utils.findRequiredViewAsType(source, R.id.tv_to_login, 

        "field 'tvToLogin'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, 

        "field 'tvTitle'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, 

        "field 'tvUserName'", TextView.class);
    target.llBgUsername = Utils.findRequiredViewAsType(source, R.id.ll_bg_username, 

        "field 'llBgUsername'", LinearLayout.class);
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, 

        "field 'tvPassword'", TextView.class);
    target.llBgPassword = Utils.findRequiredViewAsType(source, R.id.ll_bg_password, 

        "field 'llBgPassword'", LinearLayout.class);
    target.tvConfirmPassword = Utils.findRequiredViewAsType(source, R.id.tv_confirm_password, 

        "field 'tvConfirmPassword'", TextView.class);
    target.llBgConfirmPassword = Utils.findRequiredViewAsType(source, R.id.ll_bg_confirm_password, 

        "field 'llBgConfirmPassword'", LinearLayout.class);
  }

  /**
   * Subclasses that override unbind must call this version so the fields still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind hit the null check above.
    this.target = null;

    target.edtRegisterName = null;
    target.edtRegisterPsw = null;
    target.edtReRegisterPsw = null;
    target.btnRegisterConfirm = null;
    target.tvToLogin = null;
    target.tvTitle = null;
    target.tvUserName = null;
    target.llBgUsername = null;
    target.tvPassword = null;
    target.llBgPassword = null;
    target.tvConfirmPassword = null;
    target.llBgConfirmPassword = null;
  }
}
