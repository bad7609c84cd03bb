/*
 * Holds immutable icon settings from the nested Builder, which QTabView.applyState reads each time
 * the tab's checked state or config changes.
 */
package com.prirorix.app.ui.view.verticaltab;

import android.view.Gravity;

/**
 * Icon of a QTabView: the drawable resource for the selected and the normal state (0: no icon)
 * and its side of the title (Gravity.START/LEFT, TOP, END/RIGHT or BOTTOM).
 */
public class TabIconConfig {

    final int iconSelected;
    final int iconNormal;
    final int gravity;

    private TabIconConfig(Builder builder) {
        iconSelected = builder.iconSelected;
        iconNormal = builder.iconNormal;
        gravity = builder.gravity;
    }

    public static class Builder {
        /**
         * Both ids default to 0, which applyState treats as no icon for that state.
         */
        private int iconSelected;
        private int iconNormal;
        private int gravity = Gravity.START;

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Selected id first, normal id second; either may be 0 to show no icon in that state only.
         */
        public Builder setIcon(int iconSelected, int iconNormal) {
            this.iconSelected = iconSelected;
            this.iconNormal = iconNormal;
            return this;
        }

        public TabIconConfig build() {
            return new TabIconConfig(this);
        }
    }
}
