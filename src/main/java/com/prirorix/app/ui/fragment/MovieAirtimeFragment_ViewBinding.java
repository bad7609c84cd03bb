/*
 * Connects the six view fields of MovieAirtimeFragment to views in its inflated layout, and clears
 * them again on unbind. The constructor looks up each id inside source and casts it to the field's
 * type; the quoted name identifies the field if a required lookup fails. unbind sets the fields
 * back to null, so the fragment must not touch them afterwards.
 */
package com.prirorix.app.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prirorix.app.R;
import com.prirorix.app.utils.loadmore.LoadMoreView;

import butterknife.internal.Utils;

public class MovieAirtimeFragment_ViewBinding implements Unbinder {
  private MovieAirtimeFragment target;

  @UiThread
  public MovieAirtimeFragment_ViewBinding(MovieAirtimeFragment target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.loadMoreView = Utils.findRequiredViewAsType(source, R.id.load_more_view, "field 'loadMoreView'", LoadMoreView.class);
    target.rvTags = Utils.findRequiredViewAsType(source, R.id.rv_tags, "field 'rvTags'", RecyclerView.class);
    target.rvYears = Utils.findRequiredViewAsType(source, R.id.rv_years, "field 'rvYears'", RecyclerView.class);
    target.rvMonths = Utils.findRequiredViewAsType(source, R.id.rv_months, "field 'rvMonths'", RecyclerView.class);
    target.rvDetailAirtime = Utils.findRequiredViewAsType(source, R.id.rv_detail_airtime, "field 'rvDetailAirtime'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieAirtimeFragment target = this.target;
    // Unbinding works once; a second call finds target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the fragment outlive its views without holding them.
    target.scrollView = null;
    target.loadMoreView = null;
    target.rvTags = null;
    target.rvYears = null;
    target.rvMonths = null;
    target.rvDetailAirtime = null;
  }
}
