/*
 * Binds the search result holder's name label, tag label and image view from the inflated row and
 * releases them in unbind, which may run only once.
 */
package com.prirorix.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.prirorix.app.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class SearchResultAdapter$ItemHolder_ViewBinding implements Unbinder {
  private SearchResultAdapter.ItemHolder target;

  @UiThread
  public SearchResultAdapter$ItemHolder_ViewBinding(SearchResultAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row layout or the found view has a
    // different type.
    target.name = Utils.findRequiredViewAsType(source, R.id.text, "field 'name'", TextView.class);
    target.tag = Utils.findRequiredViewAsType(source, R.id.text2, "field 'tag'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, 2131362258, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first sends a second unbind to the check above.
    this.target = null;

    target.name = null;
    target.tag = null;
    target.image = null;
  }
}
