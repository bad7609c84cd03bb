/*
 * Keeps the history and followed list as whole OCacheFactory values that are read, copied and
 * written back. Episode indexes and playback positions go to two named SPUtils stores, keyed by
 * URL.
 */
package com.prirorix.app.utils;

import com.blankj.utilcode.util.SPUtils;
import com.prirorix.app.bean.CollectionData;
import com.prirorix.app.bean.FocusOnData;
import com.prirorix.app.bean.PlayVideoDataBean;
import com.prirorix.app.bean.WatchHistoryBean;
import com.prirorix.app.cache.OCacheFactory;
import com.prirorix.app.utils.source.commonjsoup.ICommonMovieMessageInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 本地的观看记录、追更列表和播放进度。
 * 观看记录存在 OCacheFactory.WatchHistoryRecords（最新的在前），追更列表存在 OCacheFactory.FocusOnDataList，
 * 每个详情页最后看的集数（从 0 开始）和每个播放地址的进度（毫秒）存在 SP。
 */
public class CollectionFocusUtil {

    private static final String SP_WATCHED_INDEX = "sp_watched_index";
    private static final String SP_PLAY_PROGRESS = "sp_play_progress";

    /**
     * 进入播放页拿到详情后调用：记一条观看记录，已追更的视频顺便更新它的更新信息。info 为 null 时用播放数据里的图片。
     */
    public static void syncCollectionInfo(PlayVideoDataBean videoData, ICommonMovieMessageInfo info) {
        // A null info builds the record from the play data alone; otherwise the detail info fills
        // it in.
        WatchHistoryBean record = info == null
                ? WatchHistoryBean.getFromNonDouBanData(videoData)
                : WatchHistoryBean.getFromVideoData(videoData, info);
        List<WatchHistoryBean> records = load();
        // remove relies on WatchHistoryBean.equals, so an older record for the same video is
        // dropped and the new one goes to index 0.
        records.remove(record);
        records.add(0, record);
        save(records);

        // With no followed list saved yet, only the history is updated.
        LinkedHashMap<FocusOnData, Object> focusOnDataList = OCacheFactory.FocusOnDataList.get();
        if (focusOnDataList == null) {
            return;
        }
        CollectionData collectionData = videoData.prepareCollectionData();
        for (FocusOnData focusOnData : focusOnDataList.keySet()) {
            // Compares each FocusOnData key with the CollectionData taken from the play data; only
            // the first match is updated.
            if (focusOnData.equals(collectionData)) {
                focusOnData.updateCurrentMsg(videoData.getCurrentPlayVideoFocusOnUpdateMsg());
                focusOnData.updatePlayVideoDataBean(videoData);
                focusOnData.updateGetDataTimeInMillis(System.currentTimeMillis());
                // The key was changed in place, so the whole map is written back to persist it.
                OCacheFactory.FocusOnDataList.set(focusOnDataList);
                break;
            }
        }
    }

    public static List<WatchHistoryBean> load() {
        ArrayList<WatchHistoryBean> records = OCacheFactory.WatchHistoryRecords.get();
        // Returns a copy, so callers can edit it freely; the cache changes only through save.
        return records == null ? new ArrayList<>() : new ArrayList<>(records);
    }

    public static void save(List<WatchHistoryBean> records) {
        OCacheFactory.WatchHistoryRecords.set(new ArrayList<>(records));
    }

    /**
     * 按 data.getFocusOn() 把它加进或移出追更列表。
     */
    public static void updateFocus(CollectionData data) {
        LinkedHashMap<FocusOnData, Object> focusOnDataList = OCacheFactory.FocusOnDataList.get();
        if (focusOnDataList == null) {
            focusOnDataList = new LinkedHashMap<>();
        }
        if (data.getFocusOn()) {
            // The map works as an ordered set whose values are always Boolean.TRUE. A plain
            // CollectionData starts with an empty current message.
            if (!focusOnDataList.containsKey(data)) {
                String currentMsg = data instanceof FocusOnData ? ((FocusOnData) data).getCurrentMsg() : "";
                focusOnDataList.put(new FocusOnData(currentMsg, data), Boolean.TRUE);
            }
        } else {
            focusOnDataList.remove(data);
        }
        OCacheFactory.FocusOnDataList.set(focusOnDataList);
    }

    /**
     * 最后看的集数，从 0 开始；没有记录时为 -1。
     */
    public static int getLastWatchedIndex(String targetUrl) {
        return SPUtils.getInstance(SP_WATCHED_INDEX).getInt(targetUrl, -1);
    }

    public static void saveLastWatchedIndex(String targetUrl, int index) {
        SPUtils.getInstance(SP_WATCHED_INDEX).put(targetUrl, index);
    }

    public static void saveProgress(String playUrl, int positionMs) {
        SPUtils.getInstance(SP_PLAY_PROGRESS).put(playUrl, (long) positionMs);
    }

    /**
     * 毫秒，没有记录时为 0。
     */
    public static long getSavedProgress(String playUrl) {
        return SPUtils.getInstance(SP_PLAY_PROGRESS).getLong(playUrl, 0L);
    }
}
