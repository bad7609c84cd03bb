/*
 * Connects the views of one collection row to the fields of CollectionListAdapter.InnerViewHolder
 * and releases them again. The constructor looks up each view by id in the source view and assigns
 * it to the holder. Utils.findRequiredViewAsType throws if a view is missing or has the wrong
 * type, naming the quoted field in the message. unbind sets the same fields back to null and may
 * run only once per binding object.
 */
package com.prirorix.app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prirorix.app.R;

import butterknife.internal.Utils;

public class CollectionListAdapter$InnerViewHolder_ViewBinding implements Unbinder {
  private CollectionListAdapter.InnerViewHolder target;

  @UiThread
  public CollectionListAdapter$InnerViewHolder_ViewBinding(CollectionListAdapter.InnerViewHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_home_item_fragment_collection, "field 'imageView'", ImageView.class);
    target.tvCollectionItemName = Utils.findRequiredViewAsType(source, R.id.tv_collection_item_name, "field 'tvCollectionItemName'", TextView.class);
    target.tvCollectionItemSource = Utils.findRequiredViewAsType(source, R.id.tv_collection_item_source, "field 'tvCollectionItemSource'", TextView.class);
    target.tvCollectionItemTime = Utils.findRequiredViewAsType(source, R.id.tv_collection_item_time, "field 'tvCollectionItemTime'", TextView.class);
    // The llFocusIcon field is filled from the flLayout id and is typed only as a ViewGroup.
    target.llFocusIcon = Utils.findRequiredViewAsType(source, R.id.flLayout, "field 'llFocusIcon'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionListAdapter.InnerViewHolder target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.tvCollectionItemName = null;
    target.tvCollectionItemSource = null;
    target.tvCollectionItemTime = null;
    target.llFocusIcon = null;
  }
}
