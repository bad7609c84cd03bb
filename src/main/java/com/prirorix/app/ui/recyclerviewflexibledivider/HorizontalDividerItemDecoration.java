/*
 * Computes where horizontal dividers go under the items of a vertical RecyclerView list and how
 * much space to reserve for them, using the sizeProvider, drawableProvider, dividerType and
 * reverse-layout check from FlexibleDividerDecoration. A Builder holds a MarginProvider along with
 * the base settings, runs checkBuilderParams, and passes itself to the constructor. setItemOffsets
 * reserves the gap for each item, and getDividerBounds places the divider inside that gap. Both
 * take the thickness from getDividerSize, so the drawn divider matches the reserved space.
 */
package com.prirorix.app.ui.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An item decoration for RecyclerView which draws divider for items between as list by horizontally.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    /**
     * Per-position insets for the divider's left and right ends, taken from the builder. Unless
     * margin() was called, both insets are 0.
     */
    private MarginProvider marginProvider;

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);

        this.marginProvider = builder.marginProvider;
    }

    /**
     * Uses sizeProvider when it is set, otherwise the drawable's intrinsic height, so a drawable 2
     * px tall gives 2. Throws a RuntimeException when neither provider is set.
     */
    private int getDividerSize(int position, RecyclerView parent) {
        if (sizeProvider != null) {
            return sizeProvider.getDividerSize(position, parent);
        } else if (drawableProvider != null) {
            return drawableProvider.getDrawable(position, parent).getIntrinsicHeight();
        }

        throw new RuntimeException("failed to get size");
    }

    @Override
    protected Rect getDividerBounds(int position, RecyclerView parent, View child) {

        final Rect bounds = new Rect(0, 0, 0, 0);
        // Adding the child's translation makes the divider shift along with a translated child
        // instead of staying at its laid-out place.
        final int transX = (int) ViewCompat.getTranslationX(child);
        final int transY = (int) ViewCompat.getTranslationY(child);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                child.getLayoutParams();
        // Left and right ends, for example: width 1080, padding 16 on each side and margin 24 give
        // left = 16 + 24 = 40 and right = 1080 - 16 - 24 = 1040, each plus transX.
        bounds.left = parent.getPaddingLeft()
                + marginProvider.getStartMargin(position, parent)
                + transX;
        bounds.right = parent.getWidth() - parent.getPaddingRight()
                - marginProvider.getEndMargin(position, parent)
                + transX;

        final int dividerSize = getDividerSize(position, parent);
        final boolean isReverse = isReverseLayout(parent);
        // A DRAWABLE divider gets a rect dividerSize tall, placed just past the child's bottom
        // margin. In a reversed layout it sits just before the child's top margin, which is where
        // setItemOffsets reserved the gap.
        if (dividerType == DividerType.DRAWABLE) {
            if (isReverse) {
                bounds.bottom = child.getTop() - params.topMargin + transY;
                bounds.top = bounds.bottom - dividerSize;
            } else {
                bounds.top = child.getBottom() + params.bottomMargin + transY;
                bounds.bottom = bounds.top + dividerSize;
            }
        } else {
            // Any other type gets a zero-height rect on the middle line of the gap. For
            // dividerSize 5, middle is 5 / 2 = 2 by integer division, so the line is 2 px past the
            // child's margin.
            int middle = dividerSize / 2;
            if (isReverse) {
                bounds.top = child.getTop() - params.topMargin - middle + transY;
            } else {
                bounds.top = child.getBottom() + params.bottomMargin + middle + transY;
            }
            // top equals bottom, so only the vertical position is carried.
            bounds.bottom = bounds.top;
        }
        return bounds;
    }

    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        // Reserves dividerSize below each item, or above it when reversed.
        final boolean isReverse = isReverseLayout(parent);
        // Uses the same per-position size as getDividerBounds, so each item's gap is exactly as
        // thick as its divider.
        final int dividerSize = getDividerSize(position, parent);
        if (isReverse) {
            outRect.set(0, dividerSize, 0, 0);
        } else {
            outRect.set(0, 0, 0, dividerSize);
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
         * The same margin, in px, at both ends (left and right) of every divider.
         */
        public Builder margin(final int margin) {
            // Each call replaces the previous provider, so the last margin given applies to both
            // ends of every divider.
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

        public HorizontalDividerItemDecoration build() {
            checkBuilderParams();
            return new HorizontalDividerItemDecoration(this);
        }

    }

    /**
     * interface for providing margin between divider
     */
    public interface MarginProvider {


        /**
         * @param position      of item in adapter which has divider at end side
         * @param parent        RecyclerView
         */
        int getEndMargin(int position, RecyclerView parent);

        /**
         * @param position      of item in adapter which has divider at start side
         * @param parent        RecyclerView
         */
        int getStartMargin(int position, RecyclerView parent);
    }
}
