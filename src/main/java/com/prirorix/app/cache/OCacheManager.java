/*
 * Clears ObjectTimeBasedCache instances: either all those held in public fields of OCacheFactory,
 * found by reflection, or a given list of them.
 */
package com.prirorix.app.cache;

import com.prirorix.app.utils.LogUtils;

import java.lang.reflect.Field;

public class OCacheManager {
    public static void removeAll() {
        Field[] fields = OCacheFactory.class.getFields();

        for (Field field : fields) {
            // Only fields declared exactly as ObjectTimeBasedCache match. get(null) reads a static
            // field, and any failure is logged before the loop moves on to the next field.
            if (field.getType().equals(ObjectTimeBasedCache.class)) {
                try {
                    ObjectTimeBasedCache cache = (ObjectTimeBasedCache) field.get(null);
                    cache.clearCache();
                } catch (Exception e) {
                    LogUtils.logCrash(e);
                }
            }
        }
    }

    public static void removeThese(ObjectTimeBasedCache... caches) {
        if (caches == null || caches.length == 0) {
            return;
        }

        for (ObjectTimeBasedCache cache : caches) {
            cache.clearCache();
        }
    }
}
