/*
 * Holds one score as bound from JSON: value on a scale up to max, plus count and starCount stored
 * as floats. Every field is a primitive, so an absent key leaves 0. The same type is shared by
 * comments, search targets and movie details.
 */
package com.prirorix.app.utils.source.commonjsoup;

import androidx.annotation.Keep;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

@Keep
public class CommonDouBanRatingBean implements Serializable {

    private static final long serialVersionUID = -7671361791275446421L;

    /**
     * Because count is a float, a whole number reads back as, for example, 120.0.
     */
    @SerializedName("count")
    private float count;

    /**
     * 最高分
     */
    @SerializedName("max")
    private int max;

    @SerializedName("star_count")
    private float starCount;

    /**
     * 评分值
     */
    @SerializedName("value")
    private float value;

    public float getCount() {
        return count;
    }

    public int getMax() {
        return max;
    }

    public float getStarCount() {
        return starCount;
    }

    public float getValue() {
        return value;
    }

    public void setCount(float count) {
        this.count = count;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setStarCount(float starCount) {
        this.starCount = starCount;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
