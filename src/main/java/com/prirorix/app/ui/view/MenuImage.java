/*
 * An image that switches between a chosen and a released icon and can act as one member of a
 * radio-style group. Clicking an unselected image calls choose, which shows the chosen icon and
 * releases every image given to setConnectedMenus; clicking a selected one does nothing. Links are
 * per instance and one-way, so each member must be given all the others for only one to stay
 * chosen.
 */
package com.prirorix.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.prirorix.app.R;

public class MenuImage extends ImageView {
  private boolean selected;
  private Drawable letGoIcon;
  private Drawable chosenIcon;
  private MenuImage[] connectedMenus;
  /**
   * Field initializers run before the constructor body, so the listener already exists when init
   * registers it.
   */
  private OnClickListener clickListener = (v) -> onClick(v);

  public MenuImage(Context context) {
    super(context);
    init(null);
  }

  public MenuImage(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public MenuImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }

  private void init(@Nullable AttributeSet attrs) {
    setOnClickListener(clickListener);
    // Without attributes both icons stay null and no image is set; the color filter setters need
    // these drawables to be present.
    if (attrs != null) {
      TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
        R.styleable.MenuImage, 0, 0);
      selected =
        typedArray.getBoolean(0, false);
      letGoIcon = typedArray.getDrawable(2);
      chosenIcon = typedArray.getDrawable(1);
      setImageDrawable(selected ? chosenIcon : letGoIcon);
      typedArray.recycle();
    }
  }

  private void onClick(View v) {
    if (!selected) {
      choose();
    }
  }

  public void setChosenIconColorFilter(int color) {
    // The filter is applied to the drawable object itself, so it also shows the next time that
    // drawable is displayed.
    chosenIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
  }

  public void setConnectedMenus(MenuImage... connectedMenus){
    this.connectedMenus = connectedMenus;
  }

  public void setLetGoIconColorFilter(int color) {
    letGoIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
  }

  public void choose(){
    selected = true;
    setImageDrawable(chosenIcon);
    // A null group means choose only updates this image; including this image in its own group
    // would release it right after choosing.
    if (connectedMenus != null) {
      for (MenuImage menuImage : connectedMenus)
        menuImage.release();
    }
  }

  public void release() {
    selected = false;
    setImageDrawable(letGoIcon);
  }
}
