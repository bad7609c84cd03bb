/*
 * T is the adapter's row type, passed together with its position.
 */
package com.prirorix.app.ui.adapter;

/**
 * Tap on a list row: the adapter position and the row's item.
 */
public interface OnItemClickListener<T> {

    void onItemClick(int position, T item);
}
