/*
 * Disposes an RxJava Disposable only when non-null and not already disposed.
 */
package com.prirorix.app.utils;

import io.reactivex.disposables.Disposable;

public final class DisposeUtil {

    public static void disposeSafely(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

}
