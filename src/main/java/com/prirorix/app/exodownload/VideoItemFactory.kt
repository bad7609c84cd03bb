/*
 * Turns a media3 Download back into a VideoItem by parsing the request id as a JSON object. The
 * url field is required: a missing url, like an id that is not JSON, throws JSONException and
 * yields null. org.json's optString gives an empty string for a missing title, subtitle or imgUrl.
 */
package com.prirorix.app.exodownload

import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import org.json.JSONException
import org.json.JSONObject

/**
 * 从下载请求 id 还原 VideoItem。id 是 VideoDownloader.addDownload 写入的 JSON：
 * {"url","imgUrl","title","subtitle"}。
 */
@UnstableApi
object VideoItemFactory {

    /** id 不是这种 JSON（或缺 url）时返回 null */
    @JvmStatic
    fun toVideoItem(download: Download): VideoItem? {
        return try {
            val json = JSONObject(download.request.id)
            VideoItem(
                download,
                json.getString("url"),
                json.optString("title"),
                json.optString("subtitle"),
                json.optString("imgUrl"),
            )
        } catch (e: JSONException) {
            null
        }
    }
}
