/*
 * Holds one film or series record bound from JSON and exposes it through ICommonMovieMessageInfo
 * and IGetVideoDetailRelateData. Display getters turn stored lists into text by printing the list,
 * stripping its brackets and commas, and sometimes turning spaces into slashes. getRank and
 * getCommonActorAndDirectorList build their results from rating, directors and actors.
 * getMovieDetailMessage and getDouBanComments only pass type and id to DouBanDataUtils and return
 * its Observable, so both fields must be filled before either call.
 */
package com.prirorix.app.utils.source.commonjsoup;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.prirorix.app.utils.source.DouBanDataUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

@Keep
public class CommonMovieMessageInfoByDouBanBean implements Serializable, ICommonMovieMessageInfo, IGetVideoDetailRelateData {

    private static final long serialVersionUID = 3478601677943505884L;

    /**
     * 主要演员集合
     */
    @SerializedName("actors")
    private List<ActorsBean> actors;

    /**
     * 别名
     */
    @SerializedName("aka")
    private List<String> aka;

    /**
     * 影片图片的主色调
     */
    @SerializedName("body_bg_color")
    private String bodyBgColor;

    /**
     * 影片的基本信息,如上映时间等
     */
    @SerializedName("card_subtitle")
    private String cardSubtitle;

    /**
     * 出品国家
     */
    @SerializedName("countries")
    private List<String> countries;

    /**
     * 电影海报图片地址
     */
    @SerializedName("cover_url")
    private String coverUrl;

    /**
     * 导演集合
     */
    @SerializedName("directors")
    private List<DirectorsBean> directors;

    /**
     * 电影时长集合
     */
    @SerializedName("durations")
    private List<String> durations;

    /**
     * 电视剧剧集数量
     */
    @SerializedName("episodes_count")
    private int episodesCount;

    @SerializedName("episodes_info")
    private String episodesInfo;

    /**
     * 影片类别集合
     */
    @SerializedName("genres")
    private List<String> genres;

    /**
     * 电影id
     */
    @SerializedName("id")
    private String id;

    /**
     * 信息来源
     */
    @SerializedName("info_url")
    private String infoUrl;

    /**
     * 电影简介(电影梗概)
     */
    @SerializedName("intro")
    private String intro;

    @SerializedName("is_released")
    private boolean isReleased;

    /**
     * 是否是电视剧
     */
    @SerializedName("is_tv")
    private boolean isTv;

    /**
     * 电影语言集合
     */
    @SerializedName("languages")
    private List<String> languages;

    /**
     * 电影原名
     */
    @SerializedName("original_title")
    private String originalTitle;

    /**
     * 发布时间
     */
    @SerializedName("pubdate")
    private List<String> pubdate;

    /**
     * 电影评分
     */
    @SerializedName("rating")
    private CommonDouBanRatingBean rating;

    /**
     * 子类型
     */
    @SerializedName("subtype")
    private String subtype;

    /**
     * 电影中文标题
     */
    @SerializedName("title")
    private String title;

    /**
     * 电影类型
     */
    @SerializedName("type")
    private String type;

    /**
     * 在豆瓣中的地址id
     */
    @SerializedName("uri")
    private String uri;

    /**
     * 豆瓣电影链接地址
     */
    @SerializedName("url")
    private String url;

    /**
     * 来源图标集合
     */
    @SerializedName("vendor_icons")
    private List<String> vendorIcons;

    /**
     * 影片发布年代
     */
    @SerializedName("year")
    private String year;

    public List<ActorsBean> getActors() {
        return actors;
    }

    @Override
    public String getArea() {
        // The null check comes first because toString() on a null list would throw.
        if (countries == null || countries.size() == 0) {
            return "";
        }
        // For example, [A, B] prints as "[A, B]", loses its brackets and commas, and becomes "A
        // B"; a comma inside a country name is removed too.
        return countries.toString()
                .replace("[", "")
                .replace("]", "")
                .replace(",", "");
    }

    @Override
    public List<CommonDouBanPeopleBean> getCommonActorAndDirectorList() {
        // Directors come first in the result, then actors. Only names are set: enName becomes an
        // empty string and peopleImg stays null.
        List<CommonDouBanPeopleBean> commonActorAndDirectorList = new ArrayList<>();
        // at most one director and three actors
        for (int i = 0; directors != null && i < directors.size(); i++) {
            // Breaking at i > 0 keeps only the first director; with directors D1, D2 and five
            // actors, the result is D1 with its suffix followed by the first three actors.
            if (i > 0) {
                break;
            }
            CommonDouBanPeopleBean beanDirector = new CommonDouBanPeopleBean();
            // The appended [导演] suffix is what tells the director apart from actors in the shared
            // list.
            beanDirector.setCnName(directors.get(i).name + "[导演]");
            beanDirector.setEnName("");
            commonActorAndDirectorList.add(beanDirector);
        }
        if (actors != null && actors.size() > 0) {
            for (int j = 0; j < actors.size(); j++) {
                // Breaking at j > 2 takes indexes 0, 1 and 2 only.
                if (j > 2) {
                    break;
                }
                CommonDouBanPeopleBean beanActor = new CommonDouBanPeopleBean();
                beanActor.setCnName(actors.get(j).name);
                beanActor.setEnName("");
                commonActorAndDirectorList.add(beanActor);
            }
        }
        return commonActorAndDirectorList;
    }

    @Override
    public List<String> getDescribeImgList() {
        // Returns null, not an empty list, so callers of this interface method must handle null.
        return null;
    }

    @Override
    public String getDescribeTxt() {
        return intro;
    }

    public List<DirectorsBean> getDirectors() {
        return directors;
    }

    @Override
    public Observable<CommonDouBanCommentsBean> getDouBanComments(int start) {
        // Passes type, id and the paging offset start to DouBanDataUtils.loadInterests, whose
        // Observable emits a CommonDouBanCommentsBean page.
        return DouBanDataUtils.loadInterests(type, id, start);
    }

    public String getEpisodesInfo() {
        return episodesInfo;
    }

    @Override
    public Observable<ICommonMovieMessageInfo> getMovieDetailMessage(boolean isRefresh) {
        // Fetches a detail record by type and id through DouBanDataUtils.loadMovieInfo.
        return DouBanDataUtils.loadMovieInfo(type, id);
    }

    @Override
    public String getMovieName() {
        return title;
    }

    @Override
    public String getRank() {
        // A missing rating gives the text 暂无; otherwise the float is printed, so 8.5 becomes "8.5"
        // and 9 becomes "9.0".
        if (rating == null) {
            return "暂无";
        }
        return String.valueOf(rating.getValue());
    }

    @Override
    public String getTags() {
        // Joins episodesInfo plus a space, the genres, a space and the languages, then turns every
        // space into a slash. With episodesInfo empty, genres [Drama, Crime] and languages
        // [English], this gives "Drama Crime English" and then "Drama/Crime/English". Empty parts
        // still leave their separator: empty genres with [English] give "/English", all three
        // empty give "/", and a space inside a value also becomes a slash.
        return (TextUtils.isEmpty(episodesInfo) ? "" : (episodesInfo + " "))
                .concat((genres == null || genres.size() == 0) ? "" :
                        genres.toString()
                                .replace("[", "")
                                .replace("]", "")
                                .replace(",", ""))
                .concat(" ")
                .concat((languages == null || languages.size() == 0) ? "" :
                        languages.toString()
                                .replace("[", "")
                                .replace("]", "")
                                .replace(",", ""))
                .replace(" ", "/");
    }

    @Override
    public String getTitleImg() {
        return coverUrl;
    }

    @Override
    public String getTtrAndDuration() {
        if (pubdate == null || pubdate.size() == 0) {
            return "";
        }
        // Flattens the list as getArea does, then turns spaces into slashes: pubdate [a, b]
        // becomes "a b" and then "a/b".
        return pubdate.toString()
                .replace("[", "")
                .replace("]", "")
                .replace(",", "")
                .replace(" ", "/");
    }

    @Override
    public String toString() {
        // Serializes the whole record with a new Gson on each call, so printing it gives JSON
        // rather than a title.
        return new Gson().toJson(this);
    }

    /**
     * Keeps only the name; the outer class reads name directly, which Java allows for private
     * members of a nested class.
     */
    @Keep
    public static class DirectorsBean implements Serializable {
        private static final long serialVersionUID = -3746269823611376352L;

        /**
         * 导演名字
         */
        @SerializedName("name")
        private String name;

        /**
         * Returning the bare name makes a printed directors list read as "[D1, D2]".
         */
        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Same shape as DirectorsBean; the outer class takes name from the first three of these.
     */
    @Keep
    public static class ActorsBean implements Serializable {
        private static final long serialVersionUID = 8121648156796868770L;

        /**
         * 主要演员
         */
        @SerializedName("name")
        private String name;

        /**
         * Returning the bare name makes a printed actors list show names only.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
