// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer), which no registry serves: only the members this app calls.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Playback progress: percent played, percent buffered, position and duration in ms.
 */
public interface GSYVideoProgressListener {

    void onProgress(long progress, long secProgress, long currentPosition, long duration);
}
