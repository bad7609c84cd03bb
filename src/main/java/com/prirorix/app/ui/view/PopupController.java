/*
 * Applies popup settings to a PopupWindow and changes the host activity window's alpha.
 * PopupParams holds the options, and apply() pushes them in a fixed order: content first, then
 * size, outside touch and touchability, then the optional alpha and animation style. The
 * controller keeps the chosen content view so the popup can report its size from it.
 */
package com.prirorix.app.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupController {
    private PopupWindow popupWindow;
    private Window window;
    private View customView;
    private Context context;
    View contentView;
    private int layoutId;

    PopupController(Context context, PopupWindow popupWindow) {
        this.context = context;
        this.popupWindow = popupWindow;
    }

    private void applyOutsideTouch(boolean outsideTouch) {
        // The transparent background is set along with the outside-touch flag, and the same flag
        // also sets focusability.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(outsideTouch);
        popupWindow.setFocusable(outsideTouch);
    }

    private void applySize(int width, int height) {
        // If either side is 0, both sides wrap their content. For example, width 300 with height 0
        // gives WRAP_CONTENT for both. Params left at their default 0 give a popup sized to its
        // content.
        if (width == 0 || height == 0) {
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
        }
    }

    private void applyAnimationStyle(int animStyle) {
        popupWindow.setAnimationStyle(animStyle);
    }

    private void applyTouchable(boolean touchable) {
        popupWindow.setTouchable(touchable);
    }

    private void applyContent() {
        // A layout id wins over a custom view. With neither set, contentView keeps its previous
        // value and is set on the popup again.
        if (layoutId != 0) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
        } else if (customView != null) {
            contentView = customView;
        }
        popupWindow.setContentView(contentView);
    }

    public void setCustomView(View customView) {
        this.customView = customView;
        this.layoutId = 0;
        applyContent();
    }

    public void setLayoutId(int layoutId) {
        this.customView = null;
        this.layoutId = layoutId;
        applyContent();
    }

    void setWindowAlpha(float alpha) {
        // The context must be an Activity, or the cast throws ClassCastException. Alpha applies to
        // the whole window: 1 is opaque and 0.5 is half transparent.
        window = ((Activity) context).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
    }

    static class PopupParams {
        public int width;
        public int height;
        public boolean outsideTouchable = true;
        public boolean touchable = true;
        public int animationStyle;
        public View contentView;
        public int layoutId;
        public Context context;
        public boolean dimEnabled;
        public float dimAmount;
        public boolean animationEnabled;

        public PopupParams(Context context) {
            this.context = context;
        }

        public void apply(PopupController controller) {
            // A content view takes priority over a layout id. At least one of them is required,
            // otherwise create() fails with IllegalArgumentException.
            if (contentView != null) {
                controller.setCustomView(contentView);
            } else if (layoutId != 0) {
                controller.setLayoutId(layoutId);
            } else {
                throw new IllegalArgumentException("PopupView's contentView is null");
            }

            controller.applySize(width, height);
            controller.applyOutsideTouch(outsideTouchable);
            controller.applyTouchable(touchable);
            // Window alpha changes only after setDimAmount, and the animation style is applied
            // only when animationEnabled is true.
            if (dimEnabled) {
                controller.setWindowAlpha(dimAmount);
            }
            if (animationEnabled) {
                controller.applyAnimationStyle(animationStyle);
            }
        }
    }

}
