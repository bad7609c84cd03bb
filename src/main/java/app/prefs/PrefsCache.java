/*
 * Caches one SharedPreferences in a static field, built on the first call by LazyLoader from a
 * PrefsLoader under a class-level lock; later calls ignore their context and return the cached
 * instance.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.LazyLoader;

public final class PrefsCache {

    private static SharedPreferences prefs;

    public static SharedPreferences getPrefs(Context context) throws Exception {
        synchronized (SharedPreferences.class) {
            if (prefs == null) {
                prefs = LazyLoader.load(new PrefsLoader(context));
            }
            return prefs;
        }
    }
}
