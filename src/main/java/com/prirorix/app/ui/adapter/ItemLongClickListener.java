/*
 * Generic over the row type, so each adapter passes its own item without a cast.
 */
package com.prirorix.app.ui.adapter;

/**
 * Long-press on a list row: the adapter position and the row's item. The adapter itself
 * reports the long-press as consumed.
 */
public interface ItemLongClickListener<T> {

    void onItemLongClick(int position, T item);
}
