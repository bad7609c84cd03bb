/*
 * Builds the home screen from ViewStub sections, each turned into a holder object when the view is
 * ready, and keeps those holders loaded. The first time the fragment becomes visible, it loads
 * every section that has a holder. After that, EventBus Tag events reload single sections by name,
 * and IntValue events restyle the search bar and tag area. Pull-to-refresh posts Tag events back
 * to this same fragment. Loads only reach holders created in onViewReady, and sections whose
 * holder is still null are skipped silently.
 */
package com.prirorix.app.ui.fragment

import android.view.View
import android.view.ViewStub
import app.focuson.FocusOnViewHolder
import app.focuson.HomeAirtimeHolder
import app.focuson.HomeClassifyHolder
import app.focuson.HomeDoubanAnnualItemHolder
import app.focuson.HomeDoubanTopHolder
import app.focuson.HomeHolder
import app.focuson.HomeHotRecommendHolder
import app.focuson.HomeMajorTagsHolder
import app.model2.IntValue
import app.model2.Tag
import com.prirorix.app.R
import com.prirorix.app.ui.view.stubholder.DailyAnimeStubHolder
import com.prirorix.app.ui.view.stubholder.HomeRecommendHolder
import com.blankj.utilcode.util.BarUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HomeFragment : BaseNormalFragment() {
    
    /**
     * Each stub below is looked up by id in onViewReady and paired with one holder field; if the
     * layout lacks that id, the holder stays null.
     */
    private var mainFunctionHolder: HomeHolder? = null
    private var mainFunctionStub: ViewStub? = null
    private var focusOnStub:ViewStub? = null
    private var dailyAnimeStub: ViewStub? = null
    private var topItemStub:ViewStub? = null
    private var itemStub: ViewStub? = null
    private var specialStub: ViewStub? = null
    private var classifyStub: ViewStub? = null
    private var airtimeStub: ViewStub? = null
    private var majorTagsStub: ViewStub? = null

    private var topItemHolder: HomeDoubanTopHolder? = null
    private var focusOnHolder: FocusOnViewHolder? = null
    
    private var dailyAnimeHolder: DailyAnimeStubHolder? = null
    private var itemHolder: HomeRecommendHolder? = null
    private var specialHolder: HomeHotRecommendHolder? = null
    private var classifyHolder: HomeClassifyHolder? = null
    private var airtimeHolder: HomeAirtimeHolder? = null
    private var majorTagsHolder: HomeMajorTagsHolder? = null
    private var doubanAnnualHolder: HomeDoubanAnnualItemHolder? = null
    private var doubanAnnualStub: ViewStub?=null


    /**
     * Set on every pause and never reset, so after the first pause every resume reloads the
     * followed section.
     */
    private var isPaused = false
    
    override fun onDestroy() {

        // Pairs with the guarded register at the end of onViewReady, so no further Tag or IntValue
        // events reach this fragment after this point.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Receives every Tag posted on the default bus, including this fragment's own refresh posts,
     * and dispatches on its name. Names with no branch are ignored. Each loader is handed a
     * callback that passes its result to addDisposable.
     */
    @Subscribe
    fun onHomeItemRefreshEvent(event: Tag) {
        when (event.name) {
            "HomeMainFunctionHolder" -> {
                // Only refreshes text, so no result goes to addDisposable.
                mainFunctionHolder?.refreshTexts()
            }
            "HomeFocusOnHolder" -> {
                focusOnHolder?.loadData { addDisposable(it) }
            }
            "HomeDailyAnimeHolder","all" -> {
                dailyAnimeHolder?.loadData { addDisposable(it) }
            }
            "HomeTopItemHolder"->{ topItemHolder?.loadDouBanHomeRecommendPage { addDisposable(it) } }
            HomeRecommendHolder.TAG -> {  itemHolder?.loadData { addDisposable(it) } }
            HomeHotRecommendHolder.TAG -> { specialHolder?.loadData { addDisposable(it) } }
            "HomeClassifyHolder" -> {  classifyHolder?.loadAll { addDisposable(it) } }
            "HomeAirtimeHolder" -> {  airtimeHolder?.loadData { addDisposable(it) } }
            "HomeMajorTagsHolder"->{ majorTagsHolder?.loadData { addDisposable(it) } }
            "HomeDoubanAnnualItemHolder"->{doubanAnnualHolder?.loadData { addDisposable(it) }}
        }
    }

    override fun onPause() {
        isPaused=true
        super.onPause()
    }

    override fun onResume() {

        if (isPaused){
            // On the first resume isPaused is still false, so this reload is skipped and loading
            // on first show is left to onFirstVisible.
            focusOnHolder?.loadData { addDisposable(it) }
        }
        super.onResume()
    }

    @Subscribe
    fun onThemeColorEvent(event: IntValue) {
        mainFunctionHolder?.updateSearchBackground()
        majorTagsHolder?.updateBackground()
    }
    override fun getLayoutId(): Int {
        return R.layout.main_fragment
    }
    
    /**
     * Loads every section except the main function area, which only has its text refreshed through
     * the event branch.
     */
    override fun onFirstVisible() {

        topItemHolder?.loadDouBanHomeRecommendPage { addDisposable(it) }
        doubanAnnualHolder?.loadData { addDisposable(it) }
        focusOnHolder?.loadData { addDisposable(it) }
        itemHolder?.loadData { addDisposable(it) }
        specialHolder?.loadData { addDisposable(it) }
        classifyHolder?.loadAll { addDisposable(it) }
        airtimeHolder?.loadData { addDisposable(it) }
        majorTagsHolder?.loadData { addDisposable(it) }
        dailyAnimeHolder?.loadData { addDisposable(it) }
    }
    
    override fun onViewReady(contentView: View) {
        // Pushes the content below the status bar by giving the container a top margin equal to
        // the status bar height.
        contentView.findViewById<View?>(R.id.container)?.let { BarUtils.addMarginTopEqualStatusBarHeight(it) }
        // 下拉刷新：重新加载追更、迅雷推荐和每日动漫
        contentView.findViewById<SmartRefreshLayout?>(R.id.refresh)?.setOnRefreshListener {
            // With EventBus's default posting mode, these posts run the matching handlers before
            // post returns. finishRefresh therefore ends the spinner once the loads have started,
            // not when they finish.
            EventBus.getDefault().post(Tag("HomeFocusOnHolder"))
            EventBus.getDefault().post(Tag(HomeRecommendHolder.TAG))
            EventBus.getDefault().post(Tag("all"))
            it.finishRefresh()
        }

        majorTagsStub = contentView.findViewById<ViewStub>(R.id.majorTags)
        mainFunctionStub = contentView.findViewById<ViewStub>(R.id.mainFunction)

        focusOnStub = contentView.findViewById<ViewStub>(R.id.majorFocus)
        topItemStub = contentView.findViewById<ViewStub>(R.id.topItem)
        doubanAnnualStub = contentView.findViewById<ViewStub>(R.id.doubanAnnual)
        itemStub = contentView.findViewById<ViewStub>(R.id.itemStub)
        specialStub = contentView.findViewById<ViewStub>(R.id.special)
        classifyStub = contentView.findViewById<ViewStub>(R.id.classify)
        airtimeStub = contentView.findViewById<ViewStub>(R.id.airTime)
        dailyAnimeStub = contentView.findViewById<ViewStub>(R.id.dailyAnime)
        // Holders are built after all stubs are found, and mainFunctionHolder is created late in
        // this order; the order only matters if a holder's factory depends on another section's
        // inflated view.
        topItemStub?.let { topItemHolder=HomeDoubanTopHolder.create(it) }
        doubanAnnualStub?.let { doubanAnnualHolder=HomeDoubanAnnualItemHolder.inflate(it)}
        focusOnStub?.let { focusOnHolder=FocusOnViewHolder.create(it) }
        itemStub?.let { itemHolder=HomeRecommendHolder.inflate(it) }
        specialStub?.let { specialHolder=HomeHotRecommendHolder.inflate(it) }
        classifyStub?.let { classifyHolder=HomeClassifyHolder.create(it) }
        mainFunctionStub?.let { mainFunctionHolder= HomeHolder.inflate(it) }
        majorTagsStub?.let { majorTagsHolder=HomeMajorTagsHolder.inflate(it) }
        airtimeStub?.let { airtimeHolder=HomeAirtimeHolder.create(it) }
        dailyAnimeStub?.let { dailyAnimeHolder=DailyAnimeStubHolder.inflate(it) }
        // The check avoids registering twice, which EventBus rejects with an exception, in case
        // onViewReady runs again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    
}
