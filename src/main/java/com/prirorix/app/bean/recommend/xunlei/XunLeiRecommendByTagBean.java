/*
 * Holds one parsed response that lists tagged movie lists. Gson fills the top-level code, the
 * result text and a data object, and that object carries a total count and a list of items, each
 * with covers, counts and a creation value. Callers read it from the top down through the getters.
 * Any key missing from the JSON leaves its field at 0 or null, so getData and getItemList can
 * return null. The only getter that does more than return a field is the first cover URL, which
 * rewrites a fixed host prefix.
 */
package com.prirorix.app.bean.recommend.xunlei;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class XunLeiRecommendByTagBean implements Serializable {

    /**
     * This UID is fixed so that Java-serialized copies stay readable after fields are added;
     * changing it makes earlier serialized instances fail to load.
     */
    private static final long serialVersionUID = -888904065708991734L;
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private DataBean data;
    @SerializedName("result")
    private String result;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Keep
    public static class DataBean implements Serializable {

        private static final long serialVersionUID = -8028095507865169193L;
        @SerializedName("total")
        private int total;
        @SerializedName("item_list")
        private List<ItemListBean> itemList;

        public List<ItemListBean> getItemList() {
            return itemList;
        }

        public int getTotal() {
            return total;
        }

        public void setItemList(List<ItemListBean> itemList) {
            this.itemList = itemList;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        @Keep
        public static class ItemListBean implements Serializable {

            private static final long serialVersionUID = 7650681516575856665L;
            @SerializedName("cover_url1")
            private String coverUrl1;
            @SerializedName("cover_url2")
            private String coverUrl2;
            @SerializedName("cover_url3")
            private String coverUrl3;
            /**
             * Held as int, so a JSON number beyond the int range makes Gson fail the whole parse
             * rather than truncate it.
             */
            @SerializedName("created_on")
            private int createdOn;
            @SerializedName("movie_count")
            private int movieCount;
            @SerializedName("movie_list_id")
            private String movieListId;
            @SerializedName("movie_list_name")
            private String movieListName;
            @SerializedName("num_fav")
            private int numFav;
            @SerializedName("num_upvote")
            private int numUpvote;

            /**
             * Never returns null, because TextUtils.isEmpty sends both null and "" to "".
             * Otherwise every occurrence of the fixed http prefix is swapped for the https one,
             * and a URL without that prefix comes back unchanged. The stored field itself is not
             * altered, and the setter stores raw input.
             */
            public String getCoverUrl1() {
                if (TextUtils.isEmpty(coverUrl1)){
                    return "";
                }else {
                    return coverUrl1.replace("http://pc.wangpan.xycdn.n0808.com/","https://static-movie.a.88cdn.com/");
                }
            }

            /**
             * Unlike getCoverUrl1, this is returned as stored, so it may be null and keeps its
             * original host.
             */
            public String getCoverUrl2() {
                return coverUrl2;
            }

            public String getCoverUrl3() {
                return coverUrl3;
            }

            public int getCreatedOn() {
                return createdOn;
            }

            public int getMovieCount() {
                return movieCount;
            }

            public String getMovieListId() {
                return movieListId;
            }

            public String getMovieListName() {
                return movieListName;
            }

            public int getNumFav() {
                return numFav;
            }

            public int getNumUpvote() {
                return numUpvote;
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

            public void setCreatedOn(int createdOn) {
                this.createdOn = createdOn;
            }

            public void setMovieCount(int movieCount) {
                this.movieCount = movieCount;
            }

            public void setMovieListId(String movieListId) {
                this.movieListId = movieListId;
            }

            public void setMovieListName(String movieListName) {
                this.movieListName = movieListName;
            }

            public void setNumFav(int numFav) {
                this.numFav = numFav;
            }

            public void setNumUpvote(int numUpvote) {
                this.numUpvote = numUpvote;
            }
        }
    }
}
