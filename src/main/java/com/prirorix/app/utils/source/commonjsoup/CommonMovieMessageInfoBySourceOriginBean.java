/*
 * Carries one movie's detail data, filled through the setters and read through
 * ICommonMovieMessageInfo. Most getters return the stored value unchanged, null included. getArea
 * and getTtrAndDuration replace missing values with fixed placeholder text, so callers never see
 * null from those two. toString renders every field as JSON with Gson.
 */
package com.prirorix.app.utils.source.commonjsoup;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

import com.google.gson.Gson;

@Keep
public class CommonMovieMessageInfoBySourceOriginBean implements Serializable, ICommonMovieMessageInfo {

    private static final long serialVersionUID = 3985171287308331832L;

    protected String area;
    protected String movieName;

    /**
     * Raw value as set. Only getTtrAndDuration turns "0", null or empty into a placeholder.
     */
    protected String ttrAndDuration;

    protected String rank;

    protected String titleImg;

    protected String describeTxt;

    protected String tags;

    protected List<String> describeImgList;

    /**
     * May be null; the getter passes it through without a default.
     */
    protected List<CommonDouBanPeopleBean> commonActorAndDirectorList;

    @Override
    public String getArea() {
        // Null and "" both count as empty here, so either one yields the placeholder instead of
        // the stored area.
        return TextUtils.isEmpty(area) ? "地区未知" : area;
    }

    @Override
    public List<CommonDouBanPeopleBean> getCommonActorAndDirectorList() {
        return commonActorAndDirectorList;
    }

    @Override
    public List<String> getDescribeImgList() {
        return describeImgList;
    }

    @Override
    public String getDescribeTxt() {
        return describeTxt;
    }

    @Override
    public String getMovieName() {
        return movieName;
    }

    @Override
    public String getRank() {
        return rank;
    }

    @Override
    public String getTags() {
        return tags;
    }

    @Override
    public String getTitleImg() {
        return titleImg;
    }

    @Override
    public String getTtrAndDuration() {
        // "0" is treated as missing, just like null or "". For example, "0" gives the placeholder,
        // while "0 " (with a trailing space) or "abc" is returned as is.
        return !TextUtils.equals("0",ttrAndDuration)&&!TextUtils.isEmpty(ttrAndDuration) ? ttrAndDuration : "年份未知";
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCommonActorAndDirectorList(List<CommonDouBanPeopleBean> commonActorAndDirectorList) {
        this.commonActorAndDirectorList = commonActorAndDirectorList;
    }

    public void setDescribeImgList(List<String> describeImgList) {
        this.describeImgList = describeImgList;
    }

    public void setDescribeTxt(String describeTxt) {
        this.describeTxt = describeTxt;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public void setTtrAndDuration(String ttrAndDuration) {
        this.ttrAndDuration = ttrAndDuration;
    }

    @Override
    public String toString() {
        // A new Gson is built on every call. Keep this out of hot paths.
        return new Gson().toJson(this);
    }
}
