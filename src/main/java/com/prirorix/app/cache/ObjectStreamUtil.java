/*
 * Stores serializable objects as files named by directory plus file name, and keeps a static
 * in-memory map keyed by the same full path. Reads check the map first and otherwise deserialize
 * the file, remembering the result. Writes update the map at once and serialize to disk on a
 * shared background thread. Removal drops both the map entry and the file.
 */
package com.prirorix.app.cache;

import com.prirorix.app.utils.IoUtils;
import com.prirorix.app.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import com.blankj.utilcode.util.ThreadUtils;

/**
 * 对象缓存工具类，内存缓存并异步写入文件
 */
class ObjectStreamUtil {
    private static HashMap<String, Object> memoryCache = new HashMap<>();

    private static String fixDir(String cacheDir) {
        // A null directory becomes empty and then "/" once the slash is added; the directory is
        // created if it does not exist.
        if (cacheDir == null) {
            cacheDir = "";
        }
        if (!cacheDir.endsWith("/")) {
            cacheDir = cacheDir + "/";
        }
        File dirFile = new File(cacheDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return cacheDir;
    }


    /**
     * Any error while opening or reading the file is logged and yields null.
     */
    private static Object get(String filePathName) {
        Object result = null;
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(filePathName));
            result = ois.readObject();
            ois.close();
        } catch (Throwable e) {
            LogUtils.logThrowable("OCacheFactory", e);
        } finally {
            IoUtils.closeQuietly(ois);
        }
        return result;
    }

    static Object get(String cacheDirStr, final String fileName) {
        cacheDirStr = fixDir(cacheDirStr);

        String cachePathName = cacheDirStr + fileName;
        // containsKey is used rather than a null check, so a remembered null, such as one from a
        // file that failed to read, is returned without rereading the file until the entry is
        // removed.
        if (memoryCache.containsKey(cachePathName)) {
            return memoryCache.get(cachePathName);
        }
        File file = new File(cachePathName);
        // A missing file is not remembered, so a later call checks the disk again.
        if (!file.exists()) {
            return null;
        } else {
            Object o = get(cachePathName);
            memoryCache.put(cachePathName, o);
            return o;
        }
    }


    static void put(String cacheDirStr, final Object object, final String fileName) {
        cacheDirStr = fixDir(cacheDirStr);
        final String cachePathName = cacheDirStr + fileName;
        // Memory is updated first, so get returns the new object before the background write has
        // finished. One shared single thread keeps the writes in call order.
        memoryCache.put(cachePathName, object);
        ThreadUtils.getSinglePool().execute(() -> {
            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(new FileOutputStream(cachePathName));
                oos.writeObject(object);
                oos.flush();
                oos.close();
            } catch (Throwable e) {
                LogUtils.logThrowable("OCacheFactory", e);
            } finally {
                IoUtils.closeQuietly(oos);
            }
        });
    }

    public static boolean remove(String fileDir, String fileName) {
        fileDir = fixDir(fileDir);
        String filePathName = fileDir + fileName;
        memoryCache.remove(filePathName);
        // Returns the result of deleting the file, which is false when no file existed; the memory
        // entry is dropped either way.
        return new File(filePathName).delete();
    }


    /**
     * Only the map is cleared; files stay on disk and are read again on the next get.
     */
    public static void removeAllMemoryCache() {
        memoryCache.clear();
    }
}
