/*
 * Holds immutable title settings from the nested Builder. QTabView.setTitle applies the text,
 * style and selected flag at once, and applyState picks the size and colour from these fields on
 * every checked change.
 */
package com.prirorix.app.ui.view.verticaltab;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Title of a QTabView: text, sizes (sp) and colours for the selected and the normal state.
 */
public class TabTextConfig {

    final String text;
    final int textSize;
    /**
     * -1 by default; any value not above 0 means the normal size is also used when selected.
     */
    final int textSizeSelected;
    final boolean selected;
    final int textStyle;
    final int textColorSelected;
    final int textColorNormal;

    private TabTextConfig(Builder builder) {
        text = builder.text;
        textSize = builder.textSize;
        textSizeSelected = builder.textSizeSelected;
        selected = builder.selected;
        textStyle = builder.textStyle;
        textColorSelected = builder.textColorSelected;
        textColorNormal = builder.textColorNormal;
    }

    public static class Builder {
        /**
         * Text defaults to empty and size to 14sp, black when selected and grey otherwise.
         */
        private String text = "";
        private int textSize = 14;
        private int textSizeSelected = -1;
        private boolean selected;
        private int textStyle = Typeface.NORMAL;
        private int textColorSelected = Color.BLACK;
        private int textColorNormal = Color.GRAY;

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * In sp, for the normal state (and the selected one unless setTextSizeSelected is given).
         */
        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /**
         * In sp; only a value above 0 takes effect. For example, 16 makes the checked title 16sp
         * while the normal one keeps setTextSize.
         */
        public Builder setTextSizeSelected(int textSizeSelected) {
            this.textSizeSelected = textSizeSelected;
            return this;
        }

        /**
         * The title view is put in the selected state, so a title too long for the tab scrolls.
         */
        public Builder setSelected(boolean selected) {
            this.selected = selected;
            return this;
        }

        /**
         * A Typeface style, e.g. Typeface.BOLD.
         */
        public Builder setTextStyle(int textStyle) {
            this.textStyle = textStyle;
            return this;
        }

        /**
         * The selected colour comes first, then the normal one.
         */
        public Builder setTextColor(int colorSelected, int colorNormal) {
            this.textColorSelected = colorSelected;
            this.textColorNormal = colorNormal;
            return this;
        }

        /**
         * Each call makes a new config from the current values, so one builder can yield several
         * titles by changing the text between builds.
         */
        public TabTextConfig build() {
            return new TabTextConfig(this);
        }
    }
}
