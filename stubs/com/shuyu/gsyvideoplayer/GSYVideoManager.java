// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer), which no registry serves: only the members this app calls.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.io.File;

/**
 * Holds the one player view that is playing. This stand-in has no full-screen window, so
 * backFromWindowFull never has one to leave.
 */
public class GSYVideoManager {

    private static GSYVideoManager videoManager;

    private GSYVideoView listener;

    private GSYVideoManager() {
    }

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    /**
     * The view that is playing, or null.
     */
    public GSYVideoView listener() {
        return listener;
    }

    /**
     * Makes the view the playing one; a different view that held it is stopped.
     */
    public void setListener(GSYVideoView view) {
        GSYVideoView old = listener;
        listener = view;
        if (old != null && old != view) {
            old.release();
        }
    }

    /**
     * Here this only changes the held view's state, whereas the library also pauses its media
     * player.
     */
    public static void onPause() {
        if (instance().listener() != null) {
            instance().listener().onVideoPause();
        }
    }

    public static void onResume() {
        if (instance().listener() != null) {
            instance().listener().onVideoResume();
        }
    }

    /**
     * Here this only resets the held view, whereas the library also releases its media player.
     */
    public static void releaseAllVideos() {
        if (instance().listener() != null) {
            instance().listener().release();
        }
        instance().listener = null;
    }

    /**
     * Returns true only when it left a full-screen window; this stand-in has none.
     */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }

    /**
     * Deletes the default play cache, the folder "exo" in the app's cache dir.
     */
    public void clearAllDefaultCache(Context context) {
        deleteRecursively(new File(context.getCacheDir(), "exo"));
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
