/*
 * Runs each submitted task on the thread of the Looper given at construction, by posting it to a
 * Handler bound to that Looper.
 */
package app.util.executor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;


public class MainThreadExecutor implements Executor {
    private final Handler mainHandler;

    public MainThreadExecutor(@NonNull Looper looper) {
        this.mainHandler =new Handler(looper);
    }

    @Override
    public final void execute(@NonNull Runnable runnable) {
        // Returns at once; tasks run later in posting order.
        this.mainHandler.post(runnable);
    }
}
