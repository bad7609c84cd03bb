/*
 * Holds one video's detail data: title, image, source site, target URL and a map from play-source
 * key to episode list. The default play source and its episodes are picked lazily on the first
 * read of either default getter, then kept. The pick tries a play-source flag saved for this
 * targetUrl in a cache, then the first key that contains one of the site's play flags, then the
 * longest list. Equality and hashing use only targetUrl, and the implemented interfaces let the
 * bean feed DouBan comments, movie detail lookups and collection records.
 */
package com.prirorix.app.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.prirorix.app.cache.OCacheFactory;
import com.prirorix.app.cache.ObjectTimeBasedCache;
import com.prirorix.app.utils.LRULinkedHashMap;
import com.prirorix.app.utils.source.commonjsoup.CommonDouBanCommentsBean;
import com.prirorix.app.utils.source.commonjsoup.ICommonMovieMessageInfo;
import com.prirorix.app.utils.source.commonjsoup.IGetVideoDetailRelateData;
import com.prirorix.app.utils.source.commonjsoup.IVideoSourceJsonBasicParams;
import com.prirorix.app.utils.source.DefaultVideoSearcher;
import com.prirorix.app.utils.source.DouBanDataUtils;
import com.prirorix.app.utils.WatchVideoSourceUtils;
import com.prirorix.app.utils.AppConstants;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import io.reactivex.Observable;

import com.google.gson.Gson;

import com.blankj.utilcode.util.TimeUtils;

@Keep
public class PlayVideoDataBean implements Serializable, ICollectionBean, IGetVideoDetailRelateData {
    private static final long serialVersionUID = -2873164023004626895L;
    /**
     * 默认播放列表的key值
     */
    private String defaultPlayPagePartsBeanListKey;
    /**
     * 默认的播放资源列表
     */
    private List<PlayPagePartsBean> defaultPlayPagePartsBeanList;
    //播放资源列表
    private HashMap<String, List<PlayPagePartsBean>> playPagePartsBean;
    private String detailImg;
    //影片名称
    private String detailName;

    /**
     * Id for fetching details from the source site itself in getMovieDetailMessage. It may be
     * null, which sends that method to a DouBan title lookup instead.
     */
    private String detailSourceSearchId;

    private String sourceNetName;

    private String sourceNetUrl;

    /**
     * Sole key for equals and hashCode, and the key under which a chosen play-source flag is
     * looked up in the cache.
     */
    private String targetUrl;//所需请求网址

    /**
     * 生成默认的播放资源列表
     */
    private void generateDefaultPlayPagePartsBean() {
        //避免重复赋值
        if (defaultPlayPagePartsBeanList == null || defaultPlayPagePartsBeanListKey == null) {
            // This runs only while either cached default field is null. Once both are set, later
            // changes to playPagePartsBean through its setter leave the default unchanged. With a
            // null or empty map nothing is assigned, so the next getter call tries again.
            if (playPagePartsBean != null && playPagePartsBean.size() > 0) {
                // 通过解析网站名取播放标识，进而取播放信息
                List<String> playFlagsList = WatchVideoSourceUtils.getInstance().getFlags(sourceNetName);
                Set<String> playInfoConfigKeysList = playPagePartsBean.keySet();

                List<PlayPagePartsBean> currentList = null;
                String currentKey = "";
                //优先使用上次保存的播放源标识
                String savedDefault = getSavedPlaySourceFlagFrom();
                // The saved flag wins only if the map holds a non-empty list under exactly that
                // key. Otherwise the site flags and then the size fallback are tried.
                if (!TextUtils.isEmpty(savedDefault) && playPagePartsBean.get(savedDefault) != null && playPagePartsBean.get(savedDefault).size() > 0) {
                    currentKey = savedDefault;
                    currentList = playPagePartsBean.get(savedDefault);
                } else {
                    if (playFlagsList != null && playFlagsList.size() > 0) {
                        //取第一个能匹配到的播放标识
                        flagLoop:
                        for (String playFlag : playFlagsList) {
                            for (String playInfo : playInfoConfigKeysList) {
                                // This is a substring match. The order of the flag list sets
                                // priority, and for each flag the HashMap's iteration order
                                // decides which containing key is taken first.
                                if (playInfo.contains(playFlag)) {
                                    currentKey = playInfo;
                                    currentList = playPagePartsBean.get(playInfo);
                                    break flagLoop;
                                }
                            }
                        }
                    }
                    //如果仍然没有找到,则以集数较多的数据作为回绕的默认值
                    if (currentList == null || currentList.size() == 0 || TextUtils.isEmpty(currentKey)) {
                        // This is also reached when the flag match found an empty list. The
                        // longest list wins. On a tie, a later key replaces the current one unless
                        // the current key is in AppConstants.videoSites. Example: keys holding 10
                        // and 12 episodes give the 12-episode key, and of two 12-episode keys the
                        // earlier one is kept only if it is a listed site.
                        for (String playInfo : playInfoConfigKeysList) {
                            if (currentList == null || playPagePartsBean.get(playInfo).size() > currentList.size()
                                    || (playPagePartsBean.get(playInfo).size() == currentList.size() && !AppConstants.videoSites.contains(currentKey))) {
                                currentKey = playInfo;
                                currentList = playPagePartsBean.get(playInfo);
                            }
                        }
                    }
                }
                defaultPlayPagePartsBeanListKey = currentKey;
                defaultPlayPagePartsBeanList = currentList;
            }
        }
    }

    /**
     * Returns the play-source key stored for targetUrl in the shared LRU cache. It returns an
     * empty string, never null, when the cache holds no map, the URL is absent or the stored value
     * is empty.
     */
    private String getSavedPlaySourceFlagFrom() {
        ObjectTimeBasedCache<LRULinkedHashMap<String, String>> provider = OCacheFactory.PlaySourceFlagFrom;
        if (provider.isNotNull()) {
            LRULinkedHashMap<String, String> map = provider.get();
            if (map.containsKey(targetUrl)) {
                String from = provider.get().get(targetUrl);
                if (!TextUtils.isEmpty(from)) {
                    return from;
                } else {
                    return "";
                }
            }
        }
        return "";
    }

    /**
     * Only targetUrl is compared, and two null URLs count as equal. This matches hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PlayVideoDataBean)) {
            return false;
        } else if (obj == this) {
            return true;
        } else {
            return TextUtils.equals(this.targetUrl, ((PlayVideoDataBean) obj).targetUrl);
        }
    }

    /**
     * The key getter is called only to trigger the lazy default choice. The default list's size is
     * then reported as the latest episode, followed by the current time. Example: a 24-entry list
     * gives 更新到第24集, a newline, then the time as MM-dd HH:mm.
     */
    public String getCurrentPlayVideoFocusOnUpdateMsg() {
        String updateMsg = "";
        getDefaultPlayPagePartsBeanListKey();

        List<PlayPagePartsBean> value = defaultPlayPagePartsBeanList;
        if (value != null && value.size() > 0) {
            updateMsg = "更新到第" + value.size() + "集";
        } else {
            updateMsg = "暂未同步更新数据";
        }

        return updateMsg + "\n" + new SimpleDateFormat("MM-dd HH:mm").format(new Date());
    }

    public List<PlayPagePartsBean> getDefaultPlayPagePartsBeanList() {
        generateDefaultPlayPagePartsBean();
        return defaultPlayPagePartsBeanList;
    }

    public String getDefaultPlayPagePartsBeanListKey() {
        generateDefaultPlayPagePartsBean();
        return defaultPlayPagePartsBeanListKey;
    }

    public String getDetailImg() {
        return detailImg;
    }

    public String getDetailName() {
        return detailName;
    }

    public String getDetailSourceSearchId() {
        return detailSourceSearchId;
    }

    @Override
    public Observable<CommonDouBanCommentsBean> getDouBanComments(int count) {
        return DouBanDataUtils.loadCommentsByTitle(detailName, count);
    }

    @Override
    public Observable<ICommonMovieMessageInfo> getMovieDetailMessage(boolean isPrecise) {
        Observable<ICommonMovieMessageInfo> observable;
        // A DouBan title lookup is used when precision is asked for, when the site is not a ZY
        // source or when there is no search id. Otherwise the detail is fetched from that source
        // by detailSourceSearchId.
        if (isPrecise || !WatchVideoSourceUtils.getInstance().isZySource(sourceNetName) || TextUtils.isEmpty(detailSourceSearchId)) {
            observable = DouBanDataUtils.loadMovieInfoByTitle(detailName);
        } else {
            IVideoSourceJsonBasicParams source = WatchVideoSourceUtils.getInstance().findSource(sourceNetName);
            observable = DefaultVideoSearcher.getInstance().fetchMovieDetail(source, detailSourceSearchId);
        }
        return observable;
    }

    public HashMap<String, List<PlayPagePartsBean>> getPlayPagePartsBean() {
        return playPagePartsBean;
    }

    public String getSourceNetName() {
        return sourceNetName;
    }

    public String getSourceNetUrl() {
        return sourceNetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    /**
     * A null targetUrl hashes to 1, so all beans without a URL share one bucket and are also equal
     * to each other.
     */
    @Override
    public int hashCode() {
        int targetUrlHashCode = 1;
        if (targetUrl != null) {
            targetUrlHashCode = targetUrl.hashCode();
        }
        return targetUrlHashCode;
    }

    /**
     * The collection time is the current moment as yyyy-MM-dd HH:mm in the default locale.
     */
    @Override
    public CollectionData prepareCollectionData() {
        return new CollectionData().setSourceNetName(getSourceNetName())
                .setName(getDetailName())
                .setTargetUrl(getTargetUrl())
                .setImageUrl(getDetailImg())
                .setCollectionTime(TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())));
    }

    /**
     * Setting both values non-null fixes the default and bypasses the lazy choice. Leaving either
     * one null lets the next default getter recompute both.
     */
    public void setDefaultPlayPagePartsBeanListAndKey(List<PlayPagePartsBean> defaultPlayPagePartsBeanList, String defaultPlayPagePartsBeanListKey) {
        this.defaultPlayPagePartsBeanList = defaultPlayPagePartsBeanList;
        this.defaultPlayPagePartsBeanListKey = defaultPlayPagePartsBeanListKey;
    }


    public void setDetailImg(String detailImg) {
        this.detailImg = detailImg;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }

    public void setDetailSourceSearchId(@Nullable String detailSourceSearchId) {
        this.detailSourceSearchId = detailSourceSearchId;
    }

    public void setPlayPagePartsBean(HashMap<String, List<PlayPagePartsBean>> hashmap) {
        playPagePartsBean = hashmap;
    }

    public void setSourceNetName(String sourceNetName) {
        this.sourceNetName = sourceNetName;
    }

    public PlayVideoDataBean setSourceNetUrl(String sourceNetUrl) {
        this.sourceNetUrl = sourceNetUrl;
        return this;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /**
     * The JSON includes the play-source map and any already-cached default list and key.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
