/*
 * The activity hosts eight fragments in a ViewPager that a bubble bar drives. Page index and bar
 * index are the same number, and each side keeps the other in sync. initData starts the DLNA
 * service, asks AppConfigHelper for the config and fetches hot words when none are cached. The
 * config answer comes back through onConfigLoaded, which caches the source lists, applies them to
 * their managers and notifies the home page through an EventBus tag. The EventBus registration and
 * the DLNA service both start in the setup methods and end in onPreDestroy.
 */
package com.prirorix.app.ui.activity;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.gauravk.bubblenavigation.BubbleNavigationConstraintView;
import com.prirorix.app.R;
import com.prirorix.app.bean.AppConfigBean;
import com.prirorix.app.bean.CollectionData;
import com.prirorix.app.cache.OCacheFactory;
import com.prirorix.app.ui.adapter.ViewPagerAdapter;
import com.prirorix.app.ui.fragment.AccountFragment;
import com.prirorix.app.ui.fragment.HomeDouBanDMFragment;
import com.prirorix.app.ui.fragment.HomeDouBanDSJFragment;
import com.prirorix.app.ui.fragment.HomeDouBanDYFragment;
import com.prirorix.app.ui.fragment.HomeDouBanJLPFragment;
import com.prirorix.app.ui.fragment.HomeDouBanZYFragment;
import com.prirorix.app.ui.fragment.HomeFragment;
import com.prirorix.app.ui.fragment.LiveTvFragment;
import com.prirorix.app.utils.AppConfigHelper;
import com.prirorix.app.utils.CollectionFocusUtil;
import com.prirorix.app.utils.CollectionRepository;
import com.prirorix.app.utils.LiveTvHistory;
import com.prirorix.app.utils.LogUtils;
import com.prirorix.app.utils.ParsingSourceManager;
import com.prirorix.app.utils.AppUpdateUtils;
import com.prirorix.app.utils.ThemeColors;
import com.prirorix.app.utils.WatchVideoSourceUtils;
import com.prirorix.app.utils.source.SogouHotWords;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import app.dlna.control.DlnaHelper;
import app.model2.AppUpdateEvents;
import app.model2.IntValue;
import app.model2.LoginSuccessEvent;
import app.model2.Tag;

/**
 * 首页框架：底部导航切换首页、豆瓣电影 / 电视剧 / 综艺 / 动漫 / 纪录片推荐、直播和我的。
 * 启动时拉取配置（站源、直播源、解析源、下载地址和公告）、热搜词，并静默检查更新。
 */
public class MainActivity extends BaseActivity implements AppConfigHelper.ConfigListener {

    /**
     * Neither view is assigned in this class; both are used in initView and onThemeColorEvent.
     */
    ViewPager viewPager;
    BubbleNavigationConstraintView bubbleNavigationLinearView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // The registration is matched by unregister in onPreDestroy, so events posted before
        // initView are not received.
        EventBus.getDefault().register(this);
        SparseArray<Fragment> fragments = new SparseArray<>();
        // The keys must follow the bubble bar's item order, because position is passed straight
        // between the pager and the bar.
        fragments.put(0, new HomeFragment());
        fragments.put(1, new HomeDouBanDYFragment());
        fragments.put(2, new HomeDouBanDSJFragment());
        fragments.put(3, new HomeDouBanZYFragment());
        fragments.put(4, new HomeDouBanDMFragment());
        fragments.put(5, new HomeDouBanJLPFragment());
        fragments.put(6, new LiveTvFragment());
        fragments.put(7, new AccountFragment());
        // The limit is 8, the page count, so every page stays alive and switching tabs never
        // recreates a fragment.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                bubbleNavigationLinearView.setCurrentActiveItem(position);
            }
        });
        // The jump does not animate, so moving from tab 0 to tab 7 does not scroll through the
        // pages in between.
        bubbleNavigationLinearView.setNavigationChangeListener((view, position) -> viewPager.setCurrentItem(position, false));
        bubbleNavigationLinearView.setBackgroundColor(ThemeColors.getThemeColor());
    }

    @Override
    protected void initData() {
        // Stopped again in onPreDestroy.
        DlnaHelper.startDlnaService(this);
        // The activity itself is the listener, so the result arrives in onConfigLoaded.
        AppConfigHelper.getInstance().loadConfig(this);
        // Hot words are kept for a day.
        if (OCacheFactory.HotSearches.isNull()) {
            subscribe(SogouHotWords.getInstance().hotWordsObservable().subscribe(words -> {
                // A null or empty answer is not cached, so HotSearches stays null and the next
                // start tries again.
                if (words != null && !words.isEmpty()) {
                    OCacheFactory.HotSearches.set(new ArrayList<>(words));
                }
            }, LogUtils::logCrash));
        }
        AppUpdateUtils.getInstance(this).checkUpdate(true);
    }

    /**
     * The config carries the source lists (video sources, live channels, parsing sources) and the
     * texts the other screens read. The lists are cached for the next start and applied now.
     */
    @Override
    public void onConfigLoaded(AppConfigBean config) {
        // The array order is video, live, parsing, in the same order the three managers below are
        // fed.
        OCacheFactory.AppSourceData.set(new String[]{config.getTvSource(), config.getLiveSource(), config.getParsingSource()});
        WatchVideoSourceUtils.getInstance().parseSources(config.getTvSource());
        LiveTvHistory.getInstance().restoreFromJson(config.getLiveSource());
        ParsingSourceManager.getInstance().updateSources(config.getParsingSource());
        OCacheFactory.OldSourceVersion.set(config.getVersion());
        // An empty value leaves whatever was stored before in place.
        if (!TextUtils.isEmpty(config.getLanzouyunUrl())) {
            SPUtils.getInstance().put("sp_lan_zou_yun_url", config.getLanzouyunUrl());
        }
        if (!TextUtils.isEmpty(config.getNoticeMessage())) {
            SPUtils.getInstance().put("sp_notice_message", config.getNoticeMessage());
        }
        // The tag tells the home page's function section to reload now that the config has
        // arrived.
        EventBus.getDefault().post(new Tag("HomeMainFunctionHolder"));
    }

    @Subscribe
    public void onThemeColorEvent(IntValue event) {
        // Any IntValue post recolors the bar; the value it carries is not read.
        if (bubbleNavigationLinearView != null) {
            bubbleNavigationLinearView.setBackgroundColor(ThemeColors.getThemeColor());
        }
    }

    /**
     * The update dialog finished downloading the new version: its file is handed to the installer.
     */
    @Subscribe
    public void onAppUpdateInstallEvent(AppUpdateEvents.Label event) {
        // event.text holds the downloaded file, and that is what is passed to the installer.
        AppUpdateUtils.getInstance(this).installApk(event.text);
    }

    /**
     * After login the followed titles of the account's collection fill the local follow list, and
     * the home page's follow section reloads.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        subscribe(CollectionRepository.getInstance().getCollections().subscribe(list -> {
            for (CollectionData data : list) {
                if (data.getFocusOn()) {
                    CollectionFocusUtil.updateFocus(data);
                }
            }
            EventBus.getDefault().post(new Tag("HomeFocusOnHolder"));
        }, LogUtils::logCrash));
    }

    @Override
    public void onPreDestroy() {
        // Undoes the registration and the service start made in initView and initData.
        EventBus.getDefault().unregister(this);
        DlnaHelper.stopDlnaService(this);
    }
}
