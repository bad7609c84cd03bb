/*
 * Holds one sniffing outcome passed through SniffCallback: the media address, the page it came
 * from and the detected format.
 */
package com.prirorix.app.xiutan;

/**
 * 一次嗅探的结果：嗅到的播放地址、所在页面地址和格式（m3u8/mp4…）。
 * 放弃嗅探时只带页面地址，url 与 format 为 null。
 */
public class SniffResult {
    private String url;
    private String pageUrl;
    private String format;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** 发起嗅探时传入的页面地址，用来分辨结果属于哪一次嗅探 */
    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    @Override
    public String toString() {
        // Used for logging; fields that are null print as "null".
        return "SniffResult{url='" + url + "', pageUrl='" + pageUrl + "', format='" + format + "'}";
    }
}
