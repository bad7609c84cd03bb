/*
 * Represents one search hit from a named source and can open its playback page. The constructor
 * fixes the source's URL and name; the setters fill in the hit's own fields. Equality and hashing
 * use only targetUrl, name and sourceNetUrl. toTargetPageData looks up the source config by
 * sourceNetName, loads all episodes for targetUrl, and opens the player only if at least one
 * play-page part came back.
 */
package com.prirorix.app.utils.source.commonjsoup;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.prirorix.app.bean.ISearchBasicResponseParams;
import com.prirorix.app.bean.PlayVideoDataBean;
import com.prirorix.app.utils.ActivityNavigator;
import com.prirorix.app.utils.WatchVideoSourceUtils;

import java.io.Serializable;

import io.reactivex.Completable;

import com.google.gson.Gson;

@Keep
public class NormalSearchResponseBean implements Serializable, ISearchBasicResponseParams {

    private static final long serialVersionUID = 3718048048561700925L;

    private String imgUrl;
    private String name;
    private String tag;
    private String targetUrl;

    private String sourceNetUrl;
    private String sourceNetName;

    /**
     * The source fields have no setters, so they stay fixed after construction.
     */
    public NormalSearchResponseBean(String sourceNetUrl,String sourceNetName){
        this.sourceNetUrl = sourceNetUrl;
        this.sourceNetName = sourceNetName;
    }

    /**
     * A null field hashes to 1, not 0, so null still adds to the weighted sum in hashCode.
     */
    private int getHashCode(Object c) {
        return c != null ? c.hashCode() : 1;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NormalSearchResponseBean)) {
            return false;
        }
        if (o == this) {
            return true;
        }

        NormalSearchResponseBean otherInfo = (NormalSearchResponseBean) o;
        // imgUrl, tag and sourceNetName are not compared, so two hits that differ only in those
        // fields are equal.
        return TextUtils.equals(this.targetUrl,otherInfo.targetUrl)&&
                TextUtils.equals(this.name,otherInfo.name)&&
                TextUtils.equals(this.sourceNetUrl,otherInfo.sourceNetUrl);
    }

    @Override
    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSourceNetName() {
        return this.sourceNetName;
    }

    @Override
    public String getSourceNetUrl() {
        return sourceNetUrl;
    }

    @Override
    public String getTag() {
        return tag;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    @Override
    public int hashCode() {
        // Both name and sourceNetUrl are weighted by 31, and matches equals in using the same
        // three fields. With all three null the result is 1 + 31 + 31 = 63.
        return (getHashCode(targetUrl)) + ((getHashCode(name)) * 31) + ((getHashCode(sourceNetUrl)) * 31);
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    @Override
    public Completable toTargetPageData(Context context) {
        // Finds the source config by display name; the result goes straight into getAllEpisode.
        IVideoSourceJsonBasicParams videoSourceJsonBasicParams = WatchVideoSourceUtils.getInstance().findSource(getSourceNetName());
        return NormalVideoSourceParseUtil.getInstance()
                .getAllEpisode(videoSourceJsonBasicParams, targetUrl)
                .flatMapCompletable(data -> {
                    try {
                        // A null result, null parts, or an empty parts list becomes an error
                        // before any navigation happens.
                        if (data == null || data.getPlayPagePartsBean() == null ||
                                data.getPlayPagePartsBean().size() <= 0) {
                            return Completable.error(new Throwable());
                        }
                        // Navigation runs inside flatMapCompletable, so it happens only once the
                        // episode data has arrived.
                        ActivityNavigator.openGoPlayVideo(context, data);
                        return Completable.complete();
                    } catch (Throwable e) {
                        return Completable.error(e);
                    }
                });
    }
}
