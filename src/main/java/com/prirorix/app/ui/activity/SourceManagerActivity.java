/*
 * Shows the list of video sources and lets the user mark all of them as removed or none of them,
 * using floating buttons. initView fetches the sources once and uses them for three things: the
 * choice between an empty view and the list, the title count and the adapter. The removed-source
 * set lives in OCacheFactory.RemovedSourceJsonBean; each bulk action rewrites that set and then
 * calls adapter.reloadRemovedSources so the rows match it. The activity registers with EventBus in
 * initView and unregisters in onPreDestroy, and theme events between those two calls repaint the
 * title bar.
 */
package com.prirorix.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirorix.app.R;
import com.prirorix.app.cache.OCacheFactory;
import com.prirorix.app.ui.adapter.SourceManagerAdapter;
import com.prirorix.app.ui.view.StatusLayout;
import com.prirorix.app.ui.view.TitleX;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.prirorix.app.utils.AppConstants;
import com.prirorix.app.utils.ThemeColors;
import com.prirorix.app.utils.ToastUtils;
import com.prirorix.app.utils.WatchVideoSourceUtils;
import com.prirorix.app.utils.source.commonjsoup.IVideoSourceJsonBasicParams;

import java.util.HashSet;
import java.util.List;

import com.blankj.utilcode.util.SPUtils;
import com.prirorix.app.ui.dialog.DialogHelper;

import app.model2.IntValue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SourceManagerActivity extends BaseActivity {
    /**
     * Created in initView; the fab handlers call it, so they only work after initView has run.
     */
    private SourceManagerAdapter adapter;

    @Override
    protected boolean usesSystemStatusBar() {
        return true;
    }

    @Override
    public void onPreDestroy() {
        // Pairs with the register call in initView; without it EventBus keeps a reference to the
        // dead activity and still sends it theme events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return 2131558444;
    }

    /**
     * Filled by SourceManagerActivity_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.rv_sourceManager)
    RecyclerView rvSourceManager;

    /**
     * Wraps rvSourceManager and switches between the list and an empty view whose action button
     * opens a download page.
     */
    private StatusLayout statusLayout;
    @BindView(R.id.fab_add)
    FloatingActionButton fabAdd;
    @BindView(R.id.fab_select_all)
    FloatingActionButton fabSelectAll;
    @BindView(R.id.fab_not_select_all)
    FloatingActionButton fabNotSelectAll;
    @BindView(R.id.fab)
    FloatingActionMenu fab;

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        // Fetched once so the empty check and the adapter see the same list.
        List<IVideoSourceJsonBasicParams> sources=WatchVideoSourceUtils.getInstance().getSources(false);
        statusLayout=StatusLayout.attach(this,rvSourceManager)
                .setLinkText(getString(2131951803))
                .setActionVisible(true)
                //设置操作文字
                .setActionLabel("点此下载")
                .setActionTextColor(ThemeColors.getThemeColor())
                //设置操作监听
                .setActionListener(v -> openLanZouPage(v));
        // A null or empty list shows the empty view; for example, 0 sources calls showEmpty and 5
        // sources calls showContent.
        if(sources==null||sources.size()==0){
            statusLayout.showEmpty();
        }else {
            statusLayout.showContent();
        }
        // The title shows the total; with 12 sources the middle text ends in "(共12个)".
        TitleX.newBuilder()
                .excludeStatusBar(false)
                .middleTextStr("站源管理(共"+WatchVideoSourceUtils.getInstance().getSources(false).size()+"个)")
                .middleTextColor(Color.WHITE)
                .showDefaultLeftBackWhite(true)
                .statusBarColor(ThemeColors.getThemeColor())
                .backgroundColor(ThemeColors.getThemeColor())
                .leftClick(backClickListener)
                .rightIconResID(2131755118)
                .rightImageColorFilter(Color.WHITE)
                .rightClick(v -> showHelpDialog(v))
                .build(this).applyOnMainThread();
        rvSourceManager.setNestedScrollingEnabled(false);
        rvSourceManager.setLayoutManager(new LinearLayoutManager(activity));
        rvSourceManager.setHasFixedSize(true);
        rvSourceManager.setAdapter(adapter=new SourceManagerAdapter());
        adapter.setSources(sources);
        // Must come after the adapter is assigned, because the select and deselect handlers call
        // adapter.reloadRemovedSources.
        setClickListeners();
        ToastUtils.showToast("长按条目可以显示站源响应速度哦");
    }
    private void openLanZouPage(View v) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // Reads the page URL from SPUtils under "sp_lan_zou_yun_url" and uses AppConstants.homeUrl
        // when nothing is stored.
        String url=SPUtils.getInstance().getString("sp_lan_zou_yun_url", AppConstants.homeUrl);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        // startActivity throws when no app can handle the VIEW intent; a toast is shown instead of
        // a crash.
        try {
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast("未安装浏览器嗷");
        }
    }

    /**
     * The IntValue payload is ignored; only the status bar and background are rebuilt, using the
     * current ThemeColors value.
     */
    @Subscribe
    public void onThemeColorEvent(IntValue intValue){
        TitleX.newBuilder()
                .statusBarColor(ThemeColors.getThemeColor())
                .backgroundColor(ThemeColors.getThemeColor())
                .build(this).applyOnMainThread();
    }
    private void setClickListeners(){
        fabAdd.setOnClickListener(v -> onAddClick(v));
        fabSelectAll.setOnClickListener(v -> onSelectAllClick(v));
        fabNotSelectAll.setOnClickListener(v -> onDeselectAllClick(v));
    }

    private void onDeselectAllClick(View v) {
        // Puts every source into the removed set, so all sources count as deselected.
        OCacheFactory.RemovedSourceJsonBean.set(new HashSet<>(WatchVideoSourceUtils.getInstance().getSources(false)));
        adapter.reloadRemovedSources();
    }

    private static void onAddClick(View v) {
        ToastUtils.showToast("自定义功能,正在开发中");

    }

    private void onSelectAllClick(View v) {
        // Clearing the removed set leaves no source removed, which is the same as selecting them
        // all.
        OCacheFactory.RemovedSourceJsonBean.clearCache();
        adapter.reloadRemovedSources();
    }

    /**
     * Static and uses the clicked view's context; the title shows the stored OldSourceVersion and
     * the body, aligned left, explains each source type.
     */
    private static void showHelpDialog(View v) {
        DialogHelper.showInfo(v.getContext(), "站源版本:"+OCacheFactory.OldSourceVersion.get(),
                "1.免嗅-->保证都能打开,但部分速度不行.\n" +
                        "2.解析-->速度和清晰度都完美,但资源都是国内视频站的.\n" +
                        "3.嗅探-->兼顾免嗅和解析的优点,但" +
                        "能否获得资源取决于被爬取的视频网站.\n" +
                        "4.带'质'图标的是我精挑细选的推荐源,速度画质全都有保障.", Gravity.LEFT, null, true);
    }

    /**
     * No new-task flag is set, so the context should be an Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SourceManagerActivity.class);
        context.startActivity(intent);
    }
}
