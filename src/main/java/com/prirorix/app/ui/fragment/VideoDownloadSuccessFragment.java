/*
 * Lists finished downloads from VideoDownloader.INSTANCE and refreshes them once a second after
 * the fragment first becomes visible. Each refresh re-reads the completed items, puts their count
 * in the host's tab 1 title, hands them to the adapter and switches between the content and error
 * states. The paused flag skips refreshes between onPause and onResume, and onResume refreshes at
 * once. The polling subscription is kept so that onDestroyView can dispose it.
 */
package com.prirorix.app.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirorix.app.R;
import com.prirorix.app.exodownload.VideoDownloader;
import com.prirorix.app.ui.adapter.VideoDownloadAdapter;
import com.prirorix.app.ui.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.prirorix.app.ui.view.StatusLayout;

import java.util.List;
import java.util.concurrent.TimeUnit;

import com.prirorix.app.exodownload.VideoItem;
import com.prirorix.app.ui.ITabUpdate;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class VideoDownloadSuccessFragment extends BaseNormalFragment implements MovieInfoCallback {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private VideoDownloadAdapter adapter;
    private StatusLayout stateHelper;
    private boolean paused;
    private Disposable disposable;

    @Override
    public String getTitle() {
        // The count is read when the title is asked for; update keeps the tab title current after
        // that.
        return "下载完成（" + VideoDownloader.INSTANCE.getCompletedItems().size() + "）";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        update();
    }


    /**
     * Relies on adapter and stateHelper, which are created in onViewReady.
     */
    private void update() {
        if (paused) return;
        List<VideoItem> items = VideoDownloader.INSTANCE.getCompletedItems();
        // Tab index 1 is this tab; the title is set only when the host is an ITabUpdate.
        if (activity instanceof ITabUpdate) {
            ((ITabUpdate) activity).setTabTitle(1, wrapText("下载完成（" + items.size() + "）"));
        }
        adapter.setData(items);
        updateEmptyState(items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_download_list;
    }

    @Override
    public String wrapText(String title) {
        // Returns the title unchanged, so the tab shows plain text with no spans.
        return title;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Emits first at 0 ms and then every 1000 ms; results are observed on the main thread,
        // where update touches views.
        disposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> onTick(aLong));
    }

    private void onTick(Long aLong) {
        update();
    }

    @Override
    protected void onViewReady(View rootView) {
        stateHelper = StatusLayout.attach(recyclerView.getContext(), recyclerView);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity).size(1).build());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollHorizontally() {
                // Stops the list from scrolling sideways.
                return false;
            }
        });
        adapter = new VideoDownloadAdapter();
        recyclerView.setAdapter(adapter);
        update();
    }

    private void updateEmptyState(List<VideoItem> items) {
        if (items == null || items.isEmpty()) {
            // A null or empty list shows the error state as the empty view.
            stateHelper.showError();
        } else {
            stateHelper.showContent();
        }
    }

}
