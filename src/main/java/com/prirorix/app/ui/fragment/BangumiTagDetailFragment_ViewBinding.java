/*
 * Looks up the scroll view, load-more footer and recycler view of a BangumiTagDetailFragment
 * layout by id and stores them in the fragment's fields, and unbind() clears them again. No
 * listeners are attached, so unbind() only nulls the fields; a second call throws
 * IllegalStateException.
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

public class BangumiTagDetailFragment_ViewBinding implements Unbinder {
  private BangumiTagDetailFragment target;

  @UiThread
  public BangumiTagDetailFragment_ViewBinding(BangumiTagDetailFragment target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.loadMoreView = Utils.findRequiredViewAsType(source, R.id.load_more_view, "field 'loadMoreView'", LoadMoreView.class);
    target.rvBangumiTagDetail = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'rvBangumiTagDetail'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BangumiTagDetailFragment target = this.target;
    // target was nulled by the first call, so a repeated unbind fails here before touching any
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.loadMoreView = null;
    target.rvBangumiTagDetail = null;
  }
}
