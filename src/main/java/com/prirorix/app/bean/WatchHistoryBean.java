/*
 * Records one watched title as a history entry, built from a PlayVideoDataBean together with a
 * creation timestamp. Two entries count as the same when they share both detail-page URL and
 * source site name. toTargetPageData resolves the source by name and reloads the episodes on the
 * io scheduler. It opens the play page only when the reloaded bean has a non-empty play-source
 * map, and otherwise completes with an error.
 */
package com.prirorix.app.bean;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.prirorix.app.utils.source.commonjsoup.ICommonMovieMessageInfo;
import com.prirorix.app.utils.source.commonjsoup.IVideoSourceJsonBasicParams;
import com.prirorix.app.utils.source.commonjsoup.NormalVideoSourceJsonBean;
import com.prirorix.app.utils.source.commonjsoup.NormalVideoSourceParseUtil;
import com.prirorix.app.utils.source.commonjsoup.ZYVideoSourceJsonBean;
import com.prirorix.app.utils.source.DefaultVideoSearcher;
import com.prirorix.app.utils.WatchVideoSourceUtils;
import com.prirorix.app.utils.ActivityNavigator;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;

import com.google.gson.Gson;

import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

@Keep
public class WatchHistoryBean implements Serializable, IToTargetPage {
    private static final long serialVersionUID = -5058432168063914863L;
    private String createTime;
    private String imageUrl;
    private String name;
    private String sourceNetName;
    private String toDetailPageUrl;

    public static WatchHistoryBean create() {
        return new WatchHistoryBean();
    }

    /**
     * The image comes from the bean itself. The timestamp is the current time as yyyy-MM-dd
     * HH:mm:ss.
     */
    public static WatchHistoryBean getFromNonDouBanData(PlayVideoDataBean source) {
        String createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis()));
        return create()
                .setImageUrl(source.getDetailImg())
                .setSourceNetName(source.getSourceNetName())
                .setTargetUrl(source.getTargetUrl())
                .setCreateTime(createTime)
                .setName(source.getDetailName());
    }

    /**
     * Differs from getFromNonDouBanData only in taking the image from the movie info's title image
     * rather than from videoData.
     */
    public static WatchHistoryBean getFromVideoData(PlayVideoDataBean videoData, ICommonMovieMessageInfo videoInfo) {
        String createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis()));
        return create()
                .setImageUrl(videoInfo.getTitleImg())
                .setSourceNetName(videoData.getSourceNetName())
                .setTargetUrl(videoData.getTargetUrl())
                .setCreateTime(createTime)
                .setName(videoData.getDetailName());
    }

    /**
     * Maps null to 1 so that hashCode can combine fields that may be absent.
     */
    private int getHashCode(Object p) {
        int hc = 1;
        if (p != null) {
            hc = p.hashCode();
        }
        return hc;
    }

    /**
     * Both the detail URL and the source name must match, and null matches null. The name, image
     * and time are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof WatchHistoryBean)) {
            return false;
        } else if (obj == this) {
            return true;
        } else {
            return TextUtils.equals(toDetailPageUrl, ((WatchHistoryBean) obj).toDetailPageUrl) &&
                    TextUtils.equals(sourceNetName, ((WatchHistoryBean) obj).sourceNetName);
        }
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getSourceNetName() {
        return sourceNetName;
    }

    /**
     * The value is stored in the field toDetailPageUrl, which is also the key name in the Gson
     * output of toString.
     */
    public String getTargetUrl() {
        return toDetailPageUrl;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        // Example: with both fields null the result is 1 + 31 * 1 = 32.
        int result = getHashCode(toDetailPageUrl) + prime * getHashCode(sourceNetName);
        return result;
    }

    public WatchHistoryBean setCreateTime(String createTime) {
        this.createTime = createTime;
        return this;
    }

    public WatchHistoryBean setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public WatchHistoryBean setName(String name) {
        this.name = name;
        return this;
    }

    public WatchHistoryBean setSourceNetName(String sourceNetName) {
        this.sourceNetName = sourceNetName;
        return this;
    }

    public WatchHistoryBean setTargetUrl(String targetUrl) {
        this.toDetailPageUrl = targetUrl;
        return this;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * Returns null, not an error Completable, when the source is neither a ZY nor a normal source,
     * including when findSource finds nothing. Callers must check for null before subscribing.
     */
    @Override
    public Completable toTargetPageData(Context cxt) {
        IVideoSourceJsonBasicParams source = WatchVideoSourceUtils.getInstance().findSource(sourceNetName);
        if (source instanceof ZYVideoSourceJsonBean) {
            // The fetch runs on Schedulers.io(). cxt stays referenced until the mapper
            // has run.
            return DefaultVideoSearcher.getInstance().searchPlayVideo(source, getTargetUrl())
                    .subscribeOn(Schedulers.io())
                    .flatMapCompletable(new Function<PlayVideoDataBean, CompletableSource>() {
                        @Override
                        public CompletableSource apply(PlayVideoDataBean video) {
                            try {
                                // The play page opens only for a bean with at least one play
                                // source. An exception thrown while navigating becomes the
                                // Completable's error.
                                if (video != null && video.getPlayPagePartsBean() != null && video.getPlayPagePartsBean().size() > 0) {
                                    ActivityNavigator.openGoPlayVideo(cxt, video);
                                    return Completable.complete();
                                }
                            } catch (Throwable e) {
                                return Completable.error(e);
                            }
                            // A null bean or an empty map ends in an error carrying a bare
                            // Throwable with no message, the same as in the normal-source branch.
                            return Completable.error(new Throwable());
                        }
                    });
        } else if (source instanceof NormalVideoSourceJsonBean) {
            // Normal sources reload through the episode parser instead of the searcher. The
            // success check and the error path are the same as in the ZY branch.
            return NormalVideoSourceParseUtil.getInstance().getAllEpisode(source, getTargetUrl())
                    .subscribeOn(Schedulers.io())
                    .flatMapCompletable(new Function<PlayVideoDataBean, CompletableSource>() {
                        @Override
                        public CompletableSource apply(PlayVideoDataBean video) {
                            try {
                                if (video != null && video.getPlayPagePartsBean() != null && video.getPlayPagePartsBean().size() > 0) {
                                    ActivityNavigator.openGoPlayVideo(cxt, video);
                                    return Completable.complete();
                                }
                                return Completable.error(new Throwable());
                            } catch (Throwable e) {
                                return Completable.error(e);
                            }
                        }
                    });
        }
        return null;
    }
}
