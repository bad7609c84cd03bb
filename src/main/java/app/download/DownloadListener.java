/*
 * Callbacks a DownloadTask uses to report progress, completion, pause, cancellation and errors.
 */
package app.download;

public interface DownloadListener {
    void onFinish();
    void onProgress(float progress, long total);
    void onCancel();
    void onPause();
    void onError(String error);
}
