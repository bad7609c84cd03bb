/*
 * Represents a saved video entry and knows how to reopen it. Entries are identified by targetUrl
 * plus sourceNetName, so the same page from two sources counts as two entries. Setters return this
 * for chaining, and setDescription shortens long text as it is stored. toTargetPageData resolves
 * sourceNetName to a source definition, fetches the episode list from the matching parser on the
 * io scheduler, and opens the play page when at least one episode comes back.
 */
package com.prirorix.app.bean;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.prirorix.app.utils.ActivityNavigator;
import com.prirorix.app.utils.WatchVideoSourceUtils;
import com.prirorix.app.utils.source.DefaultVideoSearcher;
import com.prirorix.app.utils.source.commonjsoup.IVideoSourceJsonBasicParams;
import com.prirorix.app.utils.source.commonjsoup.NormalVideoSourceJsonBean;
import com.prirorix.app.utils.source.commonjsoup.NormalVideoSourceParseUtil;
import com.prirorix.app.utils.source.commonjsoup.ZYVideoSourceJsonBean;

import java.io.Serializable;

import io.reactivex.Completable;

import com.google.gson.Gson;

import io.reactivex.schedulers.Schedulers;

/**
 * 电影收藏实体类
 * */
@Keep
public class CollectionData implements Serializable, IToTargetPage {

    private static final long serialVersionUID = 1979176912271253897L;
    private String imageUrl;
    private String collectionTime;
    private String description;
    private String targetUrl;
    private String name;
    private String sourceNetName;
    private boolean focusOn;

    @Override
    public boolean equals(Object obj) {
        // Uses instanceof rather than getClass, so a FocusOnData, which inherits this method,
        // compares equal to a CollectionData with the same two keys.
        if (!(obj instanceof CollectionData)) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        CollectionData collectionData = (CollectionData) obj;
        // TextUtils.equals treats two nulls as equal, so all entries with neither key set are
        // equal to each other.
        return TextUtils.equals(targetUrl, collectionData.targetUrl)
                && TextUtils.equals(sourceNetName, collectionData.sourceNetName);
    }

    public String getCollectionTime() {
        return collectionTime;
    }

    public String getDescription() {
        return description;
    }

    public boolean getFocusOn() {
        return focusOn;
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

    public String getTargetUrl() {
        return targetUrl;
    }

    private int getHashCode(Object propertyHashObj) {
        // Null maps to 1 rather than 0; with both keys null the hash is 1 + 1 * 31 = 32.
        return propertyHashObj != null ? propertyHashObj.hashCode() : 1;
    }

    @Override
    public int hashCode() {
        return getHashCode(targetUrl) + getHashCode(sourceNetName) * 31;
    }

    public CollectionData setCollectionTime(String collectionTime) {
        this.collectionTime = collectionTime;
        return this;
    }

    public CollectionData setDescription(String description) {
        // Keeps the first 30 characters and appends "...", so a 40-character text becomes 33
        // characters; passing that result in again yields the same string, because its first 30
        // characters are unchanged.
        if (description != null && description.length() > 30) {
            description = description.substring(0, 30) + "...";
        }
        this.description = description;
        return this;
    }

    public CollectionData setFocusOn(boolean focusOn) {
        this.focusOn = focusOn;
        return this;
    }

    public CollectionData setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public CollectionData setName(String name) {
        this.name = name;
        return this;
    }

    public CollectionData setSourceNetName(String sourceNetName) {
        this.sourceNetName = sourceNetName;
        return this;
    }

    public CollectionData setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    @Override
    public Completable toTargetPageData(final Context context) {
        // If the lookup result is null or of neither type checked below, no branch runs and the
        // method returns null, so callers must check the result before subscribing.
        IVideoSourceJsonBasicParams iVideoSourceJsonBasicParams = WatchVideoSourceUtils
                .getInstance().findSource(sourceNetName);
        if (iVideoSourceJsonBasicParams instanceof ZYVideoSourceJsonBean) {
            return DefaultVideoSearcher.getInstance()
                    .searchPlayVideo(iVideoSourceJsonBasicParams, getTargetUrl())
                    .subscribeOn(Schedulers.io())

                    .flatMapCompletable(playVideoDataBean -> {
                        try {
                            if (playVideoDataBean != null
                                    && playVideoDataBean.getPlayPagePartsBean() != null
                                    && playVideoDataBean.getPlayPagePartsBean().size() > 0) {
                                ActivityNavigator.openGoPlayVideo(context, playVideoDataBean);
                                return Completable.complete();
                            }
                        } catch (Throwable throwable) {
                            return Completable.error(throwable);
                        }
                        // Reached when the bean is null or lists no episodes; the error carries no
                        // message.
                        return Completable.error(new Throwable());
                    });
        } else if (iVideoSourceJsonBasicParams instanceof NormalVideoSourceJsonBean) {
            // Same flow as the branch above, but the episodes come from
            // NormalVideoSourceParseUtil.getAllEpisode.
            return NormalVideoSourceParseUtil.getInstance()
                    .getAllEpisode(iVideoSourceJsonBasicParams, getTargetUrl())
                    .subscribeOn(Schedulers.io())

                    .flatMapCompletable(playVideoDataBean -> {
                        try {
                            if (playVideoDataBean != null
                                    && playVideoDataBean.getPlayPagePartsBean() != null
                                    && playVideoDataBean.getPlayPagePartsBean().size() > 0) {
                                ActivityNavigator.openGoPlayVideo(context, playVideoDataBean);
                                return Completable.complete();
                            } else {
                                return Completable.error(new Throwable());
                            }

                        } catch (Throwable throwable) {
                            return Completable.error(throwable);
                        }
                    });
        }
        return null;
    }
}
