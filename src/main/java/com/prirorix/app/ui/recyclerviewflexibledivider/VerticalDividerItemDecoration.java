/*
 * Computes where vertical dividers go beside the items of a horizontal RecyclerView list and how
 * much space to reserve for them, using the sizeProvider, drawableProvider, dividerType and
 * reverse-layout check from FlexibleDividerDecoration. A Builder holds a MarginProvider along with
 * the base settings, runs checkBuilderParams, and passes itself to the constructor. setItemOffsets
 * reserves the gap for each item, and getDividerBounds places the divider inside it. Both take the
 * thickness from getDividerSize.
 */
package com.prirorix.app.ui.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An item decoration for RecyclerView which draws divider for items between as list by vertically.
 */
public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {

    /**
     * Per-position insets for the divider's top and bottom ends, taken from the builder. Unless
     * margin() was called, both insets are 0.
     */
    private MarginProvider marginProvider;

    protected VerticalDividerItemDecoration(Builder builder) {
        super(builder);

        this.marginProvider = builder.marginProvider;
    }

    /**
     * Uses sizeProvider when it is set, otherwise the drawable's intrinsic width. Throws a
     * RuntimeException when neither provider is set.
     */
    private int getDividerSize(int position, RecyclerView parent) {
        if (sizeProvider != null) {
            return sizeProvider.getDividerSize(position, parent);
        } else if (drawableProvider != null) {
            return drawableProvider.getDrawable(position, parent).getIntrinsicWidth();
        }

        throw new RuntimeException("failed to get size");
    }

    @Override
    protected Rect getDividerBounds(int position, RecyclerView parent, View child) {

        final Rect bounds = new Rect(0, 0, 0, 0);
        // Adding the child's translation makes the divider shift along with a translated child.
        final int transX = (int) ViewCompat.getTranslationX(child);
        final int transY = (int) ViewCompat.getTranslationY(child);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Top and bottom ends, for example: height 600, padding 10 on each side and margin 20 give
        // top = 10 + 20 = 30 and bottom = 600 - 10 - 20 = 570, each plus transY.
        bounds.top = parent.getPaddingTop() + marginProvider.getStartMargin(position, parent) + transY;
        bounds.bottom = parent.getHeight() - parent.getPaddingBottom() - marginProvider.getEndMargin(position, parent) + transY;

        final int dividerSize = getDividerSize(position, parent);
        final boolean isReverse = isReverseLayout(parent);
        // A DRAWABLE divider gets a rect dividerSize wide, placed just right of the child's right
        // margin. In a reversed layout it sits just left of the child's left margin, which is
        // where setItemOffsets reserved the gap.
        if (dividerType == DividerType.DRAWABLE) {
            if (isReverse) {
                bounds.right = child.getLeft() - params.leftMargin + transX;
                bounds.left = bounds.right - dividerSize;
            } else {
                bounds.left = child.getRight() + params.rightMargin + transX;
                bounds.right = bounds.left + dividerSize;
            }
        } else {
            // Any other type gets a zero-width rect on the middle line of the gap. For dividerSize
            // 4, middle is 2, so the line is 2 px past the child's margin.
            int middle = dividerSize / 2;
            if (isReverse) {
                bounds.left = child.getLeft() - params.leftMargin - middle + transX;
            } else {
                bounds.left = child.getRight() + params.rightMargin + middle + transX;
            }
            // left equals right, so only the horizontal position is carried.
            bounds.right = bounds.left;
        }
        return bounds;
    }

    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        // Reserves dividerSize right of each item, or left of it when reversed.
        final boolean isReverse = isReverseLayout(parent);
        // Uses the same size as getDividerBounds, so each gap matches its divider.
        final int dividerSize = getDividerSize(position, parent);
        if (isReverse) {
            outRect.set(dividerSize, 0, 0, 0);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    /**
     * Collects the margin setting on top of the BaseBuilder options. build() checks the parameters
     * before creating the decoration.
     */
    public static class Builder extends BaseBuilder<Builder> {

        private MarginProvider marginProvider = new MarginProvider() {
            @Override
            public int getEndMargin(int position, RecyclerView parent) {
                return 0;
            }

            @Override
            public int getStartMargin(int position, RecyclerView parent) {
                return 0;
            }
        };

        public Builder(Context context) {
            super(context);
        }

        /**
         * The same margin, in px, at both ends (top and bottom) of every divider.
         */
        public Builder margin(final int margin) {
            // Each call replaces the previous provider, so the last margin given wins.
            marginProvider = new MarginProvider() {
                @Override
                public int getEndMargin(int position, RecyclerView parent) {
                    return margin;
                }

                @Override
                public int getStartMargin(int position, RecyclerView parent) {
                    return margin;
                }
            };
            return this;
        }

        public VerticalDividerItemDecoration build() {
            checkBuilderParams();
            return new VerticalDividerItemDecoration(this);
        }
    }

    /**
     * interface for providing margin between divider
     */
    public interface MarginProvider {

        /**
         * @param position of item in adapter which has divider at end side
         * @param parent   RecyclerView
         */
        int getEndMargin(int position, RecyclerView parent);

        /**
         * @param position of item in adapter which has divider at start side
         * @param parent   RecyclerView
         */
        int getStartMargin(int position, RecyclerView parent);
    }
}
