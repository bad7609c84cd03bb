/*
 * Implementers receive each button click as a no-argument call. They answer the two collection
 * questions synchronously, returning a plain boolean.
 */
package com.prirorix.app.bean;

/**
 * Callbacks of the play page's function bar: one click method per button, and two checks that
 * decide how the collection button is drawn.
 */
public interface PlayerActionListener {

    void clickCollection();

    void clickCoreTransition();

    void clickDLNA();

    void clickDownload();

    void clickShare();

    /**
     * Whether the current video is already in the collection.
     */
    boolean hasPutCollection();

    /**
     * Whether the current video is already collected with follow-up on.
     */
    boolean hasPutCollectionFocusOn();
}
