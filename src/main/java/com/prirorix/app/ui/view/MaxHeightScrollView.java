/*
 * A ScrollView whose height can be capped from a layout attribute. The cap is read once at
 * construction from the first entry of the view's styleable. If there is no attribute set, or the
 * attribute is absent, it stays MATCH_PARENT, which serves as the "no cap" marker. onMeasure then
 * swaps the parent's height spec for an AT_MOST spec of the cap.
 */
package com.prirorix.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirorix.app.R;

public class MaxHeightScrollView extends ScrollView{
  private int maxHeight = ViewGroup.LayoutParams.MATCH_PARENT;

  public MaxHeightScrollView(@NonNull Context context) {
    // This constructor has no attributes, so the cap stays unset and the view measures like a
    // plain ScrollView.
    super(context);
  }

  public MaxHeightScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
  }

  public MaxHeightScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readAttributes(context, attrs);
  }

  private void readAttributes(Context context, AttributeSet attrs){
    if (attrs!=null) {
      TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
      maxHeight = attributes.getDimensionPixelSize(0,
        ViewGroup.LayoutParams.MATCH_PARENT);
      // Recycling returns the TypedArray to the system pool; it must not be read after this.
      attributes.recycle();
    }
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int heightSpec = heightMeasureSpec;
    if(maxHeight!= ViewGroup.LayoutParams.MATCH_PARENT){
      // The parent's own height limit is discarded here. With maxHeight 200px, the view is
      // measured AT_MOST 200 even when the parent offered EXACTLY 100 or UNSPECIFIED, so content
      // shorter than 200px shrinks the view and longer content scrolls.
      heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
    }
    super.onMeasure(widthMeasureSpec, heightSpec);
  }
}
