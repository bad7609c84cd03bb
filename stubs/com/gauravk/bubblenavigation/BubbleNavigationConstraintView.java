// Stand-in for BubbleNavigation (com.gauravk.bubblenavigation:bubblenavigation), which no registry serves: only the members this app calls.
package com.gauravk.bubblenavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gauravk.bubblenavigation.listener.BubbleNavigationChangeListener;

/**
 * A bottom navigation bar whose direct children are the tabs, in child order. The active tab is
 * the selected child (View.setSelected); tapping another tab selects it and tells the listener.
 */
public class BubbleNavigationConstraintView extends ConstraintLayout {

    private BubbleNavigationChangeListener navigationChangeListener;
    private int currentActiveItemPosition = 0;

    public BubbleNavigationConstraintView(Context context) {
        super(context);
    }

    public BubbleNavigationConstraintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleNavigationConstraintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(v -> {
                if (position != currentActiveItemPosition) {
                    setCurrentActiveItem(position);
                    if (navigationChangeListener != null) {
                        navigationChangeListener.onNavigationChanged(v, position);
                    }
                }
            });
        }
        setCurrentActiveItem(currentActiveItemPosition);
    }

    public void setNavigationChangeListener(BubbleNavigationChangeListener navigationChangeListener) {
        this.navigationChangeListener = navigationChangeListener;
    }

    /**
     * Marks the tab at position as active, without telling the listener.
     */
    public void setCurrentActiveItem(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        currentActiveItemPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only View.setSelected changes here, unlike the library, whose tab views animate as
            // they expand and collapse.
            child.setSelected(i == position);
        }
    }

    public int getCurrentActiveItemPosition() {
        return currentActiveItemPosition;
    }
}
