/*
 * Holds immutable badge settings built through the nested Builder; QTabView.setBadge reads the
 * package-private fields directly.
 */
package com.prirorix.app.ui.view.verticaltab;

import android.graphics.Color;

/**
 * The badge (a count as text) at the top end corner of a QTabView.
 */
public class TabBadgeConfig {

    final String badgeText;
    final float textSize;
    final int backgroundColor;
    /**
     * False unless the builder sets it, so a badge is hidden by default even when it has text.
     */
    final boolean showBadge;

    private TabBadgeConfig(Builder builder) {
        badgeText = builder.badgeText;
        textSize = builder.textSize;
        backgroundColor = builder.backgroundColor;
        showBadge = builder.showBadge;
    }

    /**
     * Defaults are 10sp text on a red background; each setter returns the builder, so calls chain
     * before build.
     */
    public static class Builder {
        private String badgeText;
        private float textSize = 10f;
        private int backgroundColor = Color.RED;
        private boolean showBadge;

        /**
         * Shown as is, e.g. "37", "12+" or "约120"; empty or null shows no badge.
         */
        public Builder setBadgeText(String badgeText) {
            this.badgeText = badgeText;
            return this;
        }

        /**
         * In sp.
         */
        public Builder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setShowBadge(boolean showBadge) {
            this.showBadge = showBadge;
            return this;
        }

        /**
         * Copies the builder's current values, so later builder calls don't change a config that
         * is already built.
         */
        public TabBadgeConfig build() {
            return new TabBadgeConfig(this);
        }
    }
}
