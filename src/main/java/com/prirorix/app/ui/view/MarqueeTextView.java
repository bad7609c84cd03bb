/*
 * A TextView that reports itself as focused whenever it is attached to a window, using a flag set
 * in onAttachedToWindow and cleared in onDetachedFromWindow. TextView's marquee scrolling depends
 * on focus or selection, so this lets setMarquee(true) scroll long text without real input focus.
 * setMarquee(false) truncates with an end ellipsis instead.
 */
package com.prirorix.app.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class MarqueeTextView extends TextView {
    private boolean focused = false;

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return focused;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        focused = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        focused = false;
    }

    public void setMarquee(boolean isMarquee) {
        setEllipsize(isMarquee ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
    }
}
