// Stand-in for GuideView (com.binioter:guideview), which no registry serves: only the members this app calls.
package com.blog.www.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A mask over the activity's content with a hole around the target and the components beside
 * it. A tap anywhere dismisses it.
 */
public class Guide {

    private final GuideBuilder builder;
    private MaskView maskView;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        if (maskView != null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        maskView = new MaskView(activity);
        content.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Any tap on the mask dismisses it, with no builder setting consulted. GuideView lets
        // GuideBuilder.setAutoDismiss turn that off.
        maskView.setOnClickListener(v -> dismiss());
        if (builder.onVisibilityChangedListener != null) {
            builder.onVisibilityChangedListener.onShown();
        }
    }

    public void dismiss() {
        if (maskView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) maskView.getParent();
        if (parent != null) {
            parent.removeView(maskView);
        }
        maskView = null;
        if (builder.onVisibilityChangedListener != null) {
            builder.onVisibilityChangedListener.onDismiss();
        }
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private final class MaskView extends FrameLayout {

        private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF hole = new RectF();

        MaskView(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            maskPaint.setColor(Color.argb(builder.alpha, 0, 0, 0));
            holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            LayoutInflater inflater = LayoutInflater.from(context);
            for (Component component : builder.components) {
                View view = component.getView(inflater);
                if (view != null) {
                    view.setTag(component);
                    addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }

        /**
         * The target's bounds in this view, grown by the padding.
         */
        private void updateHole() {
            hole.setEmpty();
            View target = builder.targetView;
            if (target == null || target.getWidth() == 0) {
                return;
            }
            int[] mine = new int[2];
            int[] its = new int[2];
            getLocationInWindow(mine);
            target.getLocationInWindow(its);
            int padding = dp(getContext(), builder.highTargetPadding);
            hole.set(its[0] - mine[0] - padding, its[1] - mine[1] - padding,
                    its[0] - mine[0] + target.getWidth() + padding, its[1] - mine[1] + target.getHeight() + padding);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            updateHole();
            Rect h = new Rect();
            hole.round(h);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Component c = (Component) child.getTag();
                int w = child.getMeasuredWidth();
                int ht = child.getMeasuredHeight();
                int x;
                int y;
                switch (c.getAnchor()) {
                    case Component.ANCHOR_LEFT:
                        x = h.left - w;
                        y = fit(c.getFitPosition(), h.top, h.bottom, ht);
                        break;
                    case Component.ANCHOR_RIGHT:
                        x = h.right;
                        y = fit(c.getFitPosition(), h.top, h.bottom, ht);
                        break;
                    case Component.ANCHOR_TOP:
                        x = fit(c.getFitPosition(), h.left, h.right, w);
                        y = h.top - ht;
                        break;
                    case Component.ANCHOR_OVER:
                        x = fit(c.getFitPosition(), h.left, h.right, w);
                        y = fit(c.getFitPosition(), h.top, h.bottom, ht);
                        break;
                    case Component.ANCHOR_BOTTOM:
                    default:
                        x = fit(c.getFitPosition(), h.left, h.right, w);
                        y = h.bottom;
                        break;
                }
                x += dp(getContext(), c.getXOffset());
                y += dp(getContext(), c.getYOffset());
                child.layout(x, y, x + w, y + ht);
            }
        }

        private int fit(int fitPosition, int start, int end, int size) {
            if (fitPosition == Component.FIT_END) {
                return end - size;
            }
            if (fitPosition == Component.FIT_CENTER) {
                return (start + end - size) / 2;
            }
            return start;
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
            if (!hole.isEmpty()) {
                if (builder.highTargetGraphStyle == Component.CIRCLE) {
                    canvas.drawCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2, holePaint);
                } else {
                    // The corner radius is fixed at 4dp here. In GuideView it comes from
                    // GuideBuilder.setHighTargetCorner.
                    float corner = dp(getContext(), 4);
                    canvas.drawRoundRect(hole, corner, corner, holePaint);
                }
            }
            super.dispatchDraw(canvas);
        }
    }
}
