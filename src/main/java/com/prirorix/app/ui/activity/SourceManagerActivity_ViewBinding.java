/*
 * A ButterKnife binder for SourceManagerActivity. Its constructor looks up each @BindView field by
 * id in the inflated view and assigns it to the activity. unbind sets those fields back to null
 * and drops its reference to the activity. It can only be called once.
 */
package com.prirorix.app.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prirorix.app.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import butterknife.internal.Utils;

public class SourceManagerActivity_ViewBinding implements Unbinder {
  private SourceManagerActivity target;

  @UiThread
  public SourceManagerActivity_ViewBinding(SourceManagerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name appears in that error.
    target.rvSourceManager = Utils.findRequiredViewAsType(source, R.id.rv_sourceManager, "field 'rvSourceManager'", RecyclerView.class);
    target.fabAdd = Utils.findRequiredViewAsType(source, R.id.fab_add, "field 'fabAdd'", FloatingActionButton.class);
    target.fabSelectAll = Utils.findRequiredViewAsType(source, R.id.fab_select_all, "field 'fabSelectAll'", FloatingActionButton.class);
    target.fabNotSelectAll = Utils.findRequiredViewAsType(source, R.id.fab_not_select_all, "field 'fabNotSelectAll'", FloatingActionButton.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionMenu.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SourceManagerActivity target = this.target;
    // A second unbind finds target already null and throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the activity object may still be
    // referenced.
    target.rvSourceManager = null;
    target.fabAdd = null;
    target.fabSelectAll = null;
    target.fabNotSelectAll = null;
    target.fab = null;
  }
}
