/*
 * Stores one DownloadTask per URL in a map held by a lazily created singleton and starts tasks on
 * request. download checks whether the URL's task is running. If it is not, it builds a fresh task
 * with a defaulted path and name; either way it then starts whichever task is stored. getBaseDir
 * and getFileName supply those defaults and can also be used without the instance.
 */
package app.download;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.prirorix.app.utils.LogUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Keeps one DownloadTask per URL in a process-wide singleton.
 */
public class DownloadManager {
    private static DownloadManager instance;
    private static String baseDir;
    /**
     * Tasks stay in this plain HashMap after they finish. In this code they are only ever
     * replaced, never removed.
     */
    private HashMap<String, DownloadTask> tasks = new HashMap<>();

    private void addTask(String url, String filePath, String fileName, DownloadListener listener,boolean isMultiThread) {
        // An empty path falls back to the base dir, and an empty name falls back to the URL's last
        // segment.
        filePath = (TextUtils.isEmpty(filePath) ? getBaseDir() : filePath);
        fileName = (TextUtils.isEmpty(fileName) ? getFileName(url) : fileName);

        LogUtils.logDebug("download","filePath = " + filePath+",fileName = "+fileName);
        // Replaces any earlier task stored under the same URL.
        tasks.put(url, new DownloadTask(new DownloadInfo(url, filePath, fileName), listener,isMultiThread));
    }

    public static String getBaseDir() {
        // Built once, then cached: a mediabox folder under the external cache dir, ending with a
        // separator.
        if (TextUtils.isEmpty(baseDir))
            baseDir = Utils.getApp().getExternalCacheDir()
                    .getPath() + File.separator + "mediabox" + File.separator;
        return baseDir;
    }

    public static String getFileName(String url) {
        // Text after the last slash, e.g. "a/b/c.mp4" gives "c.mp4". Without a slash the whole
        // string is returned.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the last URL that has a task decides the result, e.g. downloading a plus idle b gives
     * false.
     */
    public boolean isDownloading(String... urls) {
        boolean res = false;
        // With no URLs, or none that has a task, the result is false.
        for (String url : urls) {
            if(tasks.containsKey(url)) {
                res = tasks.get(url).isDownloading();
            }
        }
        return res;
    }

    /**
     * Builds a new task for the URL unless its task is still running, then starts it.
     */
    public void download(String url, String filePath, String filename, DownloadListener listener,boolean isMultiThread) {
        if (!isDownloading(url))
            addTask(url, filePath, filename, listener,isMultiThread);
        // When the stored task is still running, that same task receives start again. It keeps the
        // listener and paths from its first call, and the listener passed now goes unused.
        tasks.get(url).start();
    }

}
