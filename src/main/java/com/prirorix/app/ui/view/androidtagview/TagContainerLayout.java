/*
 * Flow layout for string tags. setTags builds one TagView per string and routes clicks and long
 * clicks, with the tag's index, to the listener. onMeasure and onLayout walk the visible children
 * with the same wrapping rule, so the measured height matches what is placed. With maxLines set,
 * measuring stops at the limit, and layout collapses the remaining tags to empty bounds.
 */
package com.prirorix.app.ui.view.androidtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Lays out text tags left to right, wrapping into lines. With setMaxLines(n) only the first n
 * lines are shown (-1: all of them).
 */
public class TagContainerLayout extends ViewGroup {

    private final int horizontalSpacing;
    private final int verticalSpacing;
    private int maxLines = -1;
    private TagView.OnTagClickListener onTagClickListener;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Spacing is 8 dp converted to px, e.g. 24 px at density 3.
        horizontalSpacing = dp(8);
        verticalSpacing = dp(8);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Replaces the tags; a null list empties the layout.
     */
    public void setTags(List<String> tags) {
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            // Copied into a final local so each lambda reports its own index.
            final int position = i;
            final TagView tagView = new TagView(getContext(), tags.get(i));
            tagView.setOnClickListener(v -> {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(position, tagView.getTagText());
                }
            });
            tagView.setOnLongClickListener(v -> {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagLongClick(position, tagView.getTagText());
                }
                // A long click is always consumed, even without a listener.
                return true;
            });
            addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    public void setOnTagClickListener(TagView.OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width there is no wrapping limit, so every tag goes on one line.
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lines = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int maxLineWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Measuring AT_MOST the line width caps a tag wider than one line at that width.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, available), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A new line starts at the first child, or when the line is not empty and adding
            // spacing plus this tag overflows. Example with 300 available and 8 spacing: 120 and
            // 100 share a line (228), then 90 would reach 326 and wraps.
            if (lines == 0 || (lineWidth > 0 && lineWidth + horizontalSpacing + w > available)) {
                if (maxLines >= 0 && lines + 1 > maxLines) {
                    // Stops before opening line maxLines + 1; with maxLines 0 no line is counted
                    // and the height is just the padding.
                    break;
                }
                if (lines > 0) {
                    height += lineHeight + verticalSpacing;
                }
                lines++;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += horizontalSpacing + w;
                lineHeight = Math.max(lineHeight, h);
            }
            maxLineWidth = Math.max(maxLineWidth, lineWidth);
        }
        if (lines > 0) {
            height += lineHeight;
        }
        // EXACTLY uses the given width; AT_MOST shrinks to the widest line plus padding but not
        // past the limit; UNSPECIFIED takes the content width.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(maxLineWidth + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lines = 0;
        int lineHeight = 0;
        boolean hiding = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x already carries the spacing after the previous tag, so x + w beyond the edge is
            // the same overflow test as in onMeasure.
            if (!hiding && (lines == 0 || (x > getPaddingLeft() && x + w > getPaddingLeft() + available))) {
                if (lines > 0) {
                    y += lineHeight + verticalSpacing;
                    x = getPaddingLeft();
                }
                lines++;
                lineHeight = 0;
                // Once set, hiding stays true because the wrap test above is skipped, so every
                // later tag is collapsed too.
                hiding = maxLines >= 0 && lines > maxLines;
            }
            if (hiding) {
                // Tags past the last allowed line take no space and are not drawn.
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(x, y, x + w, y + h);
            x += w + horizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
