package com.prirorix.app.utils.loadmore;

/**
 * Modes for LoadMoreHelper.setMode.
 */
public final class LoadMoreMode {

    /**
     * The next page loads when the footer is tapped.
     */
    public static final int MODE_CLICK = 1;

    private LoadMoreMode() {
    }
}
