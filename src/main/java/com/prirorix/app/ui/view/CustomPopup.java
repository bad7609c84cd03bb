/*
 * Builds a PopupWindow whose setup is handed to a PopupController. PopupBuilder collects options
 * in a PopupParams, and create() makes the popup and its controller, then applies those params to
 * it. Dismissing sets the host window's alpha back to fully opaque.
 */
package com.prirorix.app.ui.view;

import android.content.Context;
import android.widget.PopupWindow;

public class CustomPopup extends PopupWindow {
    final PopupController controller;

    private CustomPopup(Context context) {
        super();
        controller = new PopupController(context, this);
    }

    public static class PopupBuilder {
        private final PopupController.PopupParams params;

        public PopupBuilder(Context context) {
            params = new PopupController.PopupParams(context);
        }

        public CustomPopup create() {
            // The popup has to exist before apply runs, because apply writes into the controller
            // that the constructor creates.
            CustomPopup customPopup = new CustomPopup(params.context);
            params.apply(customPopup.controller);
            return customPopup;
        }

        public PopupBuilder setTouchable(boolean touchable) {
            params.touchable = touchable;
            return this;
        }

        public PopupBuilder setDimAmount(float dimAmount) {
            params.dimEnabled = true;
            params.dimAmount = dimAmount;
            return this;
        }

        public PopupBuilder setOutsideTouchable(boolean outsideTouchable) {
            params.outsideTouchable = outsideTouchable;
            return this;
        }

        public PopupBuilder setLayoutId(int resId) {
            // Clearing contentView makes the layout id the content apply uses, since apply prefers
            // a non-null contentView.
            params.contentView = null;
            params.layoutId = resId;
            return this;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Undoes any alpha set through setDimAmount, so the host window is opaque again after
        // every dismissal.
        controller.setWindowAlpha(1f);
    }

    @Override
    public int getHeight() {
        // Size comes from the content view's measurement, so it is 0 until that view has been
        // measured.
        return controller.contentView.getMeasuredHeight();
    }

    @Override
    public int getWidth() {
        return controller.contentView.getMeasuredWidth();
    }
}
