/*
 * Base item decoration for dividers between RecyclerView items. The constructor picks a colour
 * line when the builder set a colour, and otherwise the theme's listDivider drawable.
 * getItemOffsets reserves space through the subclass's setItemOffsets, and onDraw paints inside
 * the subclass's getDividerBounds. Both act only for positions that hasDivider accepts. Subclasses
 * extend BaseBuilder to gather colour, size and showLastDivider, which the constructor copies.
 */
package com.prirorix.app.ui.recyclerviewflexibledivider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the horizontal and vertical divider decorations: decides which items get a divider
 * (every item but the last, unless showLastDivider), asks the subclass for the gap to reserve
 * and the bounds to draw in, and draws either a drawable (default: the theme's listDivider) or a
 * line of the given colour and size.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Line width and gap in px for a colour divider built without a size.
     */
    private static final int DEFAULT_SIZE = 2;
    /**
     * Single-entry attribute list, so index 0 in the TypedArray is listDivider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    protected enum DividerType {
        DRAWABLE, COLOR
    }

    protected DividerType dividerType;
    protected ColorProvider colorProvider;
    protected DrawableProvider drawableProvider;
    protected SizeProvider sizeProvider;
    protected boolean showLastDivider;
    private final Paint paint = new Paint();

    /**
     * Colour wins over drawable: setting a colour switches the whole decoration to lines. In
     * drawable mode sizeProvider stays whatever the builder set, possibly null.
     */
    protected FlexibleDividerDecoration(BaseBuilder builder) {
        showLastDivider = builder.showLastDivider;
        if (builder.colorProvider != null) {
            dividerType = DividerType.COLOR;
            colorProvider = builder.colorProvider;
            sizeProvider = builder.sizeProvider;
            if (sizeProvider == null) {
                sizeProvider = new SizeProvider() {
                    @Override
                    public int getDividerSize(int position, RecyclerView parent) {
                        return DEFAULT_SIZE;
                    }
                };
            }
        } else {
            dividerType = DividerType.DRAWABLE;
            // The theme drawable is read once here, and the same instance is returned for every
            // position.
            TypedArray a = builder.context.obtainStyledAttributes(ATTRS);
            final Drawable divider = a.getDrawable(0);
            a.recycle();
            drawableProvider = new DrawableProvider() {
                @Override
                public Drawable getDrawable(int position, RecyclerView parent) {
                    return divider;
                }
            };
            sizeProvider = builder.sizeProvider;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without an adapter the item count is unknown, so nothing is drawn.
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int itemCount = adapter.getItemCount();
        // Only attached child views are visited, so off-screen items cost nothing.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // NO_POSITION marks a child with no adapter position, such as one being removed; it
            // gets no divider.
            if (position == RecyclerView.NO_POSITION || !hasDivider(position, itemCount)) {
                continue;
            }
            Rect bounds = getDividerBounds(position, parent, child);
            if (dividerType == DividerType.DRAWABLE) {
                Drawable drawable = drawableProvider.getDrawable(position, parent);
                // A theme without listDivider yields null here, and nothing is drawn then.
                if (drawable != null) {
                    drawable.setBounds(bounds);
                    drawable.draw(c);
                }
            } else {
                paint.setColor(colorProvider.getDividerColor(position, parent));
                // A colour divider is a line from the bounds' top-left to bottom-right corner with
                // stroke width equal to the size, so the subclass's bounds decide whether it runs
                // across or down.
                paint.setStrokeWidth(sizeProvider.getDividerSize(position, parent));
                c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect rect, View v, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(v);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null
                || !hasDivider(position, adapter.getItemCount())) {
            // Items without a divider reserve no gap, so the last item sits flush unless
            // showLastDivider is set.
            rect.set(0, 0, 0, 0);
            return;
        }
        setItemOffsets(rect, position, parent);
    }

    private boolean hasDivider(int position, int itemCount) {
        // Example with 5 items: positions 0 to 3 get a divider and 4 does not; with
        // showLastDivider all five do.
        return showLastDivider || position < itemCount - 1;
    }

    /**
     * Only a LinearLayoutManager, or a subclass such as GridLayoutManager, can report reversal;
     * any other manager counts as not reversed.
     */
    protected boolean isReverseLayout(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        return layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getReverseLayout();
    }

    protected abstract Rect getDividerBounds(int position, RecyclerView parent, View child);

    protected abstract void setItemOffsets(Rect outRect, int position, RecyclerView parent);

    public interface ColorProvider {
        int getDividerColor(int position, RecyclerView parent);
    }

    public interface DrawableProvider {
        Drawable getDrawable(int position, RecyclerView parent);
    }

    public interface SizeProvider {
        int getDividerSize(int position, RecyclerView parent);
    }

    /**
     * T is the concrete builder type, so the chained setters return the subclass's builder through
     * an unchecked cast.
     */
    public static class BaseBuilder<T extends BaseBuilder> {

        protected Context context;
        private ColorProvider colorProvider;
        private SizeProvider sizeProvider;
        private boolean showLastDivider = false;

        public BaseBuilder(Context context) {
            this.context = context;
        }

        /**
         * Draws a line of this colour instead of the theme's divider drawable.
         */
        public T color(final int color) {
            // Calling color or size again replaces the provider; the last call wins.
            colorProvider = new ColorProvider() {
                @Override
                public int getDividerColor(int position, RecyclerView parent) {
                    return color;
                }
            };
            return (T) this;
        }

        /**
         * The gap kept after each item, in px; for a colour divider also the line width.
         */
        public T size(final int size) {
            sizeProvider = new SizeProvider() {
                @Override
                public int getDividerSize(int position, RecyclerView parent) {
                    return size;
                }
            };
            return (T) this;
        }

        /**
         * The last item gets a divider (and its gap) too.
         */
        public T showLastDivider() {
            showLastDivider = true;
            return (T) this;
        }

        /**
         * A drawable divider with no size set takes its drawable's own size, so the theme must
         * give one.
         */
        protected void checkBuilderParams() {
            // Only the drawable case without a size is checked; a colour divider always has a
            // size, defaulting to DEFAULT_SIZE.
            if (colorProvider == null && sizeProvider == null) {
                TypedArray a = context.obtainStyledAttributes(ATTRS);
                boolean hasDrawable = a.hasValue(0);
                a.recycle();
                if (!hasDrawable) {
                    throw new IllegalArgumentException("no size and no listDivider in the theme");
                }
            }
        }
    }
}
