/*
 * Builds GET requests for the download code and sends them through one shared OkHttpClient without
 * blocking the caller. The three public methods differ only in the request they build and all
 * funnel through enqueue. Every response or failure therefore reaches the supplied Callback rather
 * than a return value.
 */
package app.download;

import com.prirorix.app.AppApplication;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.Request;

/**
 * The HTTP side of DownloadTask: asynchronous GETs on the shared OkHttpClient, answered on
 * OkHttp's worker threads.
 */
public class DownloadHttpApi {
    private static volatile DownloadHttpApi instance;

    public static DownloadHttpApi getInstance() {
        if (instance == null) {
            synchronized (DownloadHttpApi.class) {
                if (instance == null) {
                    instance = new DownloadHttpApi();
                }
            }
        }
        return instance;
    }

    private DownloadHttpApi() {
    }

    /**
     * GET whose response the caller reads only for its status and content length, then closes.
     */
    public void requestLength(String url, Callback callback) throws IOException {
        enqueue(new Request.Builder().url(url).get().build(), callback);
    }

    /** The whole resource from byte 0. */
    public void download(String url, Callback callback) {
        enqueue(new Request.Builder().url(url).get().build(), callback);
    }

    /** Bytes start..end inclusive; a server honouring it answers 206. */
    public void downloadRange(String url, long start, long end, Callback callback) {
        // Both ends are inclusive, so start 0 and end 99 asks for 100 bytes. A server that ignores
        // Range replies 200 with the whole body.
        enqueue(new Request.Builder().url(url).get()
                .header("Range", "bytes=" + start + "-" + end)
                .build(), callback);
    }

    private void enqueue(Request request, Callback callback) {
        AppApplication.getHttpClient().newCall(request).enqueue(callback);
    }
}
