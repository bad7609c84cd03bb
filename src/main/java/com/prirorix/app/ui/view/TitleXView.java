/*
 * A vertical LinearLayout that inflates a tab layout into itself from every constructor and then
 * gives itself a fixed id, so every instance carries the same id. All of its content comes from
 * the inflated children.
 */
package com.prirorix.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.prirorix.app.R;

public class TitleXView extends LinearLayout {

  public TitleXView(Context context) {
    super(context);
    init();
  }

  public TitleXView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public TitleXView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    inflate(getContext(), R.layout.item_channel_tab, this);
    setOrientation(VERTICAL);
    setId(R.id.tab_root);
  }
}
