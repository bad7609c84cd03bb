/*
 * Lays QTabViews in a vertical LinearLayout inside a ScrollView and links them to fragments by
 * position. addTab wires each tab's click to setTabSelected, which checks one tab and redraws the
 * indicator. It then has showFragment add or show that tab's fragment while hiding the others, and
 * scrolls the tab to the middle. selectedIndex is shared with the inner strip's drawing.
 * addedFragments records every fragment this view put into the container, so later setups can
 * remove them.
 */
package com.prirorix.app.ui.view.verticaltab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling column of QTabViews with an indicator bar on the selected one. After
 * setupWithFragments, selecting tab i shows fragments.get(i) in the container and hides the
 * others; fragments added to the list later are shown when their tab is selected.
 */
public class VerticalTabLayout extends ScrollView {

    private final TabStrip tabStrip;
    /**
     * -1 means no tab is selected; the first addTab then selects tab 0.
     */
    private int selectedIndex = -1;
    private FragmentManager fragmentManager;
    private int containerId;
    private List<Fragment> fragments;
    /**
     * Fragments this view has added, whichever setup's list they came from; showFragment hides
     * them and setupWithFragments removes them.
     */
    private final List<Fragment> addedFragments = new ArrayList<>();

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setVerticalScrollBarEnabled(false);
        tabStrip = new TabStrip(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addTab(QTabView tab) {
        // The index is fixed at add time, so a click always points at this position; clearTabs
        // empties the strip, so numbering starts at 0 again.
        final int index = tabStrip.getChildCount();
        tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tab.setOnClickListener(v -> setTabSelected(index));
        tab.setChecked(false);
        if (selectedIndex < 0) {
            setTabSelected(0);
        }
    }

    /**
     * Removes every tab and unties the fragments; the next setupWithFragments removes the
     * fragments shown so far.
     */
    public void clearTabs() {
        tabStrip.removeAllViews();
        selectedIndex = -1;
        // addedFragments is left as is, so those fragments stay in the container until the next
        // setupWithFragments removes them.
        fragments = null;
        tabStrip.invalidate();
    }

    /**
     * The tab at index, or null.
     */
    public QTabView getTabAt(int index) {
        if (index < 0 || index >= tabStrip.getChildCount()) {
            return null;
        }
        return (QTabView) tabStrip.getChildAt(index);
    }

    public int getSelectedTabPosition() {
        return selectedIndex;
    }

    public void setIndicatorColor(int color) {
        tabStrip.indicatorPaint.setColor(color);
        tabStrip.invalidate();
    }

    /**
     * Ties the tabs to fragments (tab i = fragments.get(i)) shown in the container containerId.
     * Fragments a previous setup added are removed first. The list is read again on every tab
     * change, so it may grow after this call.
     */
    public void setupWithFragments(FragmentManager fragmentManager, int containerId, List<Fragment> fragments) {
        if (this.fragmentManager != null && !addedFragments.isEmpty()) {
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            for (Fragment fragment : addedFragments) {
                transaction.remove(fragment);
            }
            // commit schedules the transaction, so the removal takes effect after this method
            // returns.
            transaction.commit();
        }
        addedFragments.clear();
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragments = fragments;
        // Shows the current tab's fragment, or fragment 0 when no tab is selected yet, for example
        // when setup comes before any addTab.
        showFragment(selectedIndex < 0 ? 0 : selectedIndex);
    }

    public void setTabSelected(int index) {
        if (index < 0 || index >= tabStrip.getChildCount()) {
            return;
        }
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((QTabView) tabStrip.getChildAt(i)).setChecked(i == index);
        }
        // Every tab is rechecked even when the index is unchanged, but the fragment transaction
        // runs only on a real change.
        boolean changed = index != selectedIndex;
        selectedIndex = index;
        tabStrip.invalidate();
        if (changed) {
            showFragment(index);
        }
        scrollToTab(index);
    }

    private void scrollToTab(int index) {
        final View tab = tabStrip.getChildAt(index);
        post(() -> {
            // Posting waits until layout has placed the tab. For a tab at top 400 and height 48 in
            // a view 300 high, target = 400 - (300 - 48) / 2 = 274; a negative target is held at
            // 0.
            int target = tab.getTop() - (getHeight() - tab.getHeight()) / 2;
            smoothScrollTo(0, Math.max(0, target));
        });
    }

    private void showFragment(int index) {
        if (fragmentManager == null || fragments == null || index < 0 || index >= fragments.size()) {
            return;
        }
        Fragment target = fragments.get(index);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : addedFragments) {
            if (fragment != target) {
                transaction.hide(fragment);
            }
        }
        // A fragment is added to the container once and afterwards only shown or hidden, so its
        // view and state survive tab switches.
        if (addedFragments.contains(target)) {
            transaction.show(target);
        } else {
            transaction.add(containerId, target);
            addedFragments.add(target);
        }
        transaction.commit();
    }

    private class TabStrip extends LinearLayout {

        final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int indicatorWidth;

        TabStrip(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setWillNotDraw(false);
            indicatorPaint.setColor(Color.BLACK);
            indicatorWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // Drawing after the children puts the 3dp bar on top of the selected tab's left edge,
            // across its full height.
            super.dispatchDraw(canvas);
            if (selectedIndex >= 0 && selectedIndex < getChildCount()) {
                View tab = getChildAt(selectedIndex);
                canvas.drawRect(tab.getLeft(), tab.getTop(), tab.getLeft() + indicatorWidth, tab.getBottom(), indicatorPaint);
            }
        }
    }
}
