/*
 * A horizontal, centred LinearLayout that inflates its own layout, binds the tip TextView through
 * ButterKnife, and shows the tip string from its XML attributes. setTip changes the text later.
 */
package com.prirorix.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirorix.app.R;

/**
 * 底部提示栏
 */
public class BottomTipTextView extends LinearLayout {
    @BindView(2131362784)
    TextView tipTV;

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Reads the string at index 0 of the BottomTipTextView styleable. If that attribute is
        // absent, tip is null. The TypedArray is recycled before the view does anything else.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.BottomTipTextView, defStyleAttr, 0);
        String tip = t.getString(0);
        t.recycle();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // The layout must be inflated before bind, so tipTV can be found, and bind must run before
        // setTip, which dereferences tipTV.
        inflate(getContext(), R.layout.view_bottom_tip_textview, this);
        ButterKnife.bind(this);

        setTip(tip);
    }

    public void setTip(CharSequence tip) {
        tipTV.setText(tip);
    }

    /**
     * Both constructors take an AttributeSet, so this view has no Context-only constructor.
     */
    public BottomTipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public BottomTipTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }
}
