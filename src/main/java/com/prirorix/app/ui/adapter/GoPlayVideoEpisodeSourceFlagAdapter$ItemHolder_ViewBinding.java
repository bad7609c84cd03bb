/*
 * Looks up the source-flag TextView by id under the row view, checks its type and stores it in a
 * GoPlayVideoEpisodeSourceFlagAdapter.ItemHolder. unbind nulls that field and the target.
 */
package com.prirorix.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prirorix.app.R;

import butterknife.internal.Utils;

public class GoPlayVideoEpisodeSourceFlagAdapter$ItemHolder_ViewBinding implements Unbinder {
  private GoPlayVideoEpisodeSourceFlagAdapter.ItemHolder target;

  @UiThread
  public GoPlayVideoEpisodeSourceFlagAdapter$ItemHolder_ViewBinding(GoPlayVideoEpisodeSourceFlagAdapter.ItemHolder target,
      View source) {
    this.target = target;

    target.tvSourceFlag = Utils.findRequiredViewAsType(source, R.id.tv_source_flag, "field 'tvSourceFlag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoPlayVideoEpisodeSourceFlagAdapter.ItemHolder target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSourceFlag = null;
  }
}
