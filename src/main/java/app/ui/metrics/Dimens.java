/*
 * Global layout metrics filled in by init; until it runs, all three fields hold zero.
 */
package app.ui.metrics;

import android.content.Context;
import android.util.TypedValue;

public class Dimens {
  public static int columnCount;
  public static float shadowRatio;
  public static int cornerRadius;

  public static void init(Context context) {
    columnCount = 4;
    shadowRatio = 0.05f;
    // At density 2.0, 15 dp gives 30 px; the int cast drops fractions.
    cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
  }
}
