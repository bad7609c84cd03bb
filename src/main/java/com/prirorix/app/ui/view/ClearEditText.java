/*
 * EditText that shows a clear icon as its end compound drawable while it is focused and not empty.
 * updateClearIcon recomputes the icon after every text change and focus change. onTouchEvent
 * treats an ACTION_UP inside the icon's strip as a tap on it and calls clear. clear empties the
 * text, which hides the icon through the text watcher, then notifies the optional OnClearListener.
 */
package com.prirorix.app.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText with a "×" at its end while it holds text and has focus; tapping the "×" empties
 * the field and notifies the OnClearListener.
 */
public class ClearEditText extends AppCompatEditText {

    public interface OnClearListener {
        void onClear();
    }

    private Drawable clearDrawable;
    private OnClearListener onClearListener;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is a square 1.4 times the text size, e.g. 14 px text gives 19 px after
        // truncation.
        int size = (int) (getTextSize() * 1.4f);
        clearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // Guards any call that arrives before init has set the drawable.
        if (clearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Relative drawables are ordered start, top, end, bottom, so index 2 is the end slot; the
        // other three are passed through unchanged.
        Drawable end = hasFocus() && !isEmpty() ? clearDrawable : null;
        // Skips setCompoundDrawablesRelative when the end slot already holds the wanted drawable,
        // since every text change lands here.
        if (drawables[2] != end) {
            setCompoundDrawablesRelative(drawables[0], drawables[1], end, drawables[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        if (end != null && event.getAction() == MotionEvent.ACTION_UP) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            // The hit test uses the x coordinate only. Example LTR: width 500, right padding 20
            // and icon 19 give a hit for x from 461; in RTL the strip is the icon width after the
            // left padding.
            int iconStart = getWidth() - getPaddingRight() - end.getBounds().width();
            boolean onIcon = rtl ? x <= getPaddingLeft() + end.getBounds().width() : x >= iconStart;
            if (onIcon) {
                clear();
                // Consuming the event keeps super from handling this up event.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(getText());
    }

    /**
     * Empties the field and notifies the OnClearListener.
     */
    public void clear() {
        setText("");
        if (onClearListener != null) {
            onClearListener.onClear();
        }
    }

    public void setOnClearListener(OnClearListener onClearListener) {
        this.onClearListener = onClearListener;
    }
}
