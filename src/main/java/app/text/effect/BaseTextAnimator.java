/*
 * Base for animated text effects on an HTextView. Calling init captures the current text, sets
 * progress to 1 and registers a one-shot layout listener that records size, text size and the
 * first line's start offset before calling the subclass's startAnimation. Per-character widths of
 * the old and new text are measured into two lists that subclasses read while drawing. Subclasses
 * implement drawText, which draw forwards to, and setProgress stores the fraction and invalidates
 * the view so it redraws.
 */
package app.text.effect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;

import com.hanks.htextview.base.HTextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTextAnimator {

    protected List<Float> oldCharWidths = new ArrayList<>();
    protected List<Float> newCharWidths = new ArrayList<>();
    protected HTextView view;
    protected TextPaint paint;
    protected TextPaint measurePaint;
    protected CharSequence text;
    protected CharSequence newText;
    protected float progress;
    protected float textSize;
    protected int height;
    protected int width;
    protected float offset = 0;

    public void init(HTextView hTextView, AttributeSet attrs, int defStyle) {
        this.view = hTextView;
        newText = "";
        text = hTextView.getText();
        // Starts at 1, the end of the 0-to-1 progress range that interpolate blends over.
        progress = 1;

        measurePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Built from measurePaint, so it starts with the same anti-alias flag.
        paint = new TextPaint(measurePaint);

        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first means the measurements and startAnimation
                        // run only on the first layout pass.
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        textSize = view.getTextSize();
                        width = view.getWidth();
                        height = view.getHeight();
                        offset = 0;
                        try {
                            int textViewDirection = ViewCompat.getLayoutDirection(view);
                            offset = textViewDirection == 0 ? view.getLayout().getLineLeft(0) : view
                                    .getLayout().getLineRight(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs only after width, height, textSize and offset have been set above,
                        // so subclasses can rely on them.
                        startAnimation();
                    }
                });

        // Runs at once during init, before any layout, using the view's current text size, color
        // and typeface.
        calculateCharWidths();
    }

    private void calculateCharWidths() {
        textSize = view.getTextSize();
        measurePaint.setTextSize(textSize);
        measurePaint.setColor(view.getCurrentTextColor());
        measurePaint.setTypeface(view.getTypeface());
        oldCharWidths.clear();

        // Each entry is one character measured alone, so index i lines up with text.charAt(i).
        for (int i = 0; i < text.length(); i++) {
            oldCharWidths.add(measurePaint.measureText(String.valueOf(text.charAt(i))));
        }

        paint.setTextSize(textSize);
        paint.setColor(view.getCurrentTextColor());
        paint.setTypeface(view.getTypeface());
        newCharWidths.clear();

        // After init newText is empty, so this list ends up empty.
        for (int i = 0; i < newText.length(); i++) {
            newCharWidths.add(paint.measureText(String.valueOf(newText.charAt(i))));
        }
    }

    protected abstract void startAnimation();

    public void setAnimationListener(TextAnimationCallback listener) {

    }

    protected abstract void drawText(Canvas canvas);

    public void draw(Canvas canvas) {
        drawText(canvas);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // Invalidating asks the view to redraw so the new fraction takes effect.
        view.invalidate();
    }
}
