/*
 * Downloads one URL into a preallocated .tmp file, as one stream or as two byte ranges fetched in
 * parallel, then renames it to the final name. start() first requests the length and sizes the
 * temp file. It then launches startThread, or one downloadRange per range. Each worker streams
 * into its slice of the file, saves its current offset in its own .cache file and posts messages
 * to this Handler. handleMessage sums per-worker progress and fires finish, pause or cancel only
 * once every worker has posted that message. Workers poll isPaused and isCancelled between buffer
 * writes.
 */
package app.download;

import android.os.Handler;
import android.os.Message;

import com.prirorix.app.utils.LogUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Extends Handler so that worker callbacks pass their events as messages, which handleMessage
 * processes on this Handler's Looper. onError is the exception: it is called directly from the
 * callbacks.
 */
public class DownloadTask extends Handler {
    /**
     * Checked by each worker before every buffer write, so a worker stops at its next chunk once
     * this is true.
     */
    private boolean isPaused;
    private boolean isCancelled;
    /**
     * Lets start() ignore a second call while a download runs. It is cleared by resetState and by
     * a worker's network failure.
     */
    private boolean isDownloading = false;
    private DownloadHttpApi httpApi;
    /**
     * Byte count from the length request. It is the divisor for progress and the basis for the
     * range split.
     */
    private long fileLength;
    /**
     * Shared by all workers. Each worker opens its own RandomAccessFile on it and writes only its
     * own range.
     */
    private File tempFile;
    private DownloadListener listener;
    private DownloadInfo info;
    /**
     * These counters forward an event only when the count is a multiple of threadCount, that is,
     * after every worker has reported it.
     */
    private int cancelCount;
    private int finishCount;
    private int pauseCount;
    private final int MSG_PROGRESS = 1;
    private final int MSG_FINISH = 2;
    private final int MSG_PAUSE = 3;
    private final int MSG_CANCEL = 4;
    private boolean isMultiThread;
    private int threadCount;
    /**
     * Bytes each worker has written past its range start. handleMessage sums them to get the
     * progress fraction.
     */
    private long[] threadProgress;
    private File[] threadFiles;

    DownloadTask(DownloadInfo info, DownloadListener listener,boolean isMultiThread) {
        this.isMultiThread = isMultiThread;
        // Multi-thread mode always uses two ranges. Single mode uses one, so every MSG_FINISH,
        // MSG_PAUSE or MSG_CANCEL is forwarded at once.
        threadCount = isMultiThread ?2:1;
        this.info = info;
        this.listener = listener;
        threadProgress = new long[threadCount];
        threadFiles = new File[threadCount];
        httpApi = DownloadHttpApi.getInstance();
    }

    private void resetState() {
        isPaused = false;
        isCancelled = false;
        isDownloading = false;
    }

    private void deleteFiles(File... files) {
        for (File file : files) {
            if (file != null) {
                file.delete();
            }
        }

    }

    /**
     * Closes each non-null resource in order. An IOException is printed rather than thrown, and it
     * skips the remaining resources in the array.
     */
    private void closeQuietly(Closeable... closeables) {
        try {
            for (Closeable closeable : closeables) {
                if (closeable != null) {
                    closeable.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            for (int i = 0; i < closeables.length; i++) {
                closeables[i] = null;
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // With no listener, messages are dropped, and the counters and state stay unchanged.
        if (listener == null) {
            return;
        }
        switch (msg.what) {
            case MSG_PROGRESS:
                long totalProgress = 0;
                for (long pro : threadProgress) {
                    totalProgress += pro;
                }
                // The 1.0f forces float division. For example, fileLength 1000 with workers at 300
                // and 200 bytes gives onProgress(0.5f, 1000).
                listener.onProgress((totalProgress * 1.0f) / fileLength, fileLength);
                break;
            case MSG_FINISH:
                // only act once every thread has reported
                finishCount++;
                // With two workers, the first MSG_FINISH makes finishCount 1 and returns. The
                // second makes it 2, and 2 % 2 == 0, so the rename and onFinish run once.
                if (finishCount % threadCount != 0) {
                    return;
                }
                // Moves the completed .tmp file to the final name in the same directory.
                tempFile.renameTo(new File(info.getPath(), info.getName()));
                resetState();
                listener.onFinish();
                break;
            case MSG_PAUSE:
                pauseCount++;
                if (pauseCount % threadCount != 0) {
                    return;
                }
                resetState();
                listener.onPause();
                break;
            case MSG_CANCEL:
                cancelCount++;
                if (cancelCount % threadCount != 0) {
                    return;
                }
                resetState();
                // Progress is zeroed so that a later start reports from nothing rather than from
                // the cancelled totals.
                threadProgress = new long[threadCount];
                listener.onCancel();
                break;
        }
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    /**
     * Single-stream worker that fetches the whole body from byte 0 into tempFile. It needs start()
     * to have already set tempFile and fileLength.
     */
    public  void startThread(int index) throws FileNotFoundException {
        File file = new File(info.getPath(), "thread" + index + "_" + info.getName() + ".cache");
        threadFiles[index] = file;
        // Mode rwd writes every change to the cache file's content synchronously to storage, so
        // the saved offset persists.
        RandomAccessFile cacheRandomAccessFile = new RandomAccessFile(file, "rwd");
        if (file.exists()) {
            file.delete();
        }
        long start = 0;
        httpApi.download(info.getUrl(), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure clears only isDownloading. The pause and cancel flags and the
                // counters keep their values.
                isDownloading = false;
                if (listener != null) {
                    listener.onError("下载失败：" + e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status but 200 resets state and reports the error.
                if (response.code() != 200) {
                    closeQuietly(cacheRandomAccessFile, response.body());
                    resetState();
                    if (listener != null) {
                        listener.onError("下载失败：" + response.code());
                    }
                    return;
                }
                InputStream is;
                is = response.body().byteStream();
                RandomAccessFile raf = new RandomAccessFile(tempFile, "rw");
                // start is 0 here, so the body is written from the beginning of the preallocated
                // file.
                raf.seek(start);
                // 4096-byte buffer. read returns -1 at end of stream, which ends the loop.
                byte[] buffer = new byte[1024 << 2];
                int length;
                int total = 0;
                while ((length = is.read(buffer)) > 0) {
                    // Cancel is checked before pause, so when both are set, the cache file is
                    // deleted and MSG_CANCEL is sent.
                    if (isCancelled) {
                        closeQuietly(cacheRandomAccessFile, is, response.body());
                        deleteFiles(file);
                        sendEmptyMessage(MSG_CANCEL);
                        return;
                    }
                    // A pause keeps the cache file, leaving the last written offset on disk.
                    if (isPaused) {
                        closeQuietly(cacheRandomAccessFile, is, response.body());
                        sendEmptyMessage(MSG_PAUSE);
                        return;
                    }
                    raf.write(buffer, 0, length);
                    total += length;
                    long offset = start + total;
                    cacheRandomAccessFile.seek(0);
                    // Writes the absolute offset as decimal text at position 0. Offsets only grow,
                    // so each write is at least as long as the previous one and no stale digits
                    // remain.
                    cacheRandomAccessFile.write((offset + "").getBytes("UTF-8"));
                    threadProgress[index] = offset-start;
                    sendEmptyMessage(MSG_PROGRESS);
                }
                closeQuietly(cacheRandomAccessFile, is, response.body());
                deleteFiles(file);
                // The cache file is gone once the stream finishes, so the finish is reported with
                // no saved offset left behind.
                sendEmptyMessage(MSG_FINISH);
            }
        });
    }

    /**
     * Worker for bytes start..end inclusive. It resumes from the offset saved in its cache file
     * when that offset parses.
     */
    public void downloadRange(long start, long end, int index) throws IOException {
        File file = new File(info.getPath(), "thread" + index + "_" + info.getName() + ".cache");
        threadFiles[index] = file;
        RandomAccessFile cacheRandomAccessFile = new RandomAccessFile(file, "rwd");
        long downloaded;
        if (file.exists()) {
            // A saved decimal offset makes the range resume there. An empty file yields a null
            // line, so Integer.parseInt throws NumberFormatException and the range begins at
            // start.
            String downloadedPositionStr = cacheRandomAccessFile.readLine();
            try {
                downloaded = Integer.parseInt(downloadedPositionStr);
            } catch (NumberFormatException e) {
                downloaded = start;
                e.printStackTrace();
            }
        } else {
            downloaded = start;
        }
        long offset = downloaded;
        // Requests only offset..end, so a resumed range does not fetch bytes it already wrote.
        httpApi.downloadRange(info.getUrl(), offset, end, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                isDownloading = false;
                if (listener != null) {
                    listener.onError("下载失败：" + e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Needs 206 Partial Content. A server ignoring Range answers 200, and the thread
                // stops with state reset and the error reported.
                if (response.code() != 206) {
                    closeQuietly(cacheRandomAccessFile, response.body());
                    resetState();
                    if (listener != null) {
                        listener.onError("下载失败：" + response.code());
                    }
                    return;
                }
                InputStream is = response.body().byteStream();
                RandomAccessFile raf = new RandomAccessFile(tempFile, "rw");
                // Seeks to offset so this worker's bytes land in its own slice of the shared temp
                // file.
                raf.seek(offset);
                byte[] buffer = new byte[1024 << 2];
                int length;
                int total = 0;
                while ((length = is.read(buffer)) > 0) {
                    if (isCancelled) {
                        closeQuietly(cacheRandomAccessFile, is, response.body());
                        deleteFiles(file);
                        sendEmptyMessage(MSG_CANCEL);
                        return;
                    }
                    if (isPaused) {
                        closeQuietly(cacheRandomAccessFile, is, response.body());
                        sendEmptyMessage(MSG_PAUSE);
                        return;
                    }
                    raf.write(buffer, 0, length);
                    total += length;
                    long offset1 = offset + total;
                    cacheRandomAccessFile.seek(0);
                    cacheRandomAccessFile.write((offset1 + "").getBytes("UTF-8"));
                    // Progress counts from start, not offset. For example, a worker resumed at 600
                    // in range 500..1000 reports 150 after a 50-byte chunk.
                    threadProgress[index] = offset1 - start;
                    sendEmptyMessage(MSG_PROGRESS);
                }
                closeQuietly(cacheRandomAccessFile, is, response.body());
                deleteFiles(file);
                // Each worker sends its own MSG_FINISH. The rename happens only when handleMessage
                // has counted one from every range.
                sendEmptyMessage(MSG_FINISH);
            }
        });
    }


    /**
     * synchronized together with the isDownloading check keeps concurrent calls from launching two
     * downloads.
     */
    public synchronized void start( ) {
        try {
            LogUtils.logDebug("DownloadTask", "start: " + isDownloading + "\t" + info.getUrl());
            if (isDownloading) {
                return;
            }
            isDownloading = true;
            // This request only learns the length. Its body is closed without being read.
            httpApi.requestLength(info.getUrl(), new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    resetState();
                    if (listener != null) {
                        listener.onError("启动失败：" + e.getMessage());
                    }

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-200 answer resets the state without notifying the listener.
                    if (response.code() != 200) {
                        closeQuietly(response.body());
                        resetState();
                        return;
                    }
                    fileLength = response.body().contentLength();
                    // contentLength is -1 when the response gives no length, and that case is
                    // reported as an error.
                    if (fileLength < 0) {
                        closeQuietly(response.body());
                        resetState();
                        if (listener != null) {
                            listener.onError("启动失败：下载资源不存在");
                        }
                        return;
                    }
                    closeQuietly(response.body());
                    tempFile = new File(info.getPath(), info.getName() + ".tmp");
                    if (!tempFile.getParentFile().exists()) {
                        tempFile.getParentFile().mkdirs();
                    }
                    RandomAccessFile randomAccessFile = new RandomAccessFile(tempFile, "rw");
                    // Preallocating the full length lets each range seek and write at its own
                    // offset, in any order.
                    randomAccessFile.setLength(fileLength);
                    if (!isMultiThread) {
                        startThread(0);
                        return;
                    }
                    // 根据线程数量均分下载区间
                    long average = fileLength / threadCount;
                    for (int i = 0; i < threadCount; i++) {
                        // For example, fileLength 1001 gives average 500 and ranges 0..499 and
                        // 500..1000, because the last range takes the remainder.
                        long start = i * average;
                        long end = (i + 1) * average - 1;
                        if (i == threadCount - 1) {
                            end = fileLength - 1;
                        }
                        downloadRange(start, end, i);
                    }
                }
            });
        } catch (IOException e) {
            // An IOException raised synchronously inside the try resets the state. The listener is
            // not told.
            e.printStackTrace();
            resetState();
        }
    }

}
