/*
 * Binds the settings activity's view fields to views found by id under a given root view, and
 * clears them again. The constructor fills every field in one pass. unbind reverses it and can
 * succeed only once per binding, because it drops its target reference before nulling the fields.
 */
package com.prirorix.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.prirorix.app.R;

import butterknife.internal.Utils;

public class UserSettingActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind so the fields can be cleared; null afterwards marks the binding as used up.
   */
  private UserSettingActivity target;

  @UiThread
  public UserSettingActivity_ViewBinding(UserSettingActivity target, View source) {
    this.target = target;

    // Each lookup requires a view with this id and type. The description string names the field in
    // the error raised when the view is absent, so a layout missing any of these ids fails here
    // rather than on first use.
    target.contentPlayer = Utils.findRequiredViewAsType(source, R.id.content_player, "field 'contentPlayer'", ViewGroup.class);
    target.contentDeleteAdsCache = Utils.findRequiredViewAsType(source, R.id.content_delete_ads_cache, "field 'contentDeleteAdsCache'", ViewGroup.class);
    target.contentDeleteVideoCache = Utils.findRequiredViewAsType(source, R.id.content_delete_video_cache, "field 'contentDeleteVideoCache'", ViewGroup.class);
    target.switchUseRandomUA = Utils.findRequiredViewAsType(source, R.id.switch_useRandomUA, "field 'switchUseRandomUA'", SwitchCompat.class);
    target.switchUseRealMovieDetailMessageInfo = Utils.findRequiredViewAsType(source, R.id.switch_useRealMovieDetailMessageInfo, "field 'switchUseRealMovieDetailMessageInfo'", SwitchCompat.class);
    target.edtConnectTimeOut = Utils.findRequiredViewAsType(source, R.id.edt_setConnectTimeOut, "field 'edtConnectTimeOut'", EditText.class);
    target.edtReadTimeOut = Utils.findRequiredViewAsType(source, R.id.edt_setReadTimeOut, "field 'edtReadTimeOut'", EditText.class);
    target.tvConfirmSettingTimeOut = Utils.findRequiredViewAsType(source, R.id.tv_confirm_timeOutSetting, "field 'tvConfirmSettingTimeOut'", TextView.class);
    target.tvAdCacheTitle = Utils.findRequiredViewAsType(source, R.id.tv_adCacheSize, "field 'tvAdCacheTitle'", TextView.class);
    target.tvVideoCacheTitle = Utils.findRequiredViewAsType(source, R.id.tv_videoCacheSize, "field 'tvVideoCacheTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSettingActivity target = this.target;
    // A second unbind call ends here, because the first call nulled the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the activity's hold on the view hierarchy.
    target.contentPlayer = null;
    target.contentDeleteAdsCache = null;
    target.contentDeleteVideoCache = null;
    target.switchUseRandomUA = null;
    target.switchUseRealMovieDetailMessageInfo = null;
    target.edtConnectTimeOut = null;
    target.edtReadTimeOut = null;
    target.tvConfirmSettingTimeOut = null;
    target.tvAdCacheTitle = null;
    target.tvVideoCacheTitle = null;
  }
}
