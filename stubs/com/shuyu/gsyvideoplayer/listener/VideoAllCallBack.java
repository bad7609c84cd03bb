// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer), which no registry serves: only the members this app calls.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Player events. Each call gets the url and, as in the library, objects[0] = title and
 * objects[1] = the player view.
 */
public interface VideoAllCallBack {

    /**
     * The library declares more events than these, such as onAutoComplete.
     */
    void onPrepared(String url, Object... objects);

    void onClickStop(String url, Object... objects);

    void onPlayError(String url, Object... objects);
}
