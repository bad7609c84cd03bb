/*
 * Base for the app's screens: it runs a fixed creation sequence, holds shared UI helpers and
 * releases its resources once. onCreate registers with CertErrorController and styles the status
 * bar unless a subclass opts out. It then calls parseIntent, and when getLayoutId is positive it
 * sets the layout, binds views and calls initView, initData and onAfterCreate in that order.
 * Subclasses' RxJava disposables are gathered in one composite. release runs from onPause when
 * finishing, or from onDestroy; it clears the disposables, unbinds the views and unregisters, and
 * runs at most once.
 */
package com.prirorix.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prirorix.app.ui.view.LoadingDialog;
import com.prirorix.app.ui.view.TitleX;
import com.prirorix.app.utils.DisposeUtil;
import com.blankj.utilcode.util.BarUtils;

import org.greenrobot.eventbus.ThreadMode;

import androidx.appcompat.app.AlertDialog;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.disposables.Disposable;

import app.ssl.CertErrorController;

import app.model2.CertErrorEvent;
import app.model2.FinishEvent;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseActivity extends AppCompatActivity {

  /**
   * The same object as this, set in onCreate, for use inside lambdas and by subclasses.
   */
  protected BaseActivity activity;
  // ButterKnife解绑
  private Unbinder unbinder;
  /**
   * Set at the end of release, so the later of the onPause and onDestroy calls does nothing.
   */
  private boolean released = false;
  private AlertDialog certErrorDialog;
  private LoadingDialog loadingDialog;
  /**
   * clear disposes every added disposable but leaves the composite usable, so subscribe still
   * works after unsubscribeAll.
   */
  private CompositeDisposable disposables = new CompositeDisposable();

  /**
   * Assigned during field initialization, before onCreate, so subclasses can pass it to title bars
   * in initView.
   */
  public View.OnClickListener backClickListener = this::onBackClicked;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = this;
    // Paired with the unregister call in release.
    CertErrorController.getInstance().register(this);

    if (!usesSystemStatusBar()) {
      BarUtils.setStatusBarColor(activity, getStatusBarColor() != -1 ? getStatusBarColor() : -1);
      BarUtils.setStatusBarLightMode(activity, isLightStatusBar());
    }
    parseIntent(getIntent());
    // A subclass that returns 0 gets no content view, no binding and no init calls, and unbinder
    // stays null.
    if (getLayoutId() > 0) {
      setContentView(getLayoutId());
      // Binding must follow setContentView, because it looks the views up in the inflated layout.
      unbinder = ButterKnife.bind(this);
      initView();
      initData();
      onAfterCreate(savedInstanceState);
    }
  }

  protected int getStatusBarColor() {
    return -1;
  }

  protected boolean isLightStatusBar() {
    return true;
  }

  protected void onAfterCreate(Bundle savedInstanceState) {
  }

  protected void parseIntent(Intent intent) {
  }

  protected abstract int getLayoutId();

  protected void initData() {
  }

  protected abstract void initView();

  public void dismissLoadingDialog() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  /**
   * The dialog is created once and reused, and each call replaces the cancel listener. Cancelling
   * therefore disposes only the disposable passed in the latest call.
   */
  public void showLoadingDialog(Disposable disposable) {
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(activity);
    }
    loadingDialog.setCancelable(true);
    loadingDialog.setOnCancelListener(dialog -> onLoadingCancelled(disposable, dialog));
    loadingDialog.show();
  }

  public void showLoading() {
    showLoadingDialog(null);
  }

  private static void onLoadingCancelled(Disposable disposable,
      DialogInterface dialogInterface) {
    DisposeUtil.disposeSafely(disposable);
  }

  protected boolean usesSystemStatusBar() {
    return false;
  }

  @Override
  protected void onDestroy() {
    release();
    super.onDestroy();
  }

  private void release() {
    // onPause of a finishing activity and then onDestroy can both reach this method, and only the
    // first call does the work.
    if (released) return;
    onPreDestroy();
    unsubscribeAll();
    if (unbinder != null) {
      unbinder.unbind();
    }
    TitleX.clearActivityCache(this);
    CertErrorController.getInstance().unregister(this);
    released = true;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCertErrorEvent(CertErrorEvent event) {
    // The dialog is built on the first event; later events only show it again when it is hidden.
    if (certErrorDialog == null) {
      certErrorDialog = CertErrorController.getInstance().showConfirmDialog(activity);
    }
    if (certErrorDialog.isShowing()) return;
    certErrorDialog.show();
  }

  public void onPreDestroy() { }

  private void onBackClicked(View v) {
    onBackPressed();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onFinishEvent(FinishEvent event) {
    //结束掉activity
    finish();
  }

  public void subscribe(Disposable disposable) {
    disposables.add(disposable);
  }

  public void unsubscribe(Disposable disposable) {
    // remove disposes the disposable as well as dropping it from the composite.
    disposables.remove(disposable);
  }

  public void unsubscribeAll() {
    disposables.clear();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // 如果要关闭，提前释放资源
    if (isFinishing()) {
      release();
    }
  }
}
