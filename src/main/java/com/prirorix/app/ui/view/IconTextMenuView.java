/*
 * A vertical menu item with an icon, a label and a card background, all set from styled attributes
 * when the view is built. init inflates the child layout and reads every attribute into locals
 * before recycling the array. It then binds the views and applies the values. The public setters
 * change the icon, tint, text or size afterwards.
 */
package com.prirorix.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirorix.app.R;

public class IconTextMenuView extends LinearLayout {
    @BindView(R.id.card_view) CardView cardView;
    @BindView(R.id.icon) ImageView menuIV;
    @BindView(R.id.text) TextView menuTV;

    public IconTextMenuView(Context context) {
        this(context, null);
    }

    public IconTextMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconTextMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(getContext(), 2131558690, this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconTextMenuView, defStyleAttr, 0);
        // Without a background or text color attribute, the colors fall back to app color
        // resources.
        int bgColor = a.getColor(0, context.getResources().getColor(2131099742));
        int textColor = a.getColor(3, context.getResources().getColor(2131099731));
        String text = a.getString(2);
        // Gives 0 when no icon attribute is set.
        int imageRef = a.getResourceId(1, 0);
        float textSize = a.getDimension(4, getResources().getDimension(2131165428));
        // All values have already been copied out, so recycling here is safe even though the views
        // are bound afterwards.
        a.recycle();

        // Binding follows inflate so that card_view, icon and text can be found under this view.
        ButterKnife.bind(this);
        cardView.setCardBackgroundColor(bgColor);
        menuTV.setText(text);
        // getDimension returns pixels, so the size is applied as px to avoid scaling it twice.
        menuTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        menuTV.setTextColor(textColor);
        menuIV.setImageResource(imageRef);
    }

    public void setIconColorFilter(int colorFilter) {
        menuIV.setColorFilter(colorFilter);
    }

    public void setImageDrawable(Drawable drawable) {
        menuIV.setImageDrawable(drawable);
    }

    public void setText(CharSequence text) {
        menuTV.setText(text);
    }

    public void setTextSize(float size) {
        menuTV.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, getResources().getDisplayMetrics()));
    }
}
