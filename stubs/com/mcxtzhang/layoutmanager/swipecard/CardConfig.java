// Stand-in for ZLayoutManager swipecard (com.github.mcxtzhang:ZLayoutManager), which no registry serves: only the members this app calls.
package com.mcxtzhang.layoutmanager.swipecard;

import android.content.Context;
import android.util.TypedValue;

/**
 * Shared settings of the card stack: how many cards show, how much smaller and how far lower
 * each card under the top one is. All read 0 until initConfig runs.
 */
public class CardConfig {

    public static int MAX_SHOW_COUNT;
    public static float SCALE_GAP;
    public static int TRANS_Y_GAP;

    public static void initConfig(Context context) {
        MAX_SHOW_COUNT = 4;
        SCALE_GAP = 0.05f;
        TRANS_Y_GAP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
    }
}
