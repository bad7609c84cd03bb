package com.prirorix.app.utils;

public final class AspectRatioHelper {

    /**
     * Ignores options and always returns 1:1.
     */
    public static ImagePicker.AspectRatio getRatio(ImagePicker.PickerConfig options) {
        return ImagePicker.AspectRatio.RATIO_1_1;
    }

}
