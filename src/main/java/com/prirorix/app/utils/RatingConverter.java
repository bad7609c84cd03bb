/*
 * Clamps a rating: 12.5 gives 10, -1 gives 0, and NaN stays NaN.
 */
package com.prirorix.app.utils;

/**
 * 评分换算：豆瓣评分是 10 分制，超出 0~10 的值收到边界上。
 */
public class RatingConverter {

    public static float toScore(float rating) {
        return Math.max(0f, Math.min(10f, rating));
    }
}
