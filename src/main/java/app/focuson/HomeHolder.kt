/*
 * Builds the home screen header from a view stub, showing the app version, a stored notice message
 * and the local source version, and wiring the search, collection and recent-watch cards to their
 * screens. Inflation goes through the companion factory, whose constructor looks up every view and
 * then binds listeners, text, rounded corners and card widths in one pass. After that, callers can
 * call refreshTexts and updateSearchBackground again to update the notice, source version and
 * search color.
 */
package app.focuson

import android.graphics.Outline
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.prirorix.app.R
import com.prirorix.app.cache.OCacheFactory
import com.prirorix.app.ui.activity.SearchActivity
import com.prirorix.app.utils.ActivityNavigator
import com.prirorix.app.utils.AnimUtil
import com.prirorix.app.utils.ThemeColors
import com.prirorix.app.utils.ViewLayoutHelper

import app.text.effect.DisplayUtils

/**
 * The constructor is private, so instances come only from inflate, which guarantees the view has
 * been inflated from the stub first.
 */
class HomeHolder private constructor(view: View) {

    private var tvName: TextView = view.findViewById(R.id.tv_home_name)
    private var tvSourceVersion: TextView = view.findViewById(R.id.tv_home_source_version)
    private var tvVersion: TextView = view.findViewById(R.id.tv_home_version)
    private var tvNotice: TextView = view.findViewById(R.id.tv_home_notice)

    private var searchLayout: RelativeLayout = view.findViewById(R.id.content_home_main_search)
    private var collectionLayout: RelativeLayout = view.findViewById(R.id.content_home_main_collection)
    private var recentWatchLayout: RelativeLayout = view.findViewById(R.id.content_home_main_recent_watch)

    /**
     * Kotlin runs property initializers before this block, so every findViewById has already run
     * when the listeners are bound.
     */
    init {
        bindListeners()
    }

    /**
     * The outline reads the view's width and height when it is computed, so the 10dp corners
     * follow later size changes. Example: a 1080px screen, a 40px margin dimension and 10dp equal
     * to 30px give (1080 - 80 - 30) / 2 = 485px.
     */
    private fun applyRoundCorners(view: ViewGroup?) {
        if (view == null) {
            return
        }
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height,
                    DisplayUtils.dpToPx(10.0f).toFloat())
            }
        }
        view.clipToOutline = true

        // Two cards per row: screen width minus both side margins and the gap, halved.
        ViewLayoutHelper.getInstance().setWidth(
            view, (DisplayUtils.getScreenWidth() -
            view.resources.getDimensionPixelSize(2131165424) * 2 -
            DisplayUtils.dpToPx(10.0f)) / 2)
    }

    /**
     * The bounce plays on the clicked view, while the navigation context comes from
     * tvSourceVersion.
     */
    private fun onSourceVersionClick(tvSourceVersion: TextView, v: View) {
        AnimUtil.playBounce(v)
        ActivityNavigator.openSourceManager(tvSourceVersion.context)
    }

    private fun bindListeners() {

        searchLayout.setOnClickListener { v ->
            AnimUtil.playBounce(searchLayout)
            SearchActivity.start(v.context)
        }

        collectionLayout.setOnClickListener { v ->
            AnimUtil.playBounce(collectionLayout)
            ActivityNavigator.openCollection(v.context)
        }

        recentWatchLayout.setOnClickListener { v ->
            AnimUtil.playBounce(recentWatchLayout)
            ActivityNavigator.openWatchHistory(v.context)
        }

        // The version is set only here; refreshTexts re-reads the notice and the source version.
        tvVersion.text = "v${AppUtils.getAppVersionName()}"
        tvNotice.text = SPUtils.getInstance().getString("sp_notice_message", "开开心心每一天~")

        // Assigning flags replaces all existing paint flags with underline only, so anti-aliasing
        // is switched back on afterwards.
        tvSourceVersion.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tvSourceVersion.paint.isAntiAlias = true
        tvSourceVersion.text = "本地站源版本：" + OCacheFactory.OldSourceVersion.get()
        tvSourceVersion.setOnClickListener { v -> onSourceVersionClick(tvSourceVersion, v) }

        applyRoundCorners(searchLayout)
        applyRoundCorners(recentWatchLayout)
        applyRoundCorners(collectionLayout)
        updateSearchBackground()
    }

    fun updateSearchBackground() {
        searchLayout.setBackgroundColor(ThemeColors.getThemeColor())
    }

    fun refreshTexts() {
        tvNotice.text = SPUtils.getInstance().getString("sp_notice_message", "开开心心每一天~")
        tvSourceVersion.text = "本地站源版本：" + OCacheFactory.OldSourceVersion.get()
    }

    companion object {
        /**
         * A ViewStub can be inflated only once, so call this once per stub.
         */
        fun inflate(viewStub: ViewStub): HomeHolder {
            viewStub.setLayoutResource(2131558527)
            return HomeHolder(viewStub.inflate())
        }
    }
}
