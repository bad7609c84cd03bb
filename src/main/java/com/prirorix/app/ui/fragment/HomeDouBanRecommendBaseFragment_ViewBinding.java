/*
 * Binds the fragment's four view fields to views looked up by id in the inflated layout, and
 * clears them again on unbind.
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
import com.youth.banner.Banner;

import butterknife.internal.Utils;

public class HomeDouBanRecommendBaseFragment_ViewBinding implements Unbinder {
    private HomeDouBanRecommendBaseFragment target;

    @UiThread
    public HomeDouBanRecommendBaseFragment_ViewBinding(HomeDouBanRecommendBaseFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view with this id is missing or has another type; the
        // quoted text names the field in that error.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.loadMoreView = Utils.findRequiredViewAsType(source, R.id.loadMoreView, "field 'loadMoreView'", LoadMoreView.class);
        target.rvRecommendFromDouban = Utils.findRequiredViewAsType(source, R.id.rvRecommendFromDouban, "field 'rvRecommendFromDouban'", RecyclerView.class);
        target.bannerRecommend = Utils.findRequiredViewAsType(source, R.id.bannerRecommend, "field 'bannerRecommend'", Banner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeDouBanRecommendBaseFragment target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Setting the fields to null drops the fragment's references to the destroyed views.
        target.scrollView = null;
        target.loadMoreView = null;
        target.rvRecommendFromDouban = null;
        target.bannerRecommend = null;
    }
}
