/*
 * Keeps one process-wide SimpleCache and DownloadManager, built lazily on first use and shared
 * with VideoDownloadService and playback. Add, remove, pause and resume calls never touch the
 * manager directly; they send intents to VideoDownloadService, which applies them to the manager.
 * Queries read the persisted download index, overlay the live in-progress downloads, and map the
 * results to VideoItem through VideoItemFactory. initialize is synchronized and runs its body only
 * while the manager is unset.
 */
package com.prirorix.app.exodownload

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.DefaultDownloadIndex
import androidx.media3.exoplayer.offline.DefaultDownloaderFactory
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.DownloadService
import com.blankj.utilcode.util.Utils
import com.prirorix.app.utils.LogUtils
import org.json.JSONObject
import tv.danmaku.ijk.media.exo2.ExoSourceManager
import java.io.File
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

@UnstableApi
@SuppressLint("StaticFieldLeak")
object VideoDownloader {

    const val CHANNEL_ID = "com.prirorix.app"

    private lateinit var _simpleCache: SimpleCache
    private var notificationHelper: DownloadNotificationHelper? = null
    private lateinit var _downloadManager: DownloadManager

    /*
        获取externalFilesDir exo目录
    */
    private fun getDownloadDirectory(): File {
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory is used instead and the cache then sits in private app storage.
        var downloadDirectory = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        if (downloadDirectory == null) {
            downloadDirectory = Utils.getApp().filesDir
        }
        return File(downloadDirectory, "exo")
    }

    @Synchronized
    private fun initialize() {
        // SimpleCache locks its directory, so a second instance on the same folder in one process
        // fails; this check together with @Synchronized keeps creation to a single pass.
        if (!::_downloadManager.isInitialized) {

            //开始初始化下载
            val application = Utils.getApp()

            val databaseProvider = StandaloneDatabaseProvider(application)

            val downloadDirectory = getDownloadDirectory()
            // NoOpCacheEvictor never deletes content, so downloaded media stays in the cache until
            // its download is removed.
            val cacheEvictor = NoOpCacheEvictor()

            // The same database provider backs both the cache metadata and the
            // DefaultDownloadIndex below.
            _simpleCache = SimpleCache(downloadDirectory, cacheEvictor, databaseProvider)

            // The manager built next reads stored state from DefaultDownloadIndex and fetches
            // through a CacheDataSource that writes into _simpleCache over the upstream from
            // createDataSourceFactory. Its download tasks run on a ThreadPoolExecutor whose idle
            // threads end after 60 seconds.
            val requirements = DownloadManager.DEFAULT_REQUIREMENTS

            //获取下载管理器
            _downloadManager = DownloadManager(
                Utils.getApp(),
                DefaultDownloadIndex(databaseProvider),
                DefaultDownloaderFactory(
                    CacheDataSource.Factory().setCache(_simpleCache)
                        .setUpstreamDataSourceFactory(createDataSourceFactory()),
                    ThreadPoolExecutor(0,
                        10,
                        60,
                        TimeUnit.SECONDS,
                        LinkedBlockingQueue())
                ))
        }
    }

    /*
        获取 notification
    */
    fun getNotificationHelper(): DownloadNotificationHelper {
        // The helper is created on first request and cached, and the service reuses it for each
        // foreground notification update.
        return notificationHelper ?: DownloadNotificationHelper(Utils.getApp(), CHANNEL_ID)
        .also { notificationHelper = it }
    }

    /**
     * Builds the cache and manager on first access, like downloadManager, so local playback can
     * read it in a fresh process.
     */
    val simpleCache: SimpleCache
        get() {
            initialize()
            return _simpleCache
        }

    val downloadManager: DownloadManager
        get() = if (::_downloadManager.isInitialized) {
            // This fast path skips the synchronized initialize once the manager exists; initialize
            // rechecks the flag itself.
            _downloadManager
        } else {
            initialize()
            _downloadManager
        }

    /*
        创建数据的url的数据源
        */
    fun createDataSourceFactory(): DataSource.Factory{
        // The upstream HTTP source comes from ExoSourceManager and is wrapped by
        // DataSourceWrapper.Factory before the cache layer in initialize uses it.
        val factory = ExoSourceManager.getHttpDataSourceFactory(Utils.getApp(), false, null, null)
        return DataSourceWrapper.Factory(factory)
    }

    fun addDownload(title: String, subtitle: String, url: String, imgUrl: String){
        // The request id is the JSON text of all four fields, so it doubles as the item metadata.
        // The same url added with a different title yields a separate download, while identical
        // fields reuse the existing id.
        val json = JSONObject()
        json.put("url", url)
        json.put("imgUrl", imgUrl)
        json.put("title", title)
        json.put("subtitle", subtitle)
        val jsonString = json.toString()
        val uri = Uri.parse(url)
        val downloadRequest = DownloadRequest.Builder(jsonString, uri).build()
        // Passing true starts VideoDownloadService in the foreground so the download can run while
        // the app is in the background.
        DownloadService.sendAddDownload(Utils.getApp(), VideoDownloadService::class.java, downloadRequest, true)
        Toast.makeText(Utils.getApp(), "已加入下载队列", Toast.LENGTH_SHORT).show()
    }

    fun getCompletedItems(): List<VideoItem>{
        val all = getAllDownloads()
        val items = mutableListOf<VideoItem>()
        if (all.size > 0) {
            for (down in all) {
                if (Download.STATE_COMPLETED == down.state) {
                    // Downloads for which toVideoItem returns null are left out of the result.
                    VideoItemFactory.toVideoItem(down)?.let { items.add(it) }
                }
            }
        }
        return items
    }

    fun getResumableItems(): List<VideoItem>{
        val all = getAllDownloads()
        val items = mutableListOf<VideoItem>()
        if (all.size > 0) {
            for (down in all) {
                when(down.state) {
                    // These cases cover every download state except STATE_COMPLETED, so failed and
                    // removing downloads also count as resumable.
                    Download.STATE_QUEUED, Download.STATE_STOPPED, Download.STATE_FAILED, Download.STATE_DOWNLOADING,
                    Download.STATE_REMOVING, Download.STATE_RESTARTING ->
                        VideoItemFactory.toVideoItem(down)?.let { items.add(it) }
                }
            }
        }
        return items
    }

    fun resumeAllDownloads(){
        val items = getResumableItems()
        if (items.size > 0) {
            for (item in items) {
                // Each call sends its own intent and shows its own toast, so n items give n
                // toasts.
                resumeDownload(item.download)
            }
        }
    }

    fun pauseAllDownloads(){
        val items = getResumableItems()
        if (items.size > 0) {
            for (item in items) {
                pauseDownload(item.download)
            }
        }
    }

    fun retryDownload(download: Download){
        // Resends the stored request under the same id, so the manager treats it as that existing
        // download instead of a new one.
        DownloadService.sendAddDownload(Utils.getApp(), VideoDownloadService::class.java, download.request, true)
    }

    fun removeDownload(download: Download){
        val id = download.request.id
        DownloadService.sendRemoveDownload(Utils.getApp(), VideoDownloadService::class.java, id, true)
        Toast.makeText(Utils.getApp(), "移除了", Toast.LENGTH_SHORT).show()
    }

    fun pauseDownload(download: Download){
        val id = download.request.id
        val reason = 1
        // Any nonzero stop reason halts the download; 1 is the value this code sets on pause, and
        // resumeDownload clears it.
        DownloadService.sendSetStopReason(Utils.getApp(), VideoDownloadService::class.java, id, reason, true)
        Toast.makeText(Utils.getApp(), "暂停下载", Toast.LENGTH_SHORT).show()
    }

    fun resumeDownload(download: Download){
        val id = download.request.id
        // 0 is Download.STOP_REASON_NONE, which lets the manager start the download again once its
        // requirements are met.
        val reason = 0
        DownloadService.sendSetStopReason(Utils.getApp(), VideoDownloadService::class.java, id, reason, true)
        Toast.makeText(Utils.getApp(), "继续下载", Toast.LENGTH_SHORT).show()
    }

    /*
        获取所有下载记录
    */
    fun getAllDownloads(): List<Download>{
        val downloads = mutableListOf<Download>()
        try {
            // use closes the index cursor even when reading throws.
            downloadManager.downloadIndex.getDownloads().use { loadedDownloads ->
                while (loadedDownloads.moveToNext()) {
                    val download: Download = loadedDownloads.download
                    downloads.add(download)
                }
            }

            // 用当前下载中的状态替换索引中的记录
            val currentDownloads = downloadManager.currentDownloads
            // In-progress downloads carry live state such as progress, which the stored index may
            // lag behind. They replace the stored record with the same id, or are added when the
            // index holds none (just added, or already dropped while being removed).
            for (download in currentDownloads)
            {
                // This is a linear search by request id. For example, index [A at 40%, C] with
                // current [A at 55%, B] gives [A at 55%, C, B].
                var index = -1
                for ((num, item) in downloads.withIndex()) {
                    if (item.request.id == download.request.id) {
                        index = num
                        break
                    }
                }
                if (index >= 0) downloads[index] = download else downloads.add(download)
            }
        } catch (e: IOException) {
            // On IOException the list is returned with whatever was gathered before the failure,
            // which may be nothing.
            LogUtils.logError("VideoDownloader","Failed to query downloads", e)
        }
        return downloads
    }

    /*
        判断 url 是否已下载
    */
    fun isUrlDownloaded(url: String): Boolean{
        val items = getCompletedItems()
        if (items.size > 0) {
            for (item in items) {
                // This is an exact string match against completed items only, so a url that is
                // still downloading returns false.
                if (item.url == url) {
                    return true
                }
            }
        }
        return false
    }
}
