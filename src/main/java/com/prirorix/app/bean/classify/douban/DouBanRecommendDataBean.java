/*
 * Gson model for a Douban recommendation list. The outer bean carries the JSON array of
 * recommended items, and each item bean holds that item's display fields. Each item also acts as a
 * related-video entry: its id is passed to DouBanDataUtils to obtain RxJava Observables for the
 * movie detail and for paged comments. Nothing else in the item feeds those lookups, so an item
 * without an id cannot resolve its detail or comments.
 */
package com.prirorix.app.bean.classify.douban;

import androidx.annotation.Keep;

import com.prirorix.app.utils.source.commonjsoup.CommonDouBanCommentsBean;
import com.prirorix.app.utils.source.commonjsoup.ICommonMovieMessageInfo;
import com.prirorix.app.utils.source.commonjsoup.IGetVideoDetailRelateData;
import com.prirorix.app.utils.source.DouBanDataUtils;

import java.io.Serializable;
import java.util.List;

import io.reactivex.Observable;

import com.google.gson.annotations.SerializedName;

@Keep
public class DouBanRecommendDataBean implements Serializable{

    private static final long serialVersionUID = -5116042264645232874L;
    /**
     * Gson binds by field name, so the JSON key must be "subjects" even though the accessors are
     * named getData and setData. The field stays null when the key is absent.
     */
    private List<DouBanRelateDataRecommendDataItemBean> subjects;

    public List<DouBanRelateDataRecommendDataItemBean> getData() {
        return subjects;
    }

    public void setData(List<DouBanRelateDataRecommendDataItemBean> subjects) {
        this.subjects = subjects;
    }

    @Keep
    public static class DouBanRelateDataRecommendDataItemBean implements Serializable, IGetVideoDetailRelateData {

        private static final long serialVersionUID = -1925975435235247864L;

        private String id;
        private boolean is_new;
        private String title;
        @SerializedName("episodes_info")
        private String episodesInfo;
        private String rate;
        private int cover_x;
        private int cover_y;
        private boolean playable;
        private String url;
        private String cover;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isIs_new() {
            return is_new;
        }

        public void setIs_new(boolean is_new) {
            this.is_new = is_new;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getEpisodesInfo() {
            return episodesInfo;
        }

        public void setEpisodesInfo(String episodesInfo) {
            this.episodesInfo = episodesInfo;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public int getCover_x() {
            return cover_x;
        }

        public void setCover_x(int cover_x) {
            this.cover_x = cover_x;
        }

        public int getCover_y() {
            return cover_y;
        }

        public void setCover_y(int cover_y) {
            this.cover_y = cover_y;
        }

        public boolean isPlayable() {
            return playable;
        }

        public void setPlayable(boolean playable) {
            this.playable = playable;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        @Override
        public Observable<ICommonMovieMessageInfo> getMovieDetailMessage(boolean force) {
            // The detail lookup depends only on the id. The force argument is not passed on, and
            // the id goes to DouBanDataUtils as is, even when it is null.
            return DouBanDataUtils.loadMovieInfo("", id);
        }

        @Override
        public Observable<CommonDouBanCommentsBean> getDouBanComments(int page) {
            // Passes the caller's page number straight through, together with the same id that the
            // detail lookup uses.
            return DouBanDataUtils.loadInterests("", id, page);
        }
    }
}
