/*
 * Drives the home screen's tag section: two VoronoiView panels, one for real tags and one for
 * anime tags, inside a layout inflated from a ViewStub. The companion inflate is the only way to
 * build it. The constructor finds the views, rounds the two border layouts and paints the panels
 * in the theme color. loadData fills each panel from the shared tag cache or, for a type missing
 * there, from a request whose result is cached and then shown. showData reveals the section and
 * adds up to nine tag cells to the matching panel.
 */
package app.focuson

import android.content.Context
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewStub
import android.widget.TextView

import com.prirorix.app.R
import com.prirorix.app.cache.OCacheFactory
import com.prirorix.app.ui.view.stubholder.WrapperBangumiTagData
import com.prirorix.app.ui.view.vorolay.VoronoiView
import com.prirorix.app.utils.ActivityNavigator
import com.prirorix.app.utils.AnimUtil
import com.prirorix.app.utils.LogUtils
import com.prirorix.app.utils.ThemeColors
import com.prirorix.app.utils.source.BangumiDataUtils

import java.util.HashMap

import io.reactivex.disposables.Disposable

import app.text.effect.DisplayUtils

/**
 * Holds the two tag panels of the home major-tags section; the whole section stays hidden until a
 * non-empty tag list is shown.
 */
class HomeMajorTagsHolder private constructor(private val itemView: View) {
    private val context: Context = itemView.context
    private val animeView: VoronoiView
    private val realView: VoronoiView
    private val borderLayoutOne: ViewGroup
    private val borderLayoutTwo: ViewGroup

    init {
        // Kept hidden so an empty or failed load never shows a blank section.
        itemView.visibility = View.GONE
        animeView = itemView.findViewById(R.id.voronoi_view_anime)
        realView = itemView.findViewById(R.id.voronoi_view_real)
        borderLayoutOne = itemView.findViewById(R.id.ll_border_1)
        borderLayoutTwo = itemView.findViewById(R.id.ll_border_2)
        setupViews()
    }

    /**
     * addDispose is called once per type missing from the cache, so zero, one or two times per
     * call.
     */
    fun loadData(addDispose: (Disposable) -> Unit) {
        // Cached tags are shown at once without a request; only a missing type is fetched.
        val tagsMap = OCacheFactory.HomeBangumiTags.get() ?: HashMap()

        // Load real tags
        if (tagsMap["real"] != null) {
            showData(tagsMap["real"]!!)
        } else {
            // A failed request is only logged. The panel stays empty and nothing is cached, so the
            // next loadData asks again.
            val dispose = BangumiDataUtils.getInstance().loadTags("real", 1).subscribe(
                {
                    // Empty results are neither cached nor shown, so the next call requests them
                    // again.
                    if (it.isNotEmpty()) {
                        val data = WrapperBangumiTagData().apply {
                            list = it
                            type = "real"
                        }
                        tagsMap["real"] = data
                        // Writes back the whole map, so the other type's cached entry is kept.
                        OCacheFactory.HomeBangumiTags.set(tagsMap)
                        showData(data)
                    }
                },
                { LogUtils.logThrowable("HomeMajorTagsHolder", it) }
            )
            // The caller owns the subscription and must dispose it with the screen.
            addDispose(dispose)
        }

        // Load anime tags
        if (tagsMap["anime"] != null) {
            showData(tagsMap["anime"]!!)
        } else {
            val dispose = BangumiDataUtils.getInstance().loadTags("anime", 1).subscribe(
                {
                    if (it.isNotEmpty()) {
                        val data = WrapperBangumiTagData().apply {
                            list = it
                            type = "anime"
                        }
                        tagsMap["anime"] = data
                        OCacheFactory.HomeBangumiTags.set(tagsMap)
                        showData(data)
                    }
                },
                { LogUtils.logThrowable("HomeMajorTagsHolder", it) }
            )
            addDispose(dispose)
        }
    }

    /**
     * Reads the theme color anew on each call, so calling it again after a theme change repaints
     * both panels. The constructor calls it once, through setupViews.
     */
    fun updateBackground() {
        animeView.setBackgroundColor(ThemeColors.getThemeColor())
        realView.setBackgroundColor(ThemeColors.getThemeColor())
    }

    fun showData(data: WrapperBangumiTagData) {
        val tagList = data.list
        if (tagList.isNullOrEmpty()) return
        // This is set before the type check, so a non-empty list of an unknown type still reveals
        // the section while adding no tags.
        itemView.visibility = View.VISIBLE
        // Only "anime" and "real" have a panel; any other type adds no tags.
        val targetView = when (data.type) {
            "anime" -> animeView
            "real" -> realView
            else -> return
        }
        populateTags(targetView, tagList)
    }

    /**
     * Appends cells without removing earlier ones, so each showData for the same panel adds up to
     * nine more.
     */
    private fun populateTags(voronoiView: VoronoiView, tagList: List<BangumiDataUtils.BangumiTagData>) {
        // Caps the panel at nine cells: a list of 4 gives 4 cells, and a list of 20 gives 9.
        val count = 9.coerceAtMost(tagList.size)
        for (i in 0 until count) {
            // With a null parent, the root's XML layout parameters are not applied. addView then
            // gives the cell the panel's default ones.
            val view = LayoutInflater.from(context).inflate(R.layout.fragment_home_airtime_for_bangumi_two_item, null, false)
            val textView = view.findViewById<TextView>(R.id.text)
            // Each slot shows a randomly picked tag
            val index = tagList.indices.random()
            textView.text = tagList[index].name
            // Captures the picked index so the click opens the tag that was shown.
            textView.setOnClickListener { onTagClicked(tagList, index, it) }
            voronoiView.addView(view)
        }
        voronoiView.visibility = View.VISIBLE
    }

    private fun setupViews() {
        applyRoundedOutline(borderLayoutOne)
        applyRoundedOutline(borderLayoutTwo)
        updateBackground()
    }

    private fun applyRoundedOutline(group: ViewGroup?) {
        if (group == null) return
        group.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Computed from the current size each time, so the 10dp corners follow resizes.
                outline.setRoundRect(0, 0, view.width, view.height, DisplayUtils.dpToPx(10f).toFloat())
            }
        }
        // Without this the outline only shapes the shadow and the children are not clipped.
        group.clipToOutline = true
    }

    /**
     * Bounces the clicked text and opens the detail page for the tag picked when the cell was
     * built, using its name and detail URL.
     */
    private fun onTagClicked(tagList: List<BangumiDataUtils.BangumiTagData>, index: Int, view: View) {
        AnimUtil.playBounce(view)
        ActivityNavigator.openBangumiTagDetail(view.context, tagList[index].name, tagList[index].detailUrl)
    }

    companion object {
        /**
         * The layout set here overrides whatever the stub declared, and the inflated view takes
         * the stub's place in its parent.
         */
        fun inflate(viewStub: ViewStub): HomeMajorTagsHolder {
            viewStub.layoutResource = R.layout.fragment_home_airtime_for_bangumi_two
            // A ViewStub can be inflated only once, so call this a single time per stub.
            val view = viewStub.inflate()
            return HomeMajorTagsHolder(view)
        }
    }
}
