/*
 * Models one page of comments bound by Gson, where the JSON key for each field is named in its
 * @SerializedName. The page header carries count, start and total, and interests holds the
 * comments. Each comment is an InterestsBean that nests a CommonDouBanRatingBean score and a
 * UserBean author, and the author nests a LocBean location. This type is what the Observable from
 * getDouBanComments in CommonMovieMessageInfoByDouBanBean emits. Every nested class is
 * Serializable because Java serialization of the page walks into each object, and @Keep stops code
 * shrinking from stripping or renaming members that the reflective binding needs.
 */
package com.prirorix.app.utils.source.commonjsoup;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class CommonDouBanCommentsBean implements Serializable {

    /**
     * Fixed stream version for Java serialization; if the value changes, streams written with the
     * old value fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = 3145153603657929460L;

    /**
     * 当前请求的条数
     */
    @SerializedName("count")
    private int count;

    /**
     * 评论集合
     */
    @SerializedName("interests")
    private List<InterestsBean> interests;

    /**
     * 当前请求的条目位置
     */
    @SerializedName("start")
    private int start;

    /**
     * 评论总数
     */
    @SerializedName("total")
    private int total;

    /**
     * 微信用户分享
     */
    @SerializedName("wechat_timeline_share")
    private String wechatTimelineShare;

    /**
     * count, start and total are primitives, so a key missing from the JSON leaves them at 0
     * rather than null.
     */
    public int getCount() {
        return count;
    }

    /**
     * Returns the stored list itself, not a copy; it is null when the JSON had no interests key.
     */
    public List<InterestsBean> getInterests() {
        return interests;
    }

    public int getStart() {
        return start;
    }

    /**
     * Together with start and count this places the page: start 20, count 20 and total 95 mean
     * this page covers positions 20 to 39, and 55 more remain after it.
     */
    public int getTotal() {
        return total;
    }

    public String getWechatTimelineShare() {
        return wechatTimelineShare;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setInterests(List<InterestsBean> interests) {
        this.interests = interests;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setWechatTimelineShare(String wechatTimelineShare) {
        this.wechatTimelineShare = wechatTimelineShare;
    }

    /**
     * One comment entry. Gson binds its fields by JSON key, not through the getters, so the
     * boolean field isVoted can pair with getter isVoted() and setter setVoted() without affecting
     * parsing.
     */
    @Keep
    public static class InterestsBean implements Serializable {

        private static final long serialVersionUID = 9070315808574139914L;

        /**
         * 评论内容
         */
        @SerializedName("comment")
        private String comment;

        /**
         * 评论时间
         */
        @SerializedName("create_time")
        private String createTime;

        /**
         * 评论id
         */
        @SerializedName("id")
        private String id;

        /**
         * 是否被点赞
         */
        @SerializedName("is_voted")
        private boolean isVoted;

        /**
         * Declared with a wildcard, so Gson fills it with its generic forms of whatever JSON
         * values appear (maps, lists, strings, numbers) rather than a typed bean. Any element must
         * still be serializable at runtime for the page to go through Java serialization.
         */
        @SerializedName("platforms")
        private List<?> platforms;

        /**
         * Uses the same score bean as search results and movie details; it is null when the entry
         * has no rating object, so check it before calling getValue().
         */
        @SerializedName("rating")
        private CommonDouBanRatingBean rating;

        /**
         * 地址链接
         */
        @SerializedName("sharing_url")
        private String sharingUrl;

        /**
         * Kept as raw text; no code here interprets its values.
         */
        @SerializedName("status")
        private String status;

        /**
         * Stored separately from sharingUrl; both keep exactly the text that was bound.
         */
        @SerializedName("uri")
        private String uri;

        /**
         * Author of the comment; null means the JSON had no user object.
         */
        @SerializedName("user")
        private UserBean user;

        /**
         * 点赞数量
         */
        @SerializedName("vote_count")
        private int voteCount;

        /**
         * 微信分享用户信息
         */
        @SerializedName("wechat_timeline_share")
        private String wechatTimelineShare;

        public String getComment() {
            return comment;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }

        public List<?> getPlatforms() {
            return platforms;
        }

        public CommonDouBanRatingBean getRating() {
            return rating;
        }

        public String getSharingUrl() {
            return sharingUrl;
        }

        public String getStatus() {
            return status;
        }

        public String getUri() {
            return uri;
        }

        public UserBean getUser() {
            return user;
        }

        public int getVoteCount() {
            return voteCount;
        }

        public String getWechatTimelineShare() {
            return wechatTimelineShare;
        }

        /**
         * Reads is_voted; it returns false both when the server sends false and when the key is
         * missing, because the field is a primitive.
         */
        public boolean isVoted() {
            return isVoted;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPlatforms(List<?> platforms) {
            this.platforms = platforms;
        }

        public void setRating(CommonDouBanRatingBean rating) {
            this.rating = rating;
        }

        public void setSharingUrl(String sharingUrl) {
            this.sharingUrl = sharingUrl;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public void setVoteCount(int voteCount) {
            this.voteCount = voteCount;
        }

        /**
         * Writes the same isVoted field that isVoted() reads, despite the shorter setter name.
         */
        public void setVoted(boolean voted) {
            isVoted = voted;
        }

        public void setWechatTimelineShare(String wechatTimelineShare) {
            this.wechatTimelineShare = wechatTimelineShare;
        }

        /**
         * Author profile nested in each comment, with an optional LocBean location that is null
         * when absent.
         */
        @Keep
        public static class UserBean implements Serializable {

            private static final long serialVersionUID = -6251880595737178736L;

            /**
             * 用户头像地址
             */
            @SerializedName("avatar")
            private String avatar;

            /**
             * Bound from its own key beside avatar; nothing here combines the two values.
             */
            @SerializedName("avatar_side_icon")
            private String avatarSideIcon;

            /**
             * 是否关注过
             */
            @SerializedName("followed")
            private boolean followed;

            /**
             * 性别
             */
            @SerializedName("gender")
            private String gender;

            /**
             * 用户id
             */
            @SerializedName("id")
            private String id;

            /**
             * 是否加入黑名单
             */
            @SerializedName("in_blacklist")
            private boolean inBlacklist;

            /**
             * kind and type are separate keys kept as plain strings, and neither is mapped to an
             * enum, so any value sent is accepted as is.
             */
            @SerializedName("kind")
            private String kind;

            /**
             * 地址与id
             */
            @SerializedName("loc")
            private LocBean loc;

            /**
             * 用户昵称
             */
            @SerializedName("name")
            private String name;

            /**
             * 注册时间
             */
            @SerializedName("reg_time")
            private String regTime;

            /**
             * Plain text bound from the remark key; nothing here reads it.
             */
            @SerializedName("remark")
            private String remark;

            @SerializedName("type")
            private String type;

            /**
             * Distinct from id; both are text, and either can be null on its own.
             */
            @SerializedName("uid")
            private String uid;

            @SerializedName("uri")
            private String uri;

            /**
             * Stored separately from uri; neither is derived from the other here.
             */
            @SerializedName("url")
            private String url;

            public String getAvatar() {
                return avatar;
            }

            public String getAvatarSideIcon() {
                return avatarSideIcon;
            }

            public String getGender() {
                return gender;
            }

            public String getId() {
                return id;
            }

            public String getKind() {
                return kind;
            }

            public LocBean getLoc() {
                return loc;
            }

            public String getName() {
                return name;
            }

            public String getRegTime() {
                return regTime;
            }

            public String getRemark() {
                return remark;
            }

            public String getType() {
                return type;
            }

            public String getUid() {
                return uid;
            }

            public String getUri() {
                return uri;
            }

            public String getUrl() {
                return url;
            }

            /**
             * followed and inBlacklist are primitives, so an absent key reads as false.
             */
            public boolean isFollowed() {
                return followed;
            }

            public boolean isInBlacklist() {
                return inBlacklist;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setAvatarSideIcon(String avatarSideIcon) {
                this.avatarSideIcon = avatarSideIcon;
            }

            public void setFollowed(boolean followed) {
                this.followed = followed;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setInBlacklist(boolean inBlacklist) {
                this.inBlacklist = inBlacklist;
            }

            public void setKind(String kind) {
                this.kind = kind;
            }

            public void setLoc(LocBean loc) {
                this.loc = loc;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setRegTime(String regTime) {
                this.regTime = regTime;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            /**
             * Location of the user, with its own id, uid and name keys that are independent of the
             * user's id and uid.
             */
            @Keep
            public static class LocBean implements Serializable {

                private static final long serialVersionUID = -6140358173436814684L;

                /**
                 * 地址id
                 */
                @SerializedName("id")
                private String id;

                /**
                 * 地址名字
                 */
                @SerializedName("name")
                private String name;

                /**
                 * A third identifier beside id; it is kept only as text.
                 */
                @SerializedName("uid")
                private String uid;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getUid() {
                    return uid;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }
            }
        }
    }
}
