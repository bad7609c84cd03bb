/*
 * Two-column grid layout manager that refuses both horizontal and vertical scrolling, so the
 * RecyclerView never scrolls on its own.
 */
package com.prirorix.app.ui.fragment

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager

/**
 * 两列网格布局，自身不滚动
 */
class XunLeiRecommendGridLayoutManager(activity: FragmentActivity?) :
    GridLayoutManager(activity, 2) {
    override fun canScrollHorizontally(): Boolean {
        return false
    }

    override fun canScrollVertically(): Boolean {
        return false
    }
}
