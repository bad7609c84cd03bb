/*
 * Finds MainActivity's view pager and bubble navigation view in a given root view and stores them
 * into the activity's fields. unbind later nulls both fields and drops the activity reference, so
 * it can run once; a second call throws.
 */
package com.prirorix.app.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.gauravk.bubblenavigation.BubbleNavigationConstraintView;

import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // type, and the quoted field text names the field in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, 2131362974, 

        "field 'viewPager'", ViewPager.class);
    target.bubbleNavigationLinearView = Utils.findRequiredViewAsType(source, 2131362373, 

        "field 'bubbleNavigationLinearView'", BubbleNavigationConstraintView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail the null check above.
    this.target = null;

    target.viewPager = null;
    target.bubbleNavigationLinearView = null;
  }
}
