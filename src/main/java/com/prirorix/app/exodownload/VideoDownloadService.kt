/*
 * Runs the foreground service through which Media3 carries out the downloads queued by
 * VideoDownloader. VideoDownloader also supplies the shared DownloadManager and the notification
 * helper. The base class gets notification id 1, the default progress update interval, the shared
 * channel id and a channel name resource. The trailing 0 passes no channel description.
 */
package com.prirorix.app.exodownload

import android.app.ActivityOptions
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.R
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.PlatformScheduler
import androidx.media3.exoplayer.scheduler.Scheduler
import com.prirorix.app.ui.activity.ExoVideoDownloadActivity

/**
 * 视频下载
 */
@UnstableApi
class VideoDownloadService : DownloadService(
    1,
    DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
    VideoDownloader.CHANNEL_ID,
    R.string.exo_download_notification_channel_name,
    0,
) {
    override fun getDownloadManager(): DownloadManager {
        return VideoDownloader.downloadManager
    }

    override fun getScheduler(): Scheduler {
        // Job id 1 lets the platform job scheduler restart this service once the download
        // requirements are met again.
        return PlatformScheduler(this, 1)
    }

    override fun getForegroundNotification(downloads: MutableList<Download>, downloadNotMetRequirements: Int): Notification {
        val intent = Intent()
        intent.setClass(this, ExoVideoDownloadActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_IMMUTABLE)
        val systemVer = Build.VERSION.SDK_INT
        val builderIntent: PendingIntent
        // The background activity start mode option exists only from API 34, so older releases use
        // the plain immutable intent built above.
        if (systemVer >= 34) {
            builderIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_IMMUTABLE,
            ActivityOptions.makeBasic().setPendingIntentBackgroundActivityStartMode(
                ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED).toBundle()
            )
        } else {
            builderIntent = pendingIntent
        }
        // Tapping the progress notification opens ExoVideoDownloadActivity, and the progress shown
        // comes from the downloads list the base class passes in.
        return VideoDownloader.getNotificationHelper()
            .buildProgressNotification(this, 2131755015, builderIntent, null, downloads,
                downloadNotMetRequirements)
    }
}
