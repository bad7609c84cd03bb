/*
 * Holds one search suggestion made of title, sub_title, year, episode, id, img and url. It has
 * only getters and no setters or constructor, so its fields stay null unless they are filled
 * reflectively, for example by a JSON library matching field names such as sub_title exactly.
 */
package com.prirorix.app.utils.source.commonjsoup;

import androidx.annotation.Keep;

@Keep
public class CommonDouBanSearchSuggestionBean {

    /**
     * 电视剧集内容
     */
    private String episode;

    /**
     * 影片id
     */
    private String id;

    /**
     * 图片地址
     */
    private String img;

    private String sub_title;

    /**
     * 影片名字
     */
    private String title;

    /**
     * 影片链接
     */
    private String url;

    /**
     * 影片上映年份
     */
    private String year;

    public String getEpisode() {
        return episode;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getYear() {
        return year;
    }
}
