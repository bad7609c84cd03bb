/*
 * Binds MovieRecommendFragment's tabLayout and viewPager fields to views found by id in the given
 * root, failing if a view is missing or of the wrong type. unbind later sets both fields back to
 * null.
 */
package com.prirorix.app.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import butterknife.internal.Utils;

public class MovieRecommendFragment_ViewBinding implements   Unbinder
{
  private MovieRecommendFragment target;

  @UiThread
  public MovieRecommendFragment_ViewBinding(MovieRecommendFragment target, View source)
  {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, 2131362729, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, 2131362974, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    MovieRecommendFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing, because the first call
    // cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
