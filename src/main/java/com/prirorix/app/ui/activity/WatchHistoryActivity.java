/*
 * Shows the saved watch history as a list under a header image that grows on pull-down, and lets
 * the user reopen, delete or clear entries. initView builds the title bar, list, adapter, loader
 * and pull-to-refresh; onAfterCreate then loads the list from CollectionFocusUtil and is rerun on
 * resume, pull-to-refresh and clear, so the screen follows the stored data. A tap turns an entry
 * into a Completable that opens its target page, showing a loading dialog while it runs and
 * offering a search by name when there is nothing to open or it fails. A long press removes one
 * entry and saves the rest.
 */
package com.prirorix.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirorix.app.R;
import com.prirorix.app.bean.WatchHistoryBean;
import com.prirorix.app.cache.OCacheFactory;
import com.prirorix.app.ui.adapter.WatchHistoryAdapter;
import com.prirorix.app.ui.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.prirorix.app.ui.view.StatusLayout;
import com.prirorix.app.ui.view.TitleX;
import com.prirorix.app.utils.CollectionFocusUtil;
import com.prirorix.app.utils.LogUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

import io.reactivex.disposables.Disposable;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.blankj.utilcode.util.SizeUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.prirorix.app.ui.dialog.DialogHelper;

import org.greenrobot.eventbus.EventBus;

public class WatchHistoryActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tipTV)
    TextView tipTV;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.topImg)
    ImageView topImg;

    /**
     * Both are created in initView; onAfterCreate and removeRecord dereference them, so initView
     * must run before either.
     */
    private WatchHistoryAdapter adapter;
    private StatusLayout loader;


    private void onRightClick(View view) {
        confirmClear();
    }

    private void clearAllHistory() {
        OCacheFactory.WatchHistoryRecords.clearCache();
        // Reloads through the normal load path so the list and loader state match the cleared
        // store.
        onAfterCreate(null);
    }

    private void onItemClick(int position, WatchHistoryBean bean) {
        // A null result means the entry cannot be opened, so nothing runs and only the search
        // offer is shown.
        Completable next = bean.toTargetPageData(this.activity);
        if (next == null) {
            DialogHelper.showConfirmDialog(this, "\u5f53\u524d\u5386\u53f2\u89c6\u9891\u7684\u6e90\u5df2\u5931\u6548,\u662f\u5426\u76f4\u63a5\u641c\u7d22\u5f53\u524d\u89c6\u9891", () -> searchRecord(bean));
            return;
        }
        // The loading dialog is tied to this task; doFinally dismisses it, and a failure falls
        // back to the search offer.
        Disposable task = next.observeOn(AndroidSchedulers.mainThread()).doFinally(() -> onParseFinished())
                .subscribe(() -> {
                }, e -> {
                    onParseError(bean, e);
                });
        activity.showLoadingDialog(task);
        subscribe(task);
    }

    private void onParseError(WatchHistoryBean bean, Throwable e) {
        // The failure is logged before the user is offered a search by name instead.
        LogUtils.logCrash(e);
        DialogHelper.showConfirmDialog(this, "\u8be5\u6761\u89c6\u9891\u76ee\u524d\u65e0\u6cd5\u722c\u53d6,\u662f\u5426\u76f4\u63a5\u641c\u7d22\u5f53\u524d\u89c6\u9891", () -> searchOnFail(bean));
    }

    private void onParseFinished() {
        activity.dismissLoadingDialog();
    }

    private void searchRecord(WatchHistoryBean bean) {
        SearchActivity.startWithKeyword(activity, bean.getName());
    }

    private void searchOnFail(WatchHistoryBean bean) {
        SearchActivity.startWithKeyword(activity, bean.getName());
    }

    private void confirmClear() {
        DialogHelper.showConfirmDialog(activity, getString(R.string.dialog_text_clear_watch_record), () -> clearAllHistory());
    }

    private void removeRecord(WatchHistoryBean bean) {
        // The item is removed first, so the list saved next is exactly what remains on screen.
        adapter.removeItem(bean);
        CollectionFocusUtil.save(adapter.getItems());
    }

    private void onItemLongClick(int position, WatchHistoryBean bean) {
        DialogHelper.showConfirmDialog(activity, String.format(getString(R.string.dialog_text_delete_watch_record), bean.getName()), () -> removeRecord(bean));
    }
    public static void start(Context context) {
        Intent starter = new Intent();
        starter.setClass(context, WatchHistoryActivity.class);
        context.startActivity(starter);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up entries added or changed while another screen was
        // open.
        onAfterCreate(null);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // A null result shows the error view; an empty list still shows content, just with no rows
        // and no header image load.
        List<WatchHistoryBean> beans = CollectionFocusUtil.load();
        if (beans != null) {
            adapter.setItems(beans);
            if (beans.size() > 0) {
                //如果有数据,就使用网络图片
                WatchHistoryBean firstHistory = beans.get(0);
                // NO_CACHE skips Picasso's memory cache, so each reload fetches the first entry's
                // image again; the default drawable covers loading and failure.
                Picasso.get().load(firstHistory.getImageUrl())
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .placeholder(R.drawable.ic_def_21_9)
                        .error(R.drawable.ic_def_21_9)
                        .into(topImg);
            }
            loader.showContent();
        } else {
            loader.showError();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_watch_history;
    }

    @Override
    public void onPreDestroy() {
        // Pairs with the register call in initView so the bus no longer holds this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        TitleX.newBuilder()
                .excludeStatusBar(false)
                .middleTextStr(getString(R.string.text_title_watch_records))
                .leftClick(backClickListener)
                .rightTextStr(getString(R.string.text_clear))
                .rightTextColor(Color.WHITE)
                .middleTextColor(Color.WHITE)
                .showDefaultLeftBackWhite(true)
                .rightClick(this::onRightClick)
                .statusBarColor(Color.TRANSPARENT)
                .backgroundColor(Color.TRANSPARENT)
                .build(this)
                .applyOnMainThread();
        tipTV.setText(getString(R.string.text_clear_tip_watch_records));
        //加载器
        loader = StatusLayout.attach(activity, recyclerView);
        // Each row gets a 1-unit horizontal divider.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity).size(1).build());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new WatchHistoryAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setClickListener((position, bean) -> this.onItemClick(position, bean));
        adapter.setLongClickListener((position, bean) -> this.onItemLongClick(position, bean));
        //刷新
        MaterialHeader header = new MaterialHeader(activity);
        header.setShowBezierWave(false);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onAfterCreate(null);
                // Data is reloaded synchronously above, so the refresh header is simply closed
                // after 500 ms.
                refresh.finishRefresh(500);
            }
        });
        refresh.setRefreshHeader(header);
        refresh.setOnMultiListener(new SimpleMultiListener() {
            // Cached per listener; 0 means the app bar has not been measured yet.
            private float appbarHeight = 0;

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // Before layout the measured height is still 0, so the check repeats on the next
                // move until a real height is read.
                if (appbarHeight == 0)
                    appbarHeight = appbar.getMeasuredHeight();
                if (appbarHeight > 0) {
                    // offset 100 with maxDragHeight 300 gives 1 + 150 / 300 = 1.5, so the app bar
                    // is drawn at 150%; a full drag reaches 2.5.
                    float scale = 1 + offset * 1.5f / maxDragHeight;
                    //防止越拉越小
                    if (scale >= 1) {
                        appbar.setScaleX(scale);
                        appbar.setScaleY(scale);
                        // The list is pushed down by the height the scaled app bar gains, e.g. 200
                        // * 1.5 - 200 = 100 before dp2px, so it stays below the enlarged header.
                        recyclerView.setTranslationY(SizeUtils.dp2px(appbarHeight * scale - appbarHeight));
                    }
                }
            }
        });
    }

    @Override
    protected boolean usesSystemStatusBar() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }
}
