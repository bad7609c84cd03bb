/*
 * Common player contract: load episode data and links, run deferred work, toggle an overlay,
 * follow pause, resume and destroy, and answer back presses.
 */
package com.prirorix.app.utils.video;

import com.prirorix.app.bean.PlayPagePartsBean;
import com.prirorix.app.ui.view.PlainLinkSpan;

public interface VideoPlayer {

    void setPlayData(String title, boolean autoPlay, PlayPagePartsBean bean);
    void setLinkSpans(PlainLinkSpan linkSpan1, PlainLinkSpan linkSpan2);
    void runPendingTask();
    void showOverlay();
    void hideOverlay();
    void pause();
    void resume();
    void destroy();
    boolean onBackPressed();
}
