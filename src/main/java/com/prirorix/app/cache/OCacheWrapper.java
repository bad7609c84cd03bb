/*
 * Holds a cached bean together with the time it was saved and how long it stays valid, and uses
 * the system clock to decide whether it has expired.
 */
package com.prirorix.app.cache;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * 为缓存BEAN添加了存储时间与超时时长
 */
public class OCacheWrapper<Bean extends Serializable> implements Serializable {

    public long savedTimeMills;
    public Bean bean;

    /**
     * 为0意味着不过期
     */
    public long timeDurationBeforeExpire;
    public TimeUnit timeUnit = TimeUnit.MILLISECONDS;

    /**
     * A clock before the save time is taken as rolled back, and the entry counts as expired.
     */
    private boolean isCacheTimeManipulated() {
        if (System.currentTimeMillis() < savedTimeMills) {
            return true;
        }
        return false;
    }

    long getExpiredTimeMills() {
        // Example: saved at 1000 with a duration of 5 in SECONDS gives 1000 + 5000 = 6000.
        long mills = timeUnit.toMillis(timeDurationBeforeExpire);
        return savedTimeMills + mills;
    }


    public boolean isCacheExpired() {
        // This check comes before the clock test, so entries that never expire stay valid even if
        // the clock moves back.
        if (timeDurationBeforeExpire == 0) {
            return false;
        }
        if (isCacheTimeManipulated()) {
            return true;
        }
        // The comparison is strictly greater, so at exactly the expiry time the entry is still
        // valid.
        return System.currentTimeMillis() > getExpiredTimeMills();
    }

}
