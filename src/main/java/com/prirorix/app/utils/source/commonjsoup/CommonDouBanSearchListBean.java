/*
 * Models one page of search results bound by Gson. The header holds banned, count, start and
 * total, and items holds the results. Each result is an ItemsBean whose target is a TargetBean
 * describing one film or series together with its CommonDouBanRatingBean score. The classes are
 * Serializable and marked @Keep, so the whole tree survives Java serialization and code shrinking.
 * No method here transforms data: getters return the stored fields directly, missing objects stay
 * null and missing numbers stay 0.
 */
package com.prirorix.app.utils.source.commonjsoup;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class CommonDouBanSearchListBean implements Serializable {

    /**
     * Fixed serialization version; changing it breaks reading of instances written before.
     */
    private static final long serialVersionUID = 1868348635042307738L;

    /**
     * 是否被禁止访问
     */
    @SerializedName("banned")
    private String banned;

    /**
     * 返回条数
     */
    @SerializedName("count")
    private int count;

    /**
     * 搜索返回内容集合
     */
    @SerializedName("items")
    private List<ItemsBean> items;

    /**
     * 开始索引
     */
    @SerializedName("start")
    private int start;

    /**
     * 搜索总条数
     */
    @SerializedName("total")
    private int total;

    /**
     * banned is declared as text rather than a boolean, so it holds whatever string the key
     * carries, or null when the key is absent.
     */
    public String getBanned() {
        return banned;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the stored list itself; null when the JSON had no items key.
     */
    public List<ItemsBean> getItems() {
        return items;
    }

    public int getStart() {
        return start;
    }

    /**
     * With start and count this places the page: start 0 and count 10 out of total 36 cover
     * positions 0 to 9.
     */
    public int getTotal() {
        return total;
    }

    public void setBanned(String banned) {
        this.banned = banned;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One search hit. layout, targetType and typeName are plain strings kept beside target, and
     * nothing here branches on them.
     */
    @Keep
    public static class ItemsBean implements Serializable {

        private static final long serialVersionUID = -1843859157651835674L;

        /**
         * Bound from the layout key as raw text.
         */
        @SerializedName("layout")
        private String layout;

        /**
         * 搜索返回内容
         */
        @SerializedName("target")
        private TargetBean target;

        /**
         * 电影或电视剧标记
         */
        @SerializedName("target_type")
        private String targetType;

        /**
         * Bound from type_name as raw text, separate from targetType.
         */
        @SerializedName("type_name")
        private String typeName;

        public String getLayout() {
            return layout;
        }

        /**
         * Returns null when the hit had no target object.
         */
        public TargetBean getTarget() {
            return target;
        }

        public String getTargetType() {
            return targetType;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setLayout(String layout) {
            this.layout = layout;
        }

        public void setTarget(TargetBean target) {
            this.target = target;
        }

        public void setTargetType(String targetType) {
            this.targetType = targetType;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        /**
         * Payload of one hit: its title, year, cover, identifiers and score.
         */
        @Keep
        public static class TargetBean implements Serializable {

            private static final long serialVersionUID = 4690968931356632886L;

            /**
             * 电影简介
             */
            @SerializedName("abstract")
            private String abstractX;

            /**
             * 电影基本信息,如年份/国家/类型 ...
             */
            @SerializedName("card_subtitle")
            private String cardSubtitle;

            /**
             * Free text from controversy_reason; it is stored but never checked here.
             */
            @SerializedName("controversy_reason")
            private String controversyReason;


            /**
             * 影片图片
             */
            @SerializedName("cover_url")
            private String coverUrl;

            /**
             * Primitive boolean, so it is false when the key is missing; the getter is
             * isHasLinewatch.
             */
            @SerializedName("has_linewatch")
            private boolean hasLinewatch;

            /**
             * 影片id
             */
            @SerializedName("id")
            private String id;

            /**
             * 不评分的原因
             */
            @SerializedName("null_rating_reason")
            private String nullRatingReason;

            /**
             * 电影评分
             */
            @SerializedName("rating")
            private CommonDouBanRatingBean rating;

            /**
             * 影片标题
             */
            @SerializedName("title")
            private String title;

            /**
             * 在豆瓣内的的地址
             */
            @SerializedName("uri")
            private String uri;

            /**
             * 年份
             */
            @SerializedName("year")
            private String year;

            public String getAbstractX() {
                return abstractX;
            }

            public String getCardSubtitle() {
                return cardSubtitle;
            }

            public String getControversyReason() {
                return controversyReason;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getId() {
                return id;
            }

            /**
             * Read together with getRating: the reason text is what the target carries when it has
             * no score.
             */
            public String getNullRatingReason() {
                return nullRatingReason;
            }

            /**
             * May be null for targets that carry no rating object.
             */
            public CommonDouBanRatingBean getRating() {
                return rating;
            }

            public String getTitle() {
                return title;
            }

            public String getUri() {
                return uri;
            }

            /**
             * The year is kept as text, not a number, so no numeric checks apply.
             */
            public String getYear() {
                return year;
            }

            public boolean isHasLinewatch() {
                return hasLinewatch;
            }

            public void setAbstractX(String abstractX) {
                this.abstractX = abstractX;
            }

            public void setCardSubtitle(String cardSubtitle) {
                this.cardSubtitle = cardSubtitle;
            }

            public void setControversyReason(String controversyReason) {
                this.controversyReason = controversyReason;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public void setHasLinewatch(boolean hasLinewatch) {
                this.hasLinewatch = hasLinewatch;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setNullRatingReason(String nullRatingReason) {
                this.nullRatingReason = nullRatingReason;
            }

            public void setRating(CommonDouBanRatingBean rating) {
                this.rating = rating;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }

            public void setYear(String year) {
                this.year = year;
            }
        }
    }
}
