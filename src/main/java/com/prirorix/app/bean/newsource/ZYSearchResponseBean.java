/*
 * Search hit from a JSON-API video source. The outer bean holds the display fields and the source
 * the hit came from, and the nested detail bean holds the parsed item with its play lists. A hit
 * is identified by source name, title and the detail's id and last values, so the same title from
 * two sources stays distinct. To open a hit, toTargetPageData builds a PlayVideoDataBean: it looks
 * the source up by name, fills that source's movie URL template with the detail id, copies the
 * display fields, and passes the result to ActivityNavigator.
 */
package com.prirorix.app.bean.newsource;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.prirorix.app.bean.ISearchBasicResponseParams;
import com.prirorix.app.bean.PlayPagePartsBean;
import com.prirorix.app.bean.PlayVideoDataBean;
import com.prirorix.app.utils.source.commonjsoup.IVideoSourceJsonBasicParams;
import com.prirorix.app.utils.source.commonjsoup.ZYVideoSourceJsonBean;
import com.prirorix.app.utils.source.DefaultVideoSearcher;
import com.prirorix.app.utils.WatchVideoSourceUtils;
import com.prirorix.app.utils.ActivityNavigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;

import com.google.gson.Gson;

@Keep
public class ZYSearchResponseBean implements Serializable, ISearchBasicResponseParams{

    private static final long serialVersionUID = 836132910826348770L;

    private String imgUrl;
    private String name;
    /** 来源设置的源的类型 */
    private String tag;
    /** 来源的请求全路径 */
    private String sourceNetUrl;
    /** 来源的源名称 */
    private String sourceNetName;
    /**
     * The constructor does not set this field, so it must be set through setExtraDetailBean before
     * equals, hashCode, toTargetPageData or generateWrapperPlayVideoBean are called, because each
     * of them dereferences it.
     */
    @NonNull
    private ZYSearchResponseExtraDetailBean extraDetailBean;

    /**
     * Only the two source fields are fixed here. The name, image, tag and detail bean are filled
     * afterwards through setters.
     */
    public ZYSearchResponseBean(String sourceNetUrl, String sourceNetName) {
        this.sourceNetUrl = sourceNetUrl;
        this.sourceNetName = sourceNetName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ZYSearchResponseBean bean = (ZYSearchResponseBean) o;

        // Comparison order is source name, then title, then the detail bean, which itself compares
        // only last and id. imgUrl, tag and sourceNetUrl have no effect on equality.
        if (sourceNetName != null ? !sourceNetName.equals(bean.sourceNetName) : bean.sourceNetName != null)
            return false;
        if (name != null ? !name.equals(bean.name) : bean.name != null) return false;
        return extraDetailBean.equals(bean.extraDetailBean);

    }

    @Override
    public int hashCode() {
        // Hashes the same three parts as equals, using the usual multiplier 31, so equal hits
        // share a hash. A null string contributes 0.
        int result = sourceNetName != null ? sourceNetName.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + extraDetailBean.hashCode();
        return result;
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
        return sourceNetName;
    }

    @Override
    public String getSourceNetUrl() {
        return sourceNetUrl;
    }

    @Override
    public String getTag() {
        return tag;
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

    @Override
    @NonNull
    public String toString() {
        return new Gson().toJson(this);
    }

    public ZYSearchResponseExtraDetailBean getExtraDetailBean() {
        return extraDetailBean;
    }

    public void setExtraDetailBean(ZYSearchResponseExtraDetailBean extraDetailBean) {
        this.extraDetailBean = extraDetailBean;
    }

    @Override
    public Completable toTargetPageData(Context context) {
        // The navigation runs inside flatMapCompletable, so it happens only when the returned
        // Completable is subscribed, on the subscribing thread, and completes right after the play
        // page is opened.
        return Observable.just("")
                .flatMapCompletable(s -> {
                    ActivityNavigator.openGoPlayVideo(context, generateWrapperPlayVideoBean());
                    return Completable.complete();
                });
    }

    public PlayVideoDataBean generateWrapperPlayVideoBean() {
        PlayVideoDataBean playVideoDataBean = new PlayVideoDataBean();
        // The detail id is the only replacement value handed to buildDetailUrl for the source's
        // movie URL template.
        List<String> replaceList = new ArrayList<>();
        replaceList.add(extraDetailBean.getId());

        // The source is found by its name. When none is found, or the one found is not a
        // ZYVideoSourceJsonBean, no target URL is set, but the rest of the bean is still filled.
        IVideoSourceJsonBasicParams source = WatchVideoSourceUtils.getInstance().findSource(getSourceNetName());
        if (source instanceof ZYVideoSourceJsonBean) {
            String url = DefaultVideoSearcher.getInstance().buildDetailUrl(((ZYVideoSourceJsonBean) source).getToMovieUrl(), replaceList);
            playVideoDataBean.setTargetUrl(url);
        }
        // The search id, image, name, source fields and play map are copied whatever the outcome
        // of the source lookup.
        playVideoDataBean.setDetailSourceSearchId(extraDetailBean.getId());
        playVideoDataBean.setDetailImg(getImgUrl());
        playVideoDataBean.setDetailName(getName());
        playVideoDataBean.setSourceNetName(getSourceNetName());
        playVideoDataBean.setSourceNetUrl(getSourceNetUrl());
        playVideoDataBean.setPlayPagePartsBean(getExtraDetailBean().getPlayPagePartsBean());

        return playVideoDataBean;
    }


    @Keep
    public static class ZYSearchResponseExtraDetailBean implements Serializable{

        private static final long serialVersionUID = 116136410826309770L;
        /**
         * Stays null until set through setPlayPagePartsBean. The value read here is what
         * generateWrapperPlayVideoBean hands to the play page bean.
         */
        private HashMap<String, List<PlayPagePartsBean>> playPagePartsBean;

        private String id;
        private String name;
        private String type;
        private String last;
        private String state;
        private String note;
        private String pic;
        private String lang;
        private String area;
        private String year;
        private String actor;
        private String director;
        private String des;

        public String getActor() {
            return actor;
        }

        public String getArea() {
            return area;
        }

        public String getDes() {
            return des;
        }

        public String getDirector() {
            return director;
        }

        public String getId() {
            return id;
        }

        public String getLang() {
            return lang;
        }

        public String getLast() {
            return last;
        }

        public String getName() {
            return name;
        }

        public String getNote() {
            return note;
        }

        public String getPic() {
            return pic;
        }

        public HashMap<String, List<PlayPagePartsBean>> getPlayPagePartsBean() {
            return playPagePartsBean;
        }

        public String getState() {
            return state;
        }

        public String getType() {
            return type;
        }

        public String getYear() {
            return year;
        }

        public void setActor(String actor) {
            this.actor = actor;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public void setDirector(String director) {
            this.director = director;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public void setLast(String last) {
            this.last = last;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPlayPagePartsBean(HashMap<String, List<PlayPagePartsBean>> playPagePartsBean) {
            this.playPagePartsBean = playPagePartsBean;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setYear(String year) {
            this.year = year;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ZYSearchResponseExtraDetailBean that = (ZYSearchResponseExtraDetailBean) o;

            // Two details match when both last and id match, with null matching null. For example,
            // the same id with a different last value counts as a different entry.
            if (last != null ? !last.equals(that.last) : that.last != null) return false;
            return id != null ? id.equals(that.id) : that.id == null;

        }

        @Override
        public int hashCode() {
            // Combines last and then id with multiplier 31, consistent with equals. When both are
            // null the hash is 0.
            int result = last != null ? last.hashCode() : 0;
            result = 31 * result + (id != null ? id.hashCode() : 0);
            return result;
        }

        @NonNull
        @Override
        public String toString() {
            // The JSON output includes the nested play map along with every metadata field.
            return new Gson().toJson(this);
        }
    }
}
