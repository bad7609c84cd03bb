/*
 * Contract for a tab page: getTitle supplies the tab text, and wrapText may restyle it, leaving it
 * unchanged by default.
 */
package com.prirorix.app.ui.fragment;

/**
 * A page shown under a tab: the host reads the tab text from getTitle().
 */
public interface MovieInfoCallback {

    String getTitle();

    /**
     * Turns a tab text built by the page into what the tab shows; pages may style it.
     */
    default String wrapText(String text) {
        return text;
    }
}
