/*
 * Makes onFirstVisible mandatory and leaves onViewReady empty, so a subclass builds its page on
 * first visibility, not at view creation.
 */
package com.prirorix.app.ui.fragment;

import android.view.View;

/**
 * A fragment that builds its content only when first shown: nothing happens when the view is
 * ready, and onFirstVisible does the work once the page becomes visible to the user.
 */
public abstract class BaseLazyLoadFragment extends BaseNormalFragment {

    @Override
    protected void onViewReady(View view) {
    }

    @Override
    protected abstract void onFirstVisible();
}
