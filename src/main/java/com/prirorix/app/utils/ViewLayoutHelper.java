package com.prirorix.app.utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * describe: 赋予控件的大小
 */
public class ViewLayoutHelper {

    /**
     * Lazily created and unsynchronized; the class holds no state, so a second instance from a
     * race changes nothing.
     */
    private static ViewLayoutHelper instance;

    private ViewLayoutHelper() {
    }

    public static ViewLayoutHelper getInstance() {
        if (instance == null)
            instance = new ViewLayoutHelper();
        return instance;
    }

    /**
     * Set the height of a View
     *
     * @param view   Need set the height of the View
     * @param height To set the height pix
     * @return the height set, or -1 on failure
     */
    public int setHeight(View view, int height) {
        // Writes the field in place without calling setLayoutParams. A view with no layout params
        // ends every branch in -1.
        try {
            view.getLayoutParams().height = height;
            return height;
        } catch (Exception e) {
        }
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
                    .getLayoutParams();
            params.height = height;
            return height;
        } catch (Exception e) {
        }
        try {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
                    .getLayoutParams();
            params.height = height;
            return height;
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Gets the width of a control
     *
     * @param view Control to get
     * @return width, or -1 on failure
     */
    public int getWidth(View view) {
        // As with getHeight, -1 may also be MATCH_PARENT rather than failure.
        try {
            return view.getLayoutParams().width;
        } catch (Exception e) {
        }
        try {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
                    .getLayoutParams();
            return params.width;
        } catch (Exception e) {
        }
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
                    .getLayoutParams();
            return params.width;
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Zoom set using the width
     *
     * @param view Need to set the View with
     * @param width To set the width pix
     * @param p    Original width of the ratio
     * @param q    Original height of the ratio
     * @return the computed height
     */
    public int setScaledSize(View view, int width, int p, int q) {
        // Height follows the p:q ratio with truncation: width 300 at 16:9 gives 2700 / 16 = 168. A
        // p of zero throws ArithmeticException, which nothing here catches.
        int height = (q * width) / p;
        setWidth(view, width);
        setHeight(view, height);
        return height;
    }

    /**
     * Gets the height of a control
     *
     * @param view to control the height of
     * @return height, or -1 on failure
     */
    public int getHeight(View view) {
        // The stored value comes back as is, so -1 may be MATCH_PARENT rather than failure, and -2
        // is WRAP_CONTENT.
        try {
            return view.getLayoutParams().height;
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * The relative position of each side is controlled; -1 keeps the current margin
     *
     * @param left   space size
     * @param top    space size
     * @param right  space size
     * @param bottom space size
     */
    public void setMargins(View view, int left, int top, int right, int bottom) {
        // An argument of -1 keeps the current margin, so a margin of -1 cannot be set. Params that
        // are neither LinearLayout nor RelativeLayout type leave the view unchanged.
        try {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) view
                    .getLayoutParams();
            left = left == -1 ? p.leftMargin : left;
            top = top == -1 ? p.topMargin : top;
            right = right == -1 ? p.rightMargin : right;
            bottom = bottom == -1 ? p.bottomMargin : bottom;
            p.setMargins(left, top, right, bottom);
            // Reassigning the params makes the view lay out again with the new margins.
            view.setLayoutParams(p);
            return;
        } catch (Exception e) {
        }
        try {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) view
                    .getLayoutParams();
            left = left == -1 ? p.leftMargin : left;
            top = top == -1 ? p.topMargin : top;
            right = right == -1 ? p.rightMargin : right;
            bottom = bottom == -1 ? p.bottomMargin : bottom;
            p.setMargins(left, top, right, bottom);
            view.setLayoutParams(p);
            return;
        } catch (Exception e) {
        }
    }

    /**
     * Change the width of the View
     *
     * @param view  Need to set the width of the View
     * @param width To set the width
     * @return the width set, or -1 on failure
     */
    public int setWidth(View view, int width) {
        try {
            view.getLayoutParams().width = width;
            return width;
        } catch (Exception e) {
        }
        try {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
                    .getLayoutParams();
            params.width = width;
            return width;
        } catch (Exception e) {
        }
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
                    .getLayoutParams();
            params.width = width;
            return width;
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Change the bottom ,else sides don't change
     */
    public void setBottomMargin(View view, int bottom) {
        setMargins(view, -1, -1, -1, bottom);
    }
}
