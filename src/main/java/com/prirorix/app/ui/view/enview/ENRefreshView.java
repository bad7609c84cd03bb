/*
 * Draws a white 4dp round-capped arc inside the largest centred square of the padded area.
 * startRefresh runs an endless linear animator whose value, kept in fraction, both turns the arc
 * and changes its length, and each update calls invalidate. stopRefresh cancels the animator,
 * drops it and resets fraction. onDraw tells the two states apart only by whether animator is
 * null.
 */
package com.prirorix.app.ui.view.enview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A refresh mark: a round arrow-less arc that turns round and round, growing and shrinking,
 * between startRefresh() and stopRefresh(); at rest it shows a still three-quarter circle.
 */
public class ENRefreshView extends View {

    private static final long CYCLE_MS = 1200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    private float fraction;

    public ENRefreshView(Context context) {
        this(context, null);
    }

    public ENRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
    }

    public void startRefresh() {
        // A second start while running keeps the current animator instead of adding another
        // listener.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(CYCLE_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopRefresh() {
        if (animator != null) {
            animator.cancel();
            // Clearing the reference is what sends onDraw back to the still arc.
            animator = null;
        }
        fraction = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator repeats forever, so it is ended here when the view leaves the window.
        stopRefresh();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the stroke inside the square. For a 100x60 view with
        // no padding, size is 60, left is 20 and top is 0.
        float inset = paint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        oval.set(left + inset, top + inset, left + size - inset, top + size - inset);
        if (animator == null) {
            // Android measures angles clockwise from three o'clock, so -90 starts the arc at the
            // top.
            canvas.drawArc(oval, -90f, 270f, false, paint);
            return;
        }
        // The sweep grows from 30 to 270 degrees and back once per turn.
        float sweep = 30f + 240f * (float) Math.sin(Math.PI * fraction);
        // One full turn per 1200 ms cycle: at fraction 0.5 the start is at 90 degrees and the
        // sweep is 30 + 240 × sin(π/2) = 270.
        canvas.drawArc(oval, 360f * fraction - 90f, sweep, false, paint);
    }
}
