package com.prirorix.app.utils;

import disposable.ViewUtils;

public final class DisposeUtil {

    /**
     * Ignores null and already disposed objects, so repeated calls do nothing.
     */
    public static void disposeSafely(ViewUtils disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

}
