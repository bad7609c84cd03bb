/*
 * Picks the crop aspect ratio for the image picker; the options are ignored and the result is
 * always 1:1.
 */
package com.prirorix.app.utils;

public final class AspectRatioHelper {

    public static ImagePickerUtils.AspectRatio getRatio(ImagePickerUtils.PickerConfig options) {
        return ImagePickerUtils.AspectRatio.RATIO_1_1;
    }

}
