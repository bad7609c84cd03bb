/*
 * Builds a single styled tag: the constructor sets the text, a one-line ellipsized layout, 13sp
 * dark text, padding and a light rounded background with a thin border, and keeps the text for
 * getTagText. The nested listener interface declares tap, long-press and cross callbacks keyed by
 * position.
 */
package com.prirorix.app.ui.view.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One rounded tag of a TagContainerLayout. A tap or a long press reports the tag's position and
 * text to the container's OnTagClickListener.
 */
public class TagView extends AppCompatTextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    private final String text;

    public TagView(Context context, String text) {
        super(context);
        this.text = text;
        setText(text);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setTextColor(Color.parseColor("#333333"));
        int horizontal = dp(12);
        int vertical = dp(6);
        setPadding(horizontal, vertical, horizontal, vertical);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F2F2F2"));
        // dp(0.5f) truncates to 0 on screens below density 2, so the border is held at one pixel
        // at least.
        background.setStroke(Math.max(1, dp(0.5f)), Color.parseColor("#E0E0E0"));
        background.setCornerRadius(dp(15));
        setBackground(background);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Returns the text given to the constructor, even if setText later changes what is shown.
     */
    public String getTagText() {
        return text;
    }
}
