/*
 * Shows the downloads that VideoDownloader reports as resumable and keeps the count in the tab
 * title in step with that list. A WrapperDownloadBean passed to newInstance is either queued or
 * reported as already finished once the view is ready. Starting in onFirstVisible, an Rx interval
 * calls update every second on the main thread. Update does nothing while paused is set between
 * onPause and onResume, and onResume refreshes at once. The subscription is disposed in
 * onDestroyView.
 */
package com.prirorix.app.ui.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirorix.app.R
import com.prirorix.app.bean.WrapperDownloadBean
import com.prirorix.app.exodownload.VideoItem
import com.prirorix.app.exodownload.VideoDownloader
import com.prirorix.app.ui.ITabUpdate
import com.prirorix.app.ui.adapter.VideoDownloadAdapter
import com.prirorix.app.ui.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.prirorix.app.ui.view.StatusLayout
import com.prirorix.app.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**下载中列表*/
class VideoDownloadingFragment : BaseNormalFragment(), MovieInfoCallback {

    private var disposable: Disposable? = null
    private var adapter: VideoDownloadAdapter? = null
    private lateinit var recyclerView: RecyclerView
    private var statusView: StatusLayout? = null
    private var paused: Boolean = false
    private var downloadBean: WrapperDownloadBean? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_download_list
    }

    private fun update() {
        // Ticks keep arriving while paused, but they are dropped rather than queued, so the list
        // catches up on the next tick or on resume.
        if (paused) return
        val resumableItems = VideoDownloader.getResumableItems()
        (activity as? ITabUpdate)?.setTabTitle(0, wrapText("下载中（" + resumableItems.size + "）"))
        adapter?.setData(resumableItems)
        updateEmptyState(resumableItems)

    }

    private fun updateEmptyState(data: List<VideoItem>?) {
        // Only an empty, non-null list switches to the error view, which acts as the empty state;
        // null shows content.
        if (data != null && data.isEmpty()) {
            statusView?.showError()
        } else {
            statusView?.showContent()
        }
    }

    /**
     * The count is read fresh on each call, so it can differ from the value update last pushed to
     * the tab.
     */
    override fun getTitle(): String = "下载中（" + VideoDownloader.getResumableItems().size + "）"

    override fun wrapText(text: String): String {
        return text
    }

    fun setDownloadBean(bean: WrapperDownloadBean?) {
        downloadBean = bean
    }

    companion object {

        @JvmStatic
        fun newInstance(downloadBean: WrapperDownloadBean?): VideoDownloadingFragment {
            val fragment = VideoDownloadingFragment()
            fragment.setDownloadBean(downloadBean)
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.let {
            if (!disposable!!.isDisposed()) {
                disposable?.dispose()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        paused = false
        update()
    }

    /**
     * The interval has zero initial delay, so the first refresh happens as soon as the
     * subscription starts.
     */
    override fun onFirstVisible() {
        // Refresh the download list once a second
        disposable = Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { update() }
    }

    override fun onViewReady(contentView: View) {
        recyclerView = contentView.findViewById(R.id.recyclerview)
        statusView = StatusLayout.attach(activity, recyclerView)
        if (downloadBean != null) {
            // A URL that is already downloaded is not added again; the user is sent to page 1
            // instead.
            if (VideoDownloader.isUrlDownloaded(downloadBean!!.downloadUrl)) {
                ToastUtils.showToast("此视频已下载完成")
                (activity as? ITabUpdate)?.setCurrentPage(1)
            } else {
                ToastUtils.showToast(String.format(getString(R.string.download_tip_added), downloadBean!!.downloadName))
                VideoDownloader.addDownload(downloadBean!!.downloadName, downloadBean!!.downloadEpisodeName, downloadBean!!.downloadUrl, downloadBean!!.downloadImgUrl)
                // This second refresh after 500 ms lets the newly added item appear; the update at
                // the end of this method runs before it.
                recyclerView.postDelayed({ update() }, 500)
            }
        }

        // Horizontal scrolling is turned off, so the list scrolls only vertically.
        val linearLayoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        recyclerView.addItemDecoration(HorizontalDividerItemDecoration.Builder(activity)
                .size(1).build())
        recyclerView.layoutManager = linearLayoutManager
        adapter = VideoDownloadAdapter()
        recyclerView.adapter = adapter
        // Fills the adapter and empty state right away instead of waiting for the first interval
        // tick.
        update()
    }
}
