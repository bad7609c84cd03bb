/*
 * Fills the fragment's view fields by id from a given root view and clears them again in unbind. A
 * binding serves one fragment once: after unbind it drops its target, and a second unbind throws.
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

public class MovieClassifyFragment_ViewBinding implements Unbinder
{
  private MovieClassifyFragment target;

  @UiThread
  public MovieClassifyFragment_ViewBinding(MovieClassifyFragment target, View source)
  {
    this.target = target;

    // Each lookup throws when the id is missing or the view is of another type, naming the field
    // in the message.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'scrollView'", NestedScrollView.class);
    target.loadMoreView = Utils.findRequiredViewAsType(source, R.id.lmv, "field 'loadMoreView'", LoadMoreView.class);
    target.rvForm = Utils.findRequiredViewAsType(source, R.id.rv_form, "field 'rvForm'", RecyclerView.class);
    target.rvCategory = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rvCategory'", RecyclerView.class);
    target.rvRegion = Utils.findRequiredViewAsType(source, R.id.rv_region, "field 'rvRegion'", RecyclerView.class);
    target.rvYear = Utils.findRequiredViewAsType(source, R.id.rv_year, "field 'rvYear'", RecyclerView.class);
    target.rvFeature = Utils.findRequiredViewAsType(source, R.id.rv_feature, "field 'rvFeature'", RecyclerView.class);
    target.rvSortTag = Utils.findRequiredViewAsType(source, R.id.rv_sort_tag, "field 'rvSortTag'", RecyclerView.class);
    target.rvDetailRecommend = Utils.findRequiredViewAsType(source, R.id.rv_detail_recommend, "field 'rvDetailRecommend'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    MovieClassifyFragment target = this.target;
    // A second unbind finds the target already cleared and fails here.
    if (target == null)
    {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // The target reference is dropped before the fields are nulled, so this binding no longer
    // holds the fragment.
    this.target = null;

    target.scrollView = null;
    target.loadMoreView = null;
    target.rvForm = null;
    target.rvCategory = null;
    target.rvRegion = null;
    target.rvYear = null;
    target.rvFeature = null;
    target.rvSortTag = null;
    target.rvDetailRecommend = null;
  }
}
