package com.prirorix.app.xiutan;

/**
 * 嗅探过程的回调。SniffWebView 在主线程或线程池线程上调用。
 */
public interface SniffCallback {
    /**
     * 嗅到结果。
     *
     * @param fromCandidate true 表示本次加载没有直接命中，给出的是候选中最大的一个（非 m3u8 且小于 10MB）
     */
    void onSniffResult(SniffResult result, boolean fromCandidate);

    /** 重试用尽仍无结果：result 只带页面地址 */
    void onSniffFinished(SniffResult result);

    /** 过程日志 */
    void onSniffMessage(String message);
}
