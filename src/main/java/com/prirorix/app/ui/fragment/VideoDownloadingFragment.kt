package com.prirorix.app.ui.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.MovieInfoCallback
import com.prirorix.app.R
import com.prirorix.app.bean.WrapperDownloadBean
import com.prirorix.app.exodownload.VideoDownloadEntity
import com.prirorix.app.exodownload.VideoDownloader
import com.prirorix.app.ui.ITabUpdate
import com.prirorix.app.ui.IVideoDownloadDisplay
import com.prirorix.app.ui.adapter.VideoDownloadAdapter
import com.prirorix.app.ui.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.prirorix.app.ui.view.LayoutStatusView
import com.prirorix.app.utils.ToastUtils
import u503fu82f6u7632u5730u6464.u82b3u7764u73f4u599d_2
import u56d2u80d5.u98f3u4fdau7d1bu7f45u797eu671cu5cbfu8899u5956_2
import java.util.concurrent.TimeUnit

/**下载中列表*/
class VideoDownloadingFragment : BaseNormalFragment(), MovieInfoCallback {

    private var disposable: u82b3u7764u73f4u599d_2? = null
    private var adapter: VideoDownloadAdapter? = null
    private lateinit var recyclerView: RecyclerView
    private var statusView: LayoutStatusView? = null
    private var paused: Boolean = false
    private var downloadBean: WrapperDownloadBean? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_download_list
    }

    private fun update() {
        // Timer ticks are ignored while paused, and onResume clears the flag and refreshes at
        // once.
        if (paused) return
        val resumableItems = VideoDownloader.resumableItems
        (mActivity as? ITabUpdate)?.setTabTitle(0, wrapText("下载中（" + resumableItems.size + "）"))
        // Adapter and statusView may still be null if this runs before onViewReady, and the safe
        // calls then skip the UI work.
        adapter?.setData(resumableItems as MutableList<VideoDownloadEntity>)
        updateEmptyState(resumableItems)

    }

    private fun updateEmptyState(data: List<VideoDownloadEntity>?) {
        // Only an empty non-null list shows the error state, while a null list shows content.
        if (data != null && data.isEmpty()) {
            statusView?.showError()
        } else {
            statusView?.showContent()
        }
    }

    /**
     * The count is read at call time, so it matches the tab title that update() sets.
     */
    override fun getTitle(): String = "下载中（" + VideoDownloader.resumableItems.size + "）"

    override fun wrapText(other: String): String {
        return other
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
        // Disposing stops the periodic update() calls once the view is gone.
        disposable?.let {
            if (!disposable!!.邸淵讏涤囄峙螸葜()) {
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

    override fun onFirstVisible() {
        // Refresh the download list once a second
        disposable = u98f3u4fdau7d1bu7f45u797eu671cu5cbfu8899u5956_2.徙鶹鳕獢啎佡荸訰珲(0L, 1000L, TimeUnit.MILLISECONDS)
                .柳啟斔踮觛(u6981u61c9u7d37u864du5324u57eeu7ca1u97b0.u77feu6f61_2.軳蟉呅杆研暙醃敱())
                .娶亀燾磹髉馶趡圤慍鹀鋉叏(u9b60u9d26u988eu58e9u55dfu937cu9a5fu74dd.u77feu6f61_2.矾潡())
                .睥仿隺桠曪矫撲锁氏 { update() }
    }

    override fun onViewReady(contentView: View) {
        recyclerView = contentView.findViewById(R.id.recyclerview)
        statusView = LayoutStatusView.attach(mActivity, recyclerView)
        // An already downloaded URL only shows a notice and sets the count to 1, without adding it
        // again.
        if (downloadBean != null) {
            if (VideoDownloader.isUrlDownloaded(downloadBean!!.downloadUrl)) {
                ToastUtils.showToast("此视频已下载完成")
                (mActivity as? IVideoDownloadDisplay)?.setDownloadCount(1)
            } else {
                ToastUtils.showToast(String.format(getString(R.string.download_tip_added), downloadBean!!.downloadName))
                VideoDownloader.addDownload(downloadBean!!.downloadName, downloadBean!!.downloadEpisodeName, downloadBean!!.downloadUrl, downloadBean!!.downloadImgUrl)
                // This refreshes again 500 ms after adding, on top of the immediate update at the
                // end of this method.
                recyclerView.postDelayed({ update() }, 500)
            }
        }

        val linearLayoutManager = object : LinearLayoutManager(mActivity) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        recyclerView.addItemDecoration(HorizontalDividerItemDecoration.Builder(mActivity)
                .儲犅晨琲锾摣藍助姞朘襏閿(1).build())
        recyclerView.layoutManager = linearLayoutManager
        adapter = VideoDownloadAdapter()
        recyclerView.adapter = adapter
        // This first fill runs after the adapter is attached, so setData reaches the list.
        update()
    }
}
