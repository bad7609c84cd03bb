/*
 * Classifies an HTTP response as a video format from its Content-Type and the first characters of
 * its body. The checks run in a fixed order and the first match wins; an empty string means the
 * response is not a video.
 */
package com.prirorix.app.xiutan;

import java.util.Locale;

/**
 * 由响应的 Content-Type 与开头的正文判断视频格式。
 */
public class MimeUtils {

    /**
     * @param contentType Content-Type 头（可以是头值列表的 toString，如 "[video/mp4]"）
     * @param body        正文开头（HttpFetcher 最多读约 512 个字符），可为 null
     * @return "m3u8"、"mp4"、"flv" 等；不是视频时返回空串
     */
    public static String detectFormat(String contentType, String body) {
        // Lower-casing makes "Video/MP4" match too; a null type behaves like an empty one and
        // matches nothing.
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        String head = body == null ? "" : body.trim();
        // The playlist test also looks at the body, so a playlist served with a text type still
        // counts after leading whitespace is trimmed.
        if (type.contains("mpegurl") || head.startsWith("#EXTM3U")) {
            return "m3u8";
        }
        if (type.contains("video/mp4")) {
            return "mp4";
        }
        if (type.contains("video/x-flv") || type.contains("video/flv")) {
            return "flv";
        }
        if (type.contains("video/webm")) {
            return "webm";
        }
        if (type.contains("video/x-matroska")) {
            return "mkv";
        }
        if (type.contains("video/quicktime")) {
            return "mov";
        }
        // 服务器常把视频文件当作二进制流返回：MP4 文件第 4-8 字节是 "ftyp"
        if ((type.contains("application/octet-stream") || type.contains("binary/octet-stream"))
                && body != null && body.length() >= 8 && body.startsWith("ftyp", 4)) {
            return "mp4";
        }
        return "";
    }
}
