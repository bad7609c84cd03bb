/*
 * Returns whatever the loader returns, or rethrows its exception. In both cases the finally block
 * restores the saved thread policy, so later disk reads on this thread are checked again.
 */
package app.util;

import android.content.SharedPreferences;
import android.os.StrictMode;

import java.util.concurrent.Callable;

/**
 * Runs a loader that reads from disk on the calling thread, with StrictMode's disk-read check
 * lifted for just that call.
 */
public final class LazyLoader {

    public static SharedPreferences load(Callable<SharedPreferences> loader) throws Exception {
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
        try {
            return loader.call();
        } finally {
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }
}
