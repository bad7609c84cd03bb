/*
 * A ScrollView that, during a drag, asks its parents to stop intercepting touch events once its
 * content is scrolled away from the top. While it is scrolled, a vertical drag scrolls its own
 * content rather than being taken by an enclosing container.
 */
package com.prirorix.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class BottomSheetScrollView extends ScrollView {

    public BottomSheetScrollView(Context context) {
        super(context);
    }

    public BottomSheetScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetScrollView(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 竖向滑动优先级控制
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // At scrollY 0 no request is made, so parents may still intercept the drag. The
            // request goes up the parent chain and is repeated on every move event while the
            // content is scrolled.
            if (getScrollY() != 0) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        // Every event still goes through normal ScrollView dispatch.
        return super.dispatchTouchEvent(event);
    }

}
