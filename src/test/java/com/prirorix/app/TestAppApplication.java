/*
 * Clears EventBus's static default bus by reflection, then runs the application's normal start-up.
 */
package com.prirorix.app;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The application the tests run (robolectric.properties). Every test of the JVM gets a new
 * application; the default EventBus that the one before installed, or that a thread still running
 * from the test before asked for, is dropped first, so that AppApplication can install its own, as
 * on a device where each process starts without one.
 */
public class TestAppApplication extends AppApplication {

    @Override
    public void onCreate() {
        try {
            Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
            defaultBus.setAccessible(true);
            // The null target is how reflection sets a static field, and with the field null,
            // EventBus.getDefault() builds a new bus on its next call.
            defaultBus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Only after the reset, so start-up meets no leftover bus.
        super.onCreate();
    }
}
