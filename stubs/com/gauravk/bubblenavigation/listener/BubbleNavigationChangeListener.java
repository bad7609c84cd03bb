// Stand-in for BubbleNavigation (com.gauravk.bubblenavigation:bubblenavigation), which no registry serves: only the members this app calls.
package com.gauravk.bubblenavigation.listener;

import android.view.View;

/**
 * Called when the user picks another tab: its view and index.
 */
public interface BubbleNavigationChangeListener {

    void onNavigationChanged(View view, int position);
}
