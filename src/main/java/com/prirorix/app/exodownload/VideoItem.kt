package com.prirorix.app.exodownload

import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download

/**
 * 一条离线下载记录：media3 的 Download 加上下载时写在请求 id（JSON）里的地址、标题、副标题和封面。
 */
@UnstableApi
class VideoItem(
    val download: Download,
    val url: String,
    val title: String,
    val subtitle: String,
    val imgUrl: String,
)
