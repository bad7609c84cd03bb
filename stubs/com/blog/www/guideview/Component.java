// Stand-in for GuideView (com.binioter:guideview), which no registry serves: only the members this app calls.
package com.blog.www.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A view shown beside the highlighted target: which side (getAnchor), how it lines up along that
 * side (getFitPosition) and an offset in dp.
 */
public interface Component {

    int FIT_START = 16;
    int FIT_CENTER = 32;
    int FIT_END = 48;

    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    int ANCHOR_OVER = 5;

    int ROUNDRECT = 0;
    int CIRCLE = 1;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
