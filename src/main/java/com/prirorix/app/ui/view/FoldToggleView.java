/*
 * A clickable row with a label and an arrow icon that switches between a collapsed and an expanded
 * state. init inflates the child layout, binds toggleTV and toggleIV, and reads optional styled
 * attributes for text size, the two labels and a tint. It then installs its own click handler.
 * Each click runs toggle, which turns the icon half a circle, swaps the label, flips expanded and
 * reports the new state to the listener. The view starts collapsed, showing the collapse label.
 */
package com.prirorix.app.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.prirorix.app.R;


public class FoldToggleView extends LinearLayout {

    @BindView(R.id.text) TextView toggleTV;
    @BindView(R.id.image) ImageView toggleIV;

    /**
     * False until the first click; true means the expand label is showing and the icon rests at
     * 180 degrees.
     */
    private boolean expanded;

    /**
     * Default labels are read from app resources when the view is constructed; styled attributes
     * or the setters can replace them.
     */
    private String expandText = Utils.getApp().getResources().getString(2131951913);
    private String collapseText = Utils.getApp().getResources().getString(2131951912);

    private final int animationDuration = 200;

    private OnToggleListener onToggleListener;

    public FoldToggleView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public FoldToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public FoldToggleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Converts 10dp to whole pixels for the display density, e.g. 25 px at a density of 2.5.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        inflate(context, 2131558686, this);
        // Binding has to follow inflate so that R.id.text and R.id.image exist under this view;
        // toggleTV and toggleIV stay null until then.
        ButterKnife.bind(this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FoldToggleView, defStyle, 0);
        // The size is read in pixels and the 14 default is converted by SizeUtils.sp2px, so
        // setTextSize applies it as px without scaling again.
        float textSize = a.getDimension(3, SizeUtils.sp2px(14.0F));
        String expand = a.getString(2);
        String collapse = a.getString(0);
        setTextSize(textSize);
        // An absent or empty attribute keeps the resource default label.
        if (!TextUtils.isEmpty(expand)) {
            setExpandText(expand);
        }
        if (!TextUtils.isEmpty(collapse)) {
            setCollapseText(collapse);
        }
        // The view always starts with the collapse label, which matches expanded being false.
        toggleTV.setText(collapseText);
        // -1 means no color was given, so a color whose int value is -1 (opaque white) is treated
        // as absent.
        int colorFilter = a.getColor(1, -1);
        if (colorFilter != -1) {
            setColorFilter(colorFilter);
        }
        a.recycle();
        // This sets the handler that drives toggling; a later setOnClickListener call on this view
        // replaces it, so callers should use setOnToggleListener to react to clicks.
        super.setOnClickListener(v -> toggle(v));
    }

    private void setTextSize(float textSize) {
        toggleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * The animation and label follow the old state before expanded flips, so the listener gets the
     * new state; e.g. the first click runs animateExpand and calls onToggle(true).
     */
    private void toggle(View v) {
        if (expanded) {
            animateCollapse();
            toggleTV.setText(collapseText);
        } else {
            animateExpand();
            toggleTV.setText(expandText);
        }
        expanded = !expanded;
        if (onToggleListener != null) {
            onToggleListener.onToggle(expanded);
        }
    }

    private void animateCollapse() {
        // Both animations set their start angle explicitly, so a click during a running animation
        // makes the icon jump to that start; 360 looks the same as 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(toggleIV, "rotation", 180f, 360f);
        animator.setDuration(animationDuration);
        animator.start();
    }

    private void animateExpand() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(toggleIV, "rotation", 0f, 180f);
        animator.setDuration(animationDuration);
        animator.start();
    }

    /**
     * Only the stored field changes; the visible label picks it up on the next toggle.
     */
    public void setCollapseText(String collapseText) {
        this.collapseText = collapseText;
    }

    /**
     * One color tints both the icon and the label text.
     */
    public void setColorFilter(int colorFilter) {
        toggleIV.setColorFilter(colorFilter);
        toggleTV.setTextColor(colorFilter);
    }

    public void setExpandText(String expandText) {
        this.expandText = expandText;
    }

    public void setOnToggleListener(OnToggleListener onToggleListener) {
        this.onToggleListener = onToggleListener;
    }

    public interface OnToggleListener {
        void onToggle(boolean expanded);
    }

    public void makeBold() {
        toggleTV.setTypeface(Typeface.DEFAULT_BOLD);
    }

}
