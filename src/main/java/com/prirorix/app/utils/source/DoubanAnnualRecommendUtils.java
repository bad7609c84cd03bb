/*
 * Loads a bundled JSON asset of annual recommendation lists into a Gson-mapped bean tree and
 * offers it as an Observable. A volatile singleton built by double-checked locking holds no other
 * state, and getAnnualData wraps the blocking asset read. The whole file parses into
 * DoubanAnnualBean, whose items each carry a background colour and image, a title and a list of
 * subjects with ratings.
 */
package com.prirorix.app.utils.source;

import android.content.res.AssetManager;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.Utils;
import com.prirorix.app.utils.RxSchedulers;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class DoubanAnnualRecommendUtils {

    /**
     * volatile lets the unlocked first check in getInstance see only a fully constructed instance.
     */
    private volatile static DoubanAnnualRecommendUtils instance;

    public static DoubanAnnualRecommendUtils getInstance() {
        if (instance == null) {
            synchronized (DoubanAnnualRecommendUtils.class) {
                if (instance == null) {
                    instance = new DoubanAnnualRecommendUtils();
                }
            }
        }
        return instance;
    }

    private DoubanAnnualRecommendUtils() {
    }

    /**
     * Joins the lines with no separator, which keeps valid JSON intact because line breaks in JSON
     * can only be whitespace between tokens.
     */
    private DoubanAnnualBean readAnnualBean() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assets = Utils.getApp().getResources().getAssets();
            InputStream inputStream = assets.open("2023.json");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String readLine;
            for (; (readLine = bufferedReader.readLine()) != null; ) {
                stringBuilder.append(readLine);
            }
            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();
            String json = stringBuilder.toString();
            return new Gson().fromJson(json, new TypeToken<DoubanAnnualBean>() {
            }.getType());
        } catch (Throwable e) {
            // Any failure, from a missing asset to malformed JSON, returns null, and Gson also
            // returns null for an empty file. RxJava 2's fromCallable rejects a null result, so
            // getAnnualData then signals onError with a NullPointerException instead of emitting
            // an item.
            return null;
        }
    }

    /**
     * Runs the asset read on the RxSchedulers scheduler and, like the BangumiDataUtils loaders,
     * delivers on the main thread, where the caller binds its views.
     */
    public Observable<DoubanAnnualBean> getAnnualData() {
        return Observable.fromCallable(this::readAnnualBean)
                .subscribeOn(RxSchedulers.getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Keep

    public class DoubanAnnualBean implements Serializable {
        private List<Items> items;

        public List<Items> getItems() {
            return this.items;
        }

        public void setItems(List<Items> items) {
            this.items = items;
        }
    }

    /**
     * One section of the recommendation data; the SerializedName keys map the asset's snake_case
     * names onto these fields.
     */
    @Keep

    public class Items implements Serializable {
        @SerializedName("bg_color")
        private String bgColor;
        @SerializedName("bg_img")
        private String bgImg;
        @SerializedName("subject_collection_items")
        private List<SubjectCollectionBean> subjectCollectionList;
        private String title;

        public String getBgColor() {
            return this.bgColor;
        }

        public String getBgImg() {
            return this.bgImg;
        }

        public List<SubjectCollectionBean> getSubjectCollectionList() {
            return this.subjectCollectionList;
        }

        public String getTitle() {
            return this.title;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public void setBgImg(String bgImg) {
            this.bgImg = bgImg;
        }

        public void setSubjectCollectionList(List<SubjectCollectionBean> subjectCollectionList) {
            this.subjectCollectionList = subjectCollectionList;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One subject card inside a section; rating stays null when the JSON omits it.
     */
    @Keep

    public class SubjectCollectionBean implements Serializable {
        @SerializedName("card_subtitle")
        private String cardSubtitle;
        @SerializedName("cover_url")
        private String coverUrl;
        private Rating rating;
        private String title;

        public String getCardSubtitle() {
            return this.cardSubtitle;
        }

        public String getCoverUrl() {
            return this.coverUrl;
        }

        public Rating getRating() {
            return this.rating;
        }

        public String getTitle() {
            return this.title;
        }

        public void setCardSubtitle(String cardSubtitle) {
            this.cardSubtitle = cardSubtitle;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setRating(Rating rating) {
            this.rating = rating;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * ratingCount and value stay 0 when their keys are absent, since Gson leaves primitive fields
     * at their defaults.
     */
    @Keep

    public class Rating implements Serializable {
        @SerializedName("rating_count")
        private long ratingCount;
        private double value;

        public long getRatingCount() {
            return this.ratingCount;
        }

        public double getValue() {
            return this.value;
        }


        public void setRatingCount(long ratingCount) {
            this.ratingCount = ratingCount;
        }

        public void setValue(double value) {
            this.value = value;
        }
    }
}
