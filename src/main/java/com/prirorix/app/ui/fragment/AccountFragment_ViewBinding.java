/*
 * Binds the views of an AccountFragment layout into the fragment's fields and sends taps on its
 * images and rows to the fragment's handler methods, then undoes all of this in unbind(). The
 * constructor looks up each view in the given source view by id. It stores the views the fragment
 * needs as fragment fields, and keeps its own reference to every view that gets a listener so
 * unbind() can detach it later. unbind() may run only once; a second call throws
 * IllegalStateException. A lookup fails with an exception if the id is not in the layout, and the
 * description string names the field or method in that message.
 */
package com.prirorix.app.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prirorix.app.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class AccountFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind() sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private AccountFragment target;

  /**
   * Each View field here holds a view that received a listener in the constructor, so unbind() can
   * clear that listener; the fragment never sees these references.
   */
  private View topPanelView;

  private View ivUserView;

  private View userSettingView;

  private View tvUserNameView;

  private View rlNoLawView;

  private View rlUpdateView;

  private View qAndAView;

  private View aboutUsView;

  private View donateUsView;

  private View rlShareView;

  private View downloadView;

  private View sourceSettingView;

  private View themeSettingView;

  @UiThread
  public AccountFragment_ViewBinding(final AccountFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the id is not found under
    // source.
    view = Utils.findRequiredView(source, R.id.topPanel, "field 'topPanel' and method 'onTopPanelImageClicked'");
    // castView checks that the found view is an ImageView and fails with the field description if
    // it is not.
    target.topPanel = Utils.castView(view, R.id.topPanel, "field 'topPanel'", ImageView.class);
    topPanelView = view;
    // Clicks go through ButterKnife's debouncing listener, which ignores further clicks on any
    // debounced view until the main thread has finished with the current one, so a fast double tap
    // reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopPanelImageClicked();
      }
    });
    // iv_user is the only view that gets both a click handler and a long-click handler.
    view = Utils.findRequiredView(source, R.id.iv_user, "field 'ivUser', method 'onProfileImageClicked', and method 'onProfileImageLongClicked'");
    target.ivUser = Utils.castView(view, R.id.iv_user, "field 'ivUser'", ImageView.class);
    ivUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileImageClicked();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.onProfileImageLongClicked();
        // Returning true consumes the long press, so lifting the finger does not also deliver a
        // click to onProfileImageClicked.
        return true;
      }
    });
    // These three views are bound as fields only, with no listener, so the binding keeps no
    // reference of its own and unbind() only nulls the fragment fields.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvUserDes = Utils.findRequiredViewAsType(source, R.id.tvUserDes, "field 'tvUserDes'", TextView.class);
    target.accountItemContent = Utils.findRequiredViewAsType(source, R.id.account_item_content, "field 'accountItemContent'", ViewGroup.class);
    // From here on each view gets only a click listener and is not stored on the fragment; the
    // binding's own field is its only reference.
    view = Utils.findRequiredView(source, R.id.rl_user_setting, "method 'onUserSettingClicked'");
    userSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserSettingClicked();
      }
    });
    // The listener is set on rl_userprofile_editor, not on the tvUserName text view bound above,
    // despite the field name tvUserNameView.
    view = Utils.findRequiredView(source, R.id.rl_userprofile_editor, "method 'onTvUserNameClicked'");
    tvUserNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvUserNameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nolaw, "method 'onRlNoLawClicked'");
    rlNoLawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlNoLawClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_update, "method 'onRlUpdateClicked'");
    rlUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlUpdateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_q_and_a, "method 'onQAndAClicked'");
    qAndAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQAndAClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_us, "method 'onAboutUsClicked'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutUsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_donate_us, "method 'onDonateUsClicked'");
    donateUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDonateUsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_share, "method 'onRlShareClicked'");
    rlShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlShareClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.content_home_main_download, "method 'onContentHomeMainDownloadClicked'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContentHomeMainDownloadClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.content_home_main_source_setting, "method 'onContentHomeMainSourceSettingClicked'");
    sourceSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContentHomeMainSourceSettingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.content_home_main_theme_setting, "method 'onContentHomeMainThemeSettingClicked'");
    themeSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContentHomeMainThemeSettingClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local so the fragment's fields can still be cleared after this.target
    // is nulled on the next line.
    AccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment fields drops its references to views from this layout.
    target.topPanel = null;
    target.ivUser = null;
    target.tvUserName = null;
    target.tvUserDes = null;
    target.accountItemContent = null;

    // Each listener is removed before the reference is dropped. The anonymous listeners capture
    // the fragment, so a view that outlives the binding would otherwise keep the fragment
    // reachable.
    topPanelView.setOnClickListener(null);
    topPanelView = null;
    ivUserView.setOnClickListener(null);
    // ivUser also got a long-click listener, so both listeners are cleared.
    ivUserView.setOnLongClickListener(null);
    ivUserView = null;
    userSettingView.setOnClickListener(null);
    userSettingView = null;
    tvUserNameView.setOnClickListener(null);
    tvUserNameView = null;
    rlNoLawView.setOnClickListener(null);
    rlNoLawView = null;
    rlUpdateView.setOnClickListener(null);
    rlUpdateView = null;
    qAndAView.setOnClickListener(null);
    qAndAView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    donateUsView.setOnClickListener(null);
    donateUsView = null;
    rlShareView.setOnClickListener(null);
    rlShareView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    sourceSettingView.setOnClickListener(null);
    sourceSettingView = null;
    themeSettingView.setOnClickListener(null);
    themeSettingView = null;
  }
}
