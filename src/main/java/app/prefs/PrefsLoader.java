/*
 * Callable that opens a private SharedPreferences file under a fixed name from the context
 * captured at construction, for deferred loading.
 */
package app.prefs;

import android.content.Context;

import java.util.concurrent.Callable;

final class PrefsLoader implements Callable {

    final Context context;

    PrefsLoader(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final Object call() {
        return context.getSharedPreferences("google_sdk_flags", Context.MODE_PRIVATE);
    }
}
