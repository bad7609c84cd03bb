/*
 * Holds one parsed response with the detail of a single movie list. Gson fills code, msg and a
 * data object. Its info part describes the list itself (covers, owner, counts, flags and
 * timestamps), its list part holds one entry per movie, and its remark list is left untyped.
 * Missing JSON keys leave fields at 0, false or null, so data, info and list may each be null.
 * Three getters reshape their values on read: the info's first cover URL and each movie's vertical
 * cover URL get a fixed host prefix rewritten and never return null, and the movie's score is
 * rounded to two decimals; every setter stores its input unchanged.
 */
package com.prirorix.app.bean.recommend.xunlei;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class XunLeiRecommendItemDetailBean implements Serializable {

    /**
     * Each nested class carries its own fixed UID; changing any of them makes previously
     * serialized instances of that class fail to deserialize.
     */
    private static final long serialVersionUID = -7512967468583430871L;
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private DataBean data;
    @SerializedName("msg")
    private String msg;

    public int getCode() {
        return code;
    }

    /**
     * Null when the response has no data key or it is JSON null; check it before calling getInfo
     * or getList.
     */
    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Keep
    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 5964712719854139802L;
        @SerializedName("info")
        private InfoBean info;
        /**
         * total is taken from the JSON as sent and is not derived from list, so the two can
         * disagree.
         */
        @SerializedName("total")
        private int total;
        @SerializedName("list")
        private List<ListBean> list;
        /**
         * Declared as List<?>, so Gson fills it with its generic forms: JSON objects become maps,
         * numbers become Double and strings stay String. Callers must cast each element.
         */
        @SerializedName("remark_list")
        private List<?> remarkList;

        public InfoBean getInfo() {
            return info;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it affect this bean.
         */
        public List<ListBean> getList() {
            return list;
        }

        public List<?> getRemarkList() {
            return remarkList;
        }

        public int getTotal() {
            return total;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setRemarkList(List<?> remarkList) {
            this.remarkList = remarkList;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Describes the list as a whole, whereas each ListBean entry describes one movie.
         */
        @Keep
        public static class InfoBean implements Serializable {

            private static final long serialVersionUID = -7895098151402360431L;
            @SerializedName("cover_url1")
            private String coverUrl1;
            @SerializedName("cover_url2")
            private String coverUrl2;
            @SerializedName("cover_url3")
            private String coverUrl3;
            /**
             * Timestamps here are long, unlike the int creation value in the tag-list items, so
             * values past the int range still parse.
             */
            @SerializedName("created_on")
            private long createdOn;
            @SerializedName("deleted_on")
            private int deletedOn;
            @SerializedName("desc_check")
            private int descCheck;
            @SerializedName("description")
            private String description;
            @SerializedName("fav_status")
            private boolean favStatus;
            @SerializedName("id")
            private String id;
            @SerializedName("is_default")
            private int isDefault;
            @SerializedName("is_original")
            private int isOriginal;
            @SerializedName("modified_on")
            private long modifiedOn;
            @SerializedName("name")
            private String name;
            @SerializedName("name_check")
            private int nameCheck;
            @SerializedName("num")
            private int num;
            @SerializedName("num_fav")
            private int numFav;
            @SerializedName("num_upvote")
            private int numUpvote;
            @SerializedName("pointer_id")
            private String pointerId;
            @SerializedName("status")
            private int status;
            @SerializedName("uid")
            private String uid;
            @SerializedName("updated_on")
            private long updatedOn;
            @SerializedName("user_avatar")
            private String userAvatar;
            @SerializedName("user_name")
            private String userName;
            @SerializedName("vote_status")
            private boolean voteStatus;

            /**
             * Follows the same rule as the tag-list item. Null or empty gives "", and otherwise
             * each occurrence of the fixed http host prefix is replaced by the https one while
             * other URLs pass through. coverUrl2 and coverUrl3 are returned raw and may be null.
             */
            public String getCoverUrl1() {
                if (TextUtils.isEmpty(coverUrl1)){
                    return "";
                }else {
                    return coverUrl1.replace("http://pc.wangpan.xycdn.n0808.com/","https://static-movie.a.88cdn.com/");
                }
            }

            public String getCoverUrl2() {
                return coverUrl2;
            }

            public String getCoverUrl3() {
                return coverUrl3;
            }

            public long getCreatedOn() {
                return createdOn;
            }

            public int getDeletedOn() {
                return deletedOn;
            }

            public int getDescCheck() {
                return descCheck;
            }

            public String getDescription() {
                return description;
            }

            public String getId() {
                return id;
            }

            public int getIsDefault() {
                return isDefault;
            }

            public int getIsOriginal() {
                return isOriginal;
            }

            public long getModifiedOn() {
                return modifiedOn;
            }

            public String getName() {
                return name;
            }

            public int getNameCheck() {
                return nameCheck;
            }

            public int getNum() {
                return num;
            }

            public int getNumFav() {
                return numFav;
            }

            public int getNumUpvote() {
                return numUpvote;
            }

            public String getPointerId() {
                return pointerId;
            }

            public int getStatus() {
                return status;
            }

            public String getUid() {
                return uid;
            }

            public long getUpdatedOn() {
                return updatedOn;
            }

            public String getUserAvatar() {
                return userAvatar;
            }

            public String getUserName() {
                return userName;
            }

            /**
             * Boolean getters use the isX naming, and each flag is false when its key was absent
             * from the JSON.
             */
            public boolean isFavStatus() {
                return favStatus;
            }

            public boolean isVoteStatus() {
                return voteStatus;
            }

            public void setCoverUrl1(String coverUrl1) {
                this.coverUrl1 = coverUrl1;
            }

            public void setCoverUrl2(String coverUrl2) {
                this.coverUrl2 = coverUrl2;
            }

            public void setCoverUrl3(String coverUrl3) {
                this.coverUrl3 = coverUrl3;
            }

            public void setCreatedOn(long createdOn) {
                this.createdOn = createdOn;
            }

            public void setDeletedOn(int deletedOn) {
                this.deletedOn = deletedOn;
            }

            public void setDescCheck(int descCheck) {
                this.descCheck = descCheck;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setFavStatus(boolean favStatus) {
                this.favStatus = favStatus;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsDefault(int isDefault) {
                this.isDefault = isDefault;
            }

            public void setIsOriginal(int isOriginal) {
                this.isOriginal = isOriginal;
            }

            public void setModifiedOn(long modifiedOn) {
                this.modifiedOn = modifiedOn;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNameCheck(int nameCheck) {
                this.nameCheck = nameCheck;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public void setNumFav(int numFav) {
                this.numFav = numFav;
            }

            public void setNumUpvote(int numUpvote) {
                this.numUpvote = numUpvote;
            }

            public void setPointerId(String pointerId) {
                this.pointerId = pointerId;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setUpdatedOn(long updatedOn) {
                this.updatedOn = updatedOn;
            }

            public void setUserAvatar(String userAvatar) {
                this.userAvatar = userAvatar;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setVoteStatus(boolean voteStatus) {
                this.voteStatus = voteStatus;
            }
        }

        @Keep
        public static class ListBean implements Serializable {

            private static final long serialVersionUID = -833206887501300983L;
            /**
             * actors, areas, categories and directors are single strings as sent, not lists; any
             * splitting is up to the caller.
             */
            @SerializedName("actors")
            private String actors;
            @SerializedName("areas")
            private String areas;
            @SerializedName("categories")
            private String categories;
            @SerializedName("created_on")
            private long createdOn;
            @SerializedName("description")
            private String description;
            @SerializedName("directors")
            private String directors;
            @SerializedName("id")
            private String id;
            /**
             * movie_id is parsed as int and id as String. They come from different keys and are
             * not linked here, and a movie_id beyond the int range fails the parse.
             */
            @SerializedName("movie_id")
            private int movieId;
            @SerializedName("name")
            private String name;
            /**
             * Stored at full float precision; rounding happens only in the getter, so passing
             * through the setter never loses digits.
             */
            @SerializedName("popcorn_index")
            private float popcornIndex;
            /**
             * Kept as the raw string from the JSON; no date parsing happens here.
             */
            @SerializedName("release_time")
            private String releaseTime;
            @SerializedName("vertical_cover_url")
            private String verticalCoverUrl;

            public String getActors() {
                return actors;
            }

            public String getAreas() {
                return areas;
            }

            public String getCategories() {
                return categories;
            }

            public long getCreatedOn() {
                return createdOn;
            }

            public String getDescription() {
                return description;
            }

            public String getDirectors() {
                return directors;
            }

            public String getId() {
                return id;
            }

            public int getMovieId() {
                return movieId;
            }

            public String getName() {
                return name;
            }

            /**
             * new BigDecimal(float) widens the value to double and keeps its exact binary value,
             * then HALF_UP rounds that to two places and floatValue converts back. So 7.125f,
             * which is exactly representable, gives 7.13, but 2.675f is really 2.67499995… and
             * gives 2.67. The returned float is the nearest float to the two-place decimal, not
             * that decimal exactly. NaN or infinity in the field makes the BigDecimal constructor
             * throw NumberFormatException.
             */
            public float getPopcornIndex() {
                //四舍五入保留两位小数
                return new BigDecimal(popcornIndex).setScale(2, RoundingMode.HALF_UP).floatValue();
            }

            public String getReleaseTime() {
                return releaseTime;
            }

            /**
             * Returns "" for null or empty input. Other values get the same fixed host-prefix swap
             * as the cover URLs, applied to every occurrence, and URLs that do not match are left
             * as they are.
             */
            public String getVerticalCoverUrl() {
                if (TextUtils.isEmpty(verticalCoverUrl)){
                    return "";
                }else {
                    return verticalCoverUrl.replace("http://pc.wangpan.xycdn.n0808.com/","https://static-movie.a.88cdn.com/");
                }
            }

            public void setActors(String actors) {
                this.actors = actors;
            }

            public void setAreas(String areas) {
                this.areas = areas;
            }

            public void setCategories(String categories) {
                this.categories = categories;
            }

            public void setCreatedOn(long createdOn) {
                this.createdOn = createdOn;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setDirectors(String directors) {
                this.directors = directors;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setMovieId(int movieId) {
                this.movieId = movieId;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Stores the value unrounded; only getPopcornIndex rounds, so a value set here and
             * read back can differ. For example, 8.456f reads back as 8.46.
             */
            public void setPopcornIndex(float popcornIndex) {
                this.popcornIndex = popcornIndex;
            }

            public void setReleaseTime(String releaseTime) {
                this.releaseTime = releaseTime;
            }

            /**
             * The raw value is kept and the host swap runs on every get, so setting an
             * already-rewritten URL is harmless.
             */
            public void setVerticalCoverUrl(String verticalCoverUrl) {
                this.verticalCoverUrl = verticalCoverUrl;
            }
        }
    }
}
