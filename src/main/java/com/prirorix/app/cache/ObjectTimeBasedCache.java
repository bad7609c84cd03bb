/*
 * Gives one named, typed value a cache slot that survives restarts, stored through
 * ObjectStreamUtil in the app's files directory under a hashed file name. set wraps the value in
 * an OCacheWrapper with its save time and lifetime and hands it to ObjectStreamUtil, which keeps
 * it in memory and writes it in the background. get reads it back and clears the slot when the
 * wrapper reports that it has expired.
 */
package com.prirorix.app.cache;

import com.blankj.utilcode.util.Utils;
import com.prirorix.app.utils.FileNameHashUtil;
import com.prirorix.app.utils.LogUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ObjectTimeBasedCache<T extends Serializable> {

    public String originalName;
    public String cacheFileName;
    /**
     * Created by the expiring constructors or on the first set; its lifetime settings carry over
     * between set calls.
     */
    private OCacheWrapper wrapper;

    ObjectTimeBasedCache(String uniqueName) {
        this(uniqueName, 1);
    }

    ObjectTimeBasedCache(String uniqueName, int version) {
        originalName = uniqueName;
        // 内存缓存key与文件名字统一
        String s = uniqueName + version;
        // The version is appended before hashing, so changing it from 1 to 2 for the same name
        // points to a different file, and data under the old name is no longer read.
        cacheFileName = FileNameHashUtil.hash(s);
    }

    ObjectTimeBasedCache(String uniqueName, long timeBeforeExpire, TimeUnit unit) {
        this(uniqueName, 1, timeBeforeExpire, unit);
    }

    ObjectTimeBasedCache(String uniqueName, int version, long timeBeforeExpire, TimeUnit unit) {
        originalName = uniqueName;
        String s = uniqueName + version;
        cacheFileName = FileNameHashUtil.hash(s);
        wrapper = new OCacheWrapper();
        wrapper.timeDurationBeforeExpire = timeBeforeExpire;
        wrapper.timeUnit = unit;
    }

    public void clearCache() {
        if (wrapper != null) {
            // The wrapper is reset because set reuses this object, and the same instance is what
            // set last handed to ObjectStreamUtil.
            wrapper.savedTimeMills = 0;
            wrapper.bean = null;
        }
        ObjectStreamUtil.remove(Utils.getApp().getFilesDir().getAbsolutePath(), cacheFileName);
    }

    /**
     * 未命中或已过期返回null
     */
    public T get() {
        Object o = ObjectStreamUtil.get(Utils.getApp().getFilesDir().getAbsolutePath(), cacheFileName);
        if (o == null) {
            LogUtils.logDebug("OCacheFactory", "---G---" + originalName + " miss!");
            return null;
        } else {
            OCacheWrapper wrapper = (OCacheWrapper<T>) o;
            if (!wrapper.isCacheExpired()) {

                LogUtils.logDebug("OCacheFactory", "---G---" + originalName + " hit!");
                return (T) wrapper.bean;
            } else {
                // Clearing removes both the memory entry and the file, so the next call is a plain
                // miss.
                clearCache();
                LogUtils.logDebug("OCacheFactory", "---G---" + originalName + " cache expired!");
                return null;
            }
        }
    }

    public String getExpiredDateInYMDH() {
        Object o = ObjectStreamUtil.get(Utils.getApp().getFilesDir().getAbsolutePath(), cacheFileName);
        if (o == null) {
            return null;
        } else {
            OCacheWrapper wrapper = (OCacheWrapper) o;
            // Expiry is not checked here; for a lifetime of 0 the result is just the save time.
            long lastTime = wrapper.getExpiredTimeMills();
            Date date = new Date(lastTime);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时", Locale.getDefault());
            return sdf.format(date);
        }
    }

    public boolean isNotNull() {
        // Goes through get, so an expired entry is cleared as a side effect; isNull below does the
        // same.
        T result = get();
        return result != null;
    }

    public boolean isNull() {
        T result = get();
        return result == null;
    }

    public void set(T bean) {
        set(bean, 0, TimeUnit.MILLISECONDS);
    }

    public void set(T bean, long timeBeforeExpire) {
        set(bean, timeBeforeExpire, TimeUnit.MILLISECONDS);
    }

    /**
     * @param cacheDuration 缓存有效时长
     * @param timeUnit      跟cacheDuration搭配使用
     */
    public void set(T bean, long cacheDuration, TimeUnit timeUnit) {
        // Created here when the cache was built without a lifetime; the same object is reused on
        // later calls.
        if (wrapper == null) {
            wrapper = new OCacheWrapper();
        }
        wrapper.savedTimeMills = System.currentTimeMillis();
        // A duration of 0 keeps the lifetime already in the wrapper. On a cache built with 10
        // MINUTES, set(bean) still expires after 10 minutes. Without any earlier non-zero
        // duration, the value never expires.
        if (cacheDuration != 0) {
            wrapper.timeDurationBeforeExpire = cacheDuration;
            wrapper.timeUnit = timeUnit;
        }
        wrapper.bean = bean;

        LogUtils.logDebug("OCacheFactory", "---S---" + originalName);
        // The wrapper itself is passed to ObjectStreamUtil, so the memory entry and this field are
        // one object until the slot is cleared.
        ObjectStreamUtil.put(Utils.getApp().getFilesDir().getAbsolutePath(), wrapper, cacheFileName);
    }

}
