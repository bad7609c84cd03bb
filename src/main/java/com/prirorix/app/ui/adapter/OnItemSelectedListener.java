/*
 * Only the chosen item is passed, with no position, unlike the click listeners.
 */
package com.prirorix.app.ui.adapter;

/**
 * A live-TV channel picked from the list (LiveTvStickyAdapter -> LiveTvFragment).
 */
public interface OnItemSelectedListener<T> {

    void onItemSelected(T item);
}
