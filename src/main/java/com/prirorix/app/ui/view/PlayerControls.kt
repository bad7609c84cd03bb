/*
 * Puts a GSYBaseVideoPlayer into a loading-only state: its loading view becomes visible, and its
 * lock, replay, start, video info, speed, root layout and time text views are set to GONE.
 */
package com.prirorix.app.ui.view

import android.view.View
import com.prirorix.app.R
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer

fun GSYBaseVideoPlayer.showLoadingOnly(){
    //只显示加载控件，其余控件隐藏
    findViewById<View>(R.id.loading).visibility = View.VISIBLE
    findViewById<View>(R.id.ifv_screen_lock).visibility = View.GONE
    findViewById<View>(R.id.ifv_replay).visibility = View.GONE
    findViewById<View>(R.id.start).visibility = View.GONE
    findViewById<View>(R.id.layoutVideoInfo).visibility = View.GONE
    findViewById<View>(R.id.tv_speed).visibility = View.GONE
    findViewById<View>(R.id.layoutRoot).visibility = View.GONE
    findViewById<View>(R.id.currentTimeText).visibility = View.GONE
    findViewById<View>(R.id.totalTimeText).visibility = View.GONE
}
