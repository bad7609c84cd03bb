/*
 * Static helpers reading the system Resources display metrics for screen size and dp-to-pixel
 * conversion.
 */
package app.text.effect;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DisplayUtils {

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(float dp) {
        DisplayMetrics metrics = getDisplayMetrics();
        // Scales by density and rounds to nearest: 10 dp at density 2.75 gives 27.5, which rounds
        // to 28.
        return Math.round(dp * metrics.density);
    }

    public static DisplayMetrics getDisplayMetrics() {
        Resources res = Resources.getSystem();
        return res.getDisplayMetrics();
    }
}
