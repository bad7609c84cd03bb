/*
 * Shows the follow list read from the local cache. The list reloads after a follow is cancelled
 * here or when another screen posts CollectionChangedEvent. A tap either opens the player straight
 * from recent play data or subscribes to the item's Completable with a loading dialog. That
 * Completable acts only on errors, offering a search by name. A long press asks for confirmation,
 * updates the cloud collection and then the local list. The EventBus registration in initView is
 * paired with unregistering in onPreDestroy.
 */
package com.prirorix.app.ui.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.exception.BmobException;

import com.prirorix.app.R;
import com.prirorix.app.bean.CollectionData;
import com.prirorix.app.bean.FocusOnData;
import com.prirorix.app.cache.OCacheFactory;
import com.prirorix.app.ui.adapter.FocusOnListAdapter;
import com.prirorix.app.ui.dialog.DialogHelper;
import com.prirorix.app.ui.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.prirorix.app.ui.view.StatusLayout;
import com.prirorix.app.ui.view.TitleX;
import com.prirorix.app.utils.ActivityNavigator;
import com.prirorix.app.utils.CollectionFocusUtil;
import com.prirorix.app.utils.CollectionRepository;
import com.prirorix.app.utils.LogUtils;
import com.prirorix.app.utils.ThemeColors;
import com.prirorix.app.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.model2.CollectionChangedEvent;
import app.model2.Tag;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 追更列表：本地追更列表（OCacheFactory.FocusOnDataList）里的影片。点开播放，长按取消追更。
 */
public class FocusOnActivity extends BaseActivity {

    private StatusLayout statusLayout;
    private FocusOnListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_focus_on;
    }

    @Override
    protected void initView() {
        // Registering here, before the first load, means another screen's CollectionChangedEvent
        // reloads this list.
        EventBus.getDefault().register(this);
        TitleX.newBuilder()
                .excludeStatusBar(false)
                .statusBarColor(ThemeColors.getThemeColor())
                .backgroundColor(ThemeColors.getThemeColor())
                .middleTextStr("我的追更")
                .middleTextColor(Color.WHITE)
                .showDefaultLeftBackWhite(true)
                .leftClick(backClickListener)
                .build(this)
                .applyOnMainThread();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity).size(1).build());
        // The adapter is assigned inside setAdapter, so loadData and the click listeners below can
        // use the field.
        recyclerView.setAdapter(adapter = new FocusOnListAdapter());
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemLongClickListener(this::onItemLongClick);
        // StatusLayout wraps the RecyclerView, which lets loadData switch between the empty view
        // and the list.
        statusLayout = StatusLayout.attach(activity, recyclerView);
    }

    @Override
    protected boolean usesSystemStatusBar() {
        return true;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        loadData();
    }

    private void loadData() {
        // The map's keys, in insertion order, become the display order once copied into the
        // ArrayList. The values are never read.
        LinkedHashMap<FocusOnData, Object> focusOnDataList = OCacheFactory.FocusOnDataList.get();
        if (focusOnDataList == null || focusOnDataList.isEmpty()) {
            // Clearing the adapter first keeps old rows from lingering behind the empty view after
            // the last follow is removed.
            adapter.setData(null);
            statusLayout.showEmpty();
        } else {
            adapter.setData(new ArrayList<>(focusOnDataList.keySet()));
            statusLayout.showContent();
        }
    }

    /**
     * Play data fetched within the last five minutes opens directly; otherwise the page is parsed
     * again, and a gone source or a failed parse offers a search by name.
     */
    private void onItemClick(int position, FocusOnData data) {
        // 300000 ms is five minutes. Data fetched 299999 ms ago opens directly, while data fetched
        // 300001 ms ago goes through toTargetPageData.
        if (data.getPlayVideoDataBean() != null && System.currentTimeMillis() - data.getGetDataTimeInMillis() <= 300000L) {
            ActivityNavigator.openGoPlayVideo(activity, data.getPlayVideoDataBean());
            return;
        }
        // A null Completable means the item could not build a page request, so only a search by
        // name is offered.
        Completable pageTarget = data.toTargetPageData(activity);
        if (pageTarget == null) {
            DialogHelper.showConfirmDialog(activity, "当前追更的源已失效,是否直接搜索当前视频", () -> searchByName(data));
            return;
        }
        // Completion does nothing in this screen beyond closing the dialog, and only an error is
        // acted on. observeOn puts both the error dialog and doFinally's dismissal on the main
        // thread.
        Disposable disposable = pageTarget.observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::dismissLoadingDialog)
                .subscribe(() -> {
                }, t -> {
                    LogUtils.logCrash(t);
                    DialogHelper.showConfirmDialog(activity, "该条视频目前无法爬取,是否直接搜索当前视频", () -> searchByName(data));
                });
        showLoadingDialog(disposable);
        subscribe(disposable);
    }

    /**
     * The parameter takes CollectionData, and the FocusOnData items passed to it compile as one.
     * Only the name is used.
     */
    private void searchByName(CollectionData data) {
        SearchActivity.startWithKeyword(activity, data.getName());
    }

    private void onItemLongClick(int position, FocusOnData data) {
        // collection_focus_tip is a format string that receives the title's name.
        DialogHelper.showConfirmDialog(activity, String.format(getString(R.string.collection_focus_tip), data.getName()),
                () -> cancelFocus(data));
    }

    /**
     * The cloud entry stays in the collection with its follow flag off; then the local list drops it.
     */
    private void cancelFocus(FocusOnData data) {
        showLoading();
        // Uses the same call with true that the play page uses for its "stop following" step. The
        // screen shows loading until either callback closes it.
        CollectionRepository.getInstance().updateCollection(data, true, new CollectionRepository.CollectionCallback() {
            @Override
            public void onSuccess(ArrayList<CollectionData> list) {
                // The local list changes only after the cloud call succeeds, so on error the local
                // list is left as it was.
                CollectionFocusUtil.updateFocus(data);
                ToastUtils.showToastRes(R.string.toast_off_focus);
                loadData();
                // Posted for any subscriber of Tag events under this string. This screen does not
                // listen for it and reloads through loadData just above.
                EventBus.getDefault().post(new Tag("HomeFocusOnHolder"));
                dismissLoadingDialog();
            }

            @Override
            public void onError(BmobException e) {
                ToastUtils.showToastRes(R.string.toast_updated_collection_error);
                dismissLoadingDialog();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCollectionListEvent(CollectionChangedEvent event) {
        loadData();
    }

    @Override
    public void onPreDestroy() {
        // Pairs with the register in initView. EventBus keeps a registered subscriber reachable,
        // so skipping this would keep a destroyed activity receiving events.
        EventBus.getDefault().unregister(this);
    }
}
