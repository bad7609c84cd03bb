/*
 * Binds the ItemDetailHolder fields to views in a card layout and releases them again, as a
 * ButterKnife Unbinder. The constructor looks up each required view by id, checks its type and
 * stores it on the holder. unbind() later clears those fields and the holder reference.
 */
package com.prirorix.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.prirorix.app.R;

import butterknife.internal.Utils;

public class HomeDouBanRecommendAdapter$ItemDetailHolder_ViewBinding implements Unbinder {
  private HomeDouBanRecommendAdapter.ItemDetailHolder target;

  /**
   * Runs once per holder, from ButterKnife.bind, with source as the inflated item view. If any id
   * is absent or has another view type, findRequiredViewAsType throws, so the layout must contain
   * all five views.
   */
  @UiThread
  public HomeDouBanRecommendAdapter$ItemDetailHolder_ViewBinding(HomeDouBanRecommendAdapter.ItemDetailHolder target,
      View source) {
    this.target = target;

    target.ivDoubanRecommendDetailItemImg = Utils.findRequiredViewAsType(source, R.id.ivDoubanRecommendDetailItemImg, "field 'ivDoubanRecommendDetailItemImg'", ImageView.class);
    target.tvDoubanRecommendDetailItemTitle = Utils.findRequiredViewAsType(source, R.id.tvDoubanRecommendDetailItemTitle, "field 'tvDoubanRecommendDetailItemTitle'", TextView.class);
    target.tvDoubanRecommendDetailItemTag = Utils.findRequiredViewAsType(source, R.id.tvDoubanRecommendDetailItemTag, "field 'tvDoubanRecommendDetailItemTag'", TextView.class);
    target.tvDoubanRecommendDetailItemEpisodesInfo = Utils.findRequiredViewAsType(source, R.id.tvDoubanRecommendDetailItemEpisodesInfo, "field 'tvDoubanRecommendDetailItemEpisodesInfo'", TextView.class);
    target.cardLayout = Utils.findRequiredViewAsType(source, R.id.cardLayout, "field 'cardLayout'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeDouBanRecommendAdapter.ItemDetailHolder target = this.target;
    // A second unbind() fails here, because the first call already set target to null; nulling the
    // fields lets the holder stop referencing its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDoubanRecommendDetailItemImg = null;
    target.tvDoubanRecommendDetailItemTitle = null;
    target.tvDoubanRecommendDetailItemTag = null;
    target.tvDoubanRecommendDetailItemEpisodesInfo = null;
    target.cardLayout = null;
  }
}
