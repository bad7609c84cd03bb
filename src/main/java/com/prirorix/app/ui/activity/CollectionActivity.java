/*
 * Shows the user's collection list, newest first, with the first displayed item's image as the
 * header picture. initView registers for events and sets up the title bar, status layout, list and
 * pull-to-refresh. onAfterCreate is the single load path, reused by pull-to-refresh, the status
 * layout's action button and CollectionChangedEvent. Loaded data ends in onDataLoaded or
 * onLoadError, and both close the refresh animation. Tapping an item resolves it to a target page,
 * falling back to a search by name. Long-pressing toggles the follow state after a confirm dialog.
 */
package com.prirorix.app.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bmob.v3.exception.BmobException;

import com.prirorix.app.R;
import com.prirorix.app.bean.CollectionData;
import com.prirorix.app.ui.adapter.CollectionListAdapter;
import com.prirorix.app.ui.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.prirorix.app.ui.view.TitleX;
import com.prirorix.app.ui.view.StatusLayout;
import com.prirorix.app.utils.CollectionRepository;
import com.prirorix.app.utils.CollectionFocusUtil;
import com.prirorix.app.utils.ToastUtils;
import com.prirorix.app.utils.LogUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.NetworkPolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.disposables.Disposable;

import io.reactivex.Completable;

import com.blankj.utilcode.util.SizeUtils;

import com.scwang.smart.refresh.layout.api.RefreshHeader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import app.model2.CollectionChangedEvent;

import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import com.prirorix.app.ui.dialog.DialogHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class CollectionActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tip_tv)
    TextView tipTV;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.top_img)
    ImageView topImg;

    /**
     * Wraps recyclerView so loading, empty and content states replace the list; created in
     * initView, so it must exist before onAfterCreate runs.
     */
    private StatusLayout stateLayout;
    /**
     * Assigned in initView and refilled both by onDataLoaded and by the focus-toggle callback.
     */
    private CollectionListAdapter adapter;

    @Override
    protected boolean usesSystemStatusBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy so the bus keeps no reference to a finished
        // activity.
        EventBus.getDefault().register(this);
        TitleX.newBuilder()
                .excludeStatusBar(false)
                .middleTextStr("收藏列表")
                .leftClick(backClickListener)
                .rightTextColor(Color.WHITE)
                .middleTextColor(Color.WHITE)
                .showDefaultLeftBackWhite(true)
                .statusBarColor(Color.TRANSPARENT)
                .backgroundColor(Color.TRANSPARENT)
                .build(this)
                .applyOnMainThread();
        tipTV.setText(getString(R.string.collection_tip));
        // The status layout's action button reloads through the same path as pull-to-refresh.
        stateLayout = StatusLayout.attach(activity, recyclerView)
                .setActionListener(this::onRefreshClick)
                .setActionVisible(true);
        // Vertical list that refuses horizontal scrolling.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .size(1)
                .build());
        recyclerView.setAdapter(adapter = new CollectionListAdapter());
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemLongClickListener(this::onItemLongClick);

        //下拉刷新
        MaterialHeader header = new MaterialHeader(activity);
        header.setShowBezierWave(false);

        // The refresh listener only starts a load; the spinner is stopped later by onDataLoaded or
        // onLoadError.
        refresh.setOnRefreshListener(refresh -> onAfterCreate(null));
        refresh.setRefreshHeader(header);
        // 下拉时放大顶部栏, 并按放大后的高度下移列表
        refresh.setOnMultiListener(new SimpleMultiListener() {
            // Cached on the first header move; while the appbar is unmeasured it reads 0 and is
            // read again on the next move.
            private float appbarHeight = 0;
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                if (appbarHeight == 0) {
                    appbarHeight  = appbar.getMeasuredHeight();
                }
                if (appbarHeight > 0){
                    float scaleN = 1.5f;
                    // Scale grows linearly with the drag: offset 0 gives 1, and offset equal to
                    // maxDragHeight gives 2.5.
                    float currentScale = 1 + scaleN * offset / maxDragHeight;
                    // A negative offset would give a scale below 1, so that case is skipped and
                    // the appbar never shrinks; at offset 0 the translation returns to 0.
                    if (currentScale >= 1) {
                        appbar.setScaleX(currentScale);
                        appbar.setScaleY(currentScale);

                        // Moves the list down by the extra height the scaled appbar gains, e.g.
                        // height 100 at scale 1.75 gives 75 before SizeUtils.dp2px.
                        recyclerView.setTranslationY(SizeUtils.dp2px(currentScale * appbarHeight - appbarHeight));
                    }
                }
            }
        });
    }

    private void onRefreshClick(View view) {
        onAfterCreate(null);
    }

    private void onItemLongClick(int i, CollectionData data) {
        // The dialog text depends on the current follow state and is formatted with the item name;
        // only confirming runs toggleFocus.
        DialogHelper.showConfirmDialog(
                activity,
                String.format(getString(data.getFocusOn() ? R.string.collection_focus_tip : R.string.collection_focus_on_tip), data.getName()),
                ()->toggleFocus(data));
    }

    private void toggleFocus(CollectionData data) {
        showLoading();
        CollectionRepository.CollectionCallback callback = new CollectionRepository.CollectionCallback() {
            @Override
            public void onSuccess(ArrayList<CollectionData> collections) {
                // Runs only after the repository succeeds; the toast then reads the focus flag as
                // updateFocus leaves it.
                CollectionFocusUtil.updateFocus(data);
                ToastUtils.showToastRes(data.getFocusOn() ? R.string.toast_on_focus : R.string.toast_off_focus);
                // Reversed like onDataLoaded so both paths show the same newest-first order.
                Collections.reverse(collections);
                adapter.setItems(collections);
                activity.dismissLoadingDialog();
            }

            @Override
            public void onError(BmobException e) {
                // On failure the list is not reloaded, and in the add branch the item keeps the
                // focus flag set before the request.
                ToastUtils.showToastRes(R.string.toast_updated_collection_error);
                activity.dismissLoadingDialog();
            }
        };
        // 已追更的取消追更（仍留在收藏里），未追更的开始追更
        if (data.getFocusOn()) {
            CollectionRepository.getInstance().updateCollection(data, true, callback);
        } else {
            // The item is marked as followed before it is handed to addCollection.
            CollectionRepository.getInstance().addCollection(data.setFocusOn(true), callback);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because the reload touches views; any collection change
     * triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCollectionListEvent(CollectionChangedEvent event) {
        onAfterCreate(null);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        stateLayout.showLoading();
        subscribe(
                CollectionRepository.getInstance().getCollections()
                        .subscribe(
                                this::onDataLoaded,//成功回调
                                this::onLoadError//失败回调
                        )
        );
    }

    private void onLoadError(Throwable e) {
        // A failed load shows the same empty state as an empty result, so the user can retry from
        // it.
        LogUtils.logCrash(e);
        stateLayout.showEmpty();
        if (refresh != null) {
            // Closes the pull-to-refresh after a 500 ms delay; also reached when the load was not
            // started by a pull.
            refresh.finishRefresh(500);
        }
    }

    private void onDataLoaded(List<CollectionData> dataList) {
        // Null or empty results show the empty state, with its reload action, as a failed load does.
        if (dataList == null || dataList.isEmpty()) {
            stateLayout.showEmpty();
        } else {
            // Reverses the emitted list in place, and the cast requires getCollections to emit an
            // ArrayList.
            Collections.reverse(dataList);
            adapter.setItems((ArrayList<CollectionData>) dataList);
            stateLayout.showContent();
        }

        if (dataList != null && dataList.size() > 0) {
            // After the reverse, index 0 is the last item of the repository's order, the same one
            // shown first in the list.
            CollectionData data = dataList.get(0);
            // NO_CACHE skips Picasso's HTTP disk cache; the same placeholder covers both loading
            // and failure.
            Picasso.get().load(data.getImageUrl())
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .placeholder(R.drawable.placeholder_19).error(R.drawable.placeholder_19)
                    .into(topImg);
        }

        if (refresh != null) {
            refresh.finishRefresh(500);
        }
    }

    private void onItemClick(int i, CollectionData data) {
        Completable pageTarget = data.toTargetPageData(activity);
        //pageTarget 可能为空, 比如线路失效之类的
        if (pageTarget == null) {
            DialogHelper.showConfirmDialog(
                    this,
                    "当前收藏视频的源已失效,是否直接搜索当前视频",
                    () -> searchByName(data));
            return;
        }
        // 先执行解析动作
        Disposable disposable = pageTarget.observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::onParseFinished)
                .subscribe(
                        () -> { },
                        t -> onItemClickError(data, t));
        activity.showLoadingDialog(disposable);
        subscribe(disposable);
    }

    /**
     * Any resolve failure is logged and turned into an offer to search by name.
     */
    private void onItemClickError(CollectionData data, Throwable t) {
        LogUtils.logCrash(t);
        searchVideo(data);
    }

    private void searchVideo(CollectionData collectionData) {
        DialogHelper.showConfirmDialog(
                this,
                "该条视频目前无法爬取,是否直接搜索当前视频",
                () -> searchByName(collectionData));
    }

    private void onParseFinished() {
        activity.dismissLoadingDialog();
    }

    /**
     * Both a missing source and a failed resolve end here, searching by the item's name.
     */
    private void searchByName(CollectionData data) {
        SearchActivity.startWithKeyword(activity, data.getName());
    }

}
