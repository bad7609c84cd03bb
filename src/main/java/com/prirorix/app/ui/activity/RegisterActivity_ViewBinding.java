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

import bindinghelper.ViewFinder;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // Each lookup is independent of the others, so their order differs from the field order
    // without effect.
    target.edtRegisterName = ViewFinder.findRequiredViewAsType(source, R.id.edt_register_name, 

        "field 'edtRegisterName'", EditText.class);
    target.edtRegisterPsw = ViewFinder.findRequiredViewAsType(source, R.id.edt_register_psw, 

        "field 'edtRegisterPsw'", EditText.class);
    target.edtReRegisterPsw = ViewFinder.findRequiredViewAsType(source, R.id.edt_re_register_psw, 

        "field 'edtReRegisterPsw'", EditText.class);
    target.btnRegisterConfirm = ViewFinder.findRequiredViewAsType(source, R.id.btn_register_confirm, 

        "field 'btnRegisterConfirm'", CardView.class);
    target.tvToLogin = ViewFinder.findRequiredViewAsType(source, R.id.tv_to_login, 

        "field 'tvToLogin'", TextView.class);
    target.tvTitle = ViewFinder.findRequiredViewAsType(source, R.id.tv_title, 

        "field 'tvTitle'", TextView.class);
    target.tvUserName = ViewFinder.findRequiredViewAsType(source, R.id.tv_username, 

        "field 'tvUserName'", TextView.class);
    target.llBgUsername = ViewFinder.findRequiredViewAsType(source, R.id.ll_bg_username, 

        "field 'llBgUsername'", LinearLayout.class);
    target.tvPassword = ViewFinder.findRequiredViewAsType(source, R.id.tv_password, 

        "field 'tvPassword'", TextView.class);
    target.llBgPassword = ViewFinder.findRequiredViewAsType(source, R.id.ll_bg_password, 

        "field 'llBgPassword'", LinearLayout.class);
    target.tvConfirmPassword = ViewFinder.findRequiredViewAsType(source, R.id.tv_confirm_password, 

        "field 'tvConfirmPassword'", TextView.class);
    target.llBgConfirmPassword = ViewFinder.findRequiredViewAsType(source, R.id.ll_bg_confirm_password, 

        "field 'llBgConfirmPassword'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // unbind() is single-use. The first call nulls target, and any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is reset here. Activity code that runs after unbind() therefore sees null
    // views, which is why RegisterActivity null-checks the name and password fields.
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
