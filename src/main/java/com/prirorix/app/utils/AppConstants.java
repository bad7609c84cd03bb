/*
 * Holds app-wide values: a permission list, a home address, a genre label map, a list of file
 * extensions, two network timeouts read from stored preferences, and a short list of site labels.
 */
package com.prirorix.app.utils;

import android.Manifest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.blankj.utilcode.util.SPUtils;

public class AppConstants {
    public static final String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    public static String homeUrl = "https://share.example/app";
    /**
     * Built by double-brace initialization, which makes an anonymous HashMap subclass; each short
     * genre label maps to a longer form, and the map stays mutable for any caller.
     */
    public static HashMap<String, String> genreMap = new HashMap<String, String>() {
        {
            put("犯罪", "犯罪片");
            put("动作", "动作片");
            put("悬疑", "悬疑片");
            put("科幻", "科幻片");
            put("历史", "历史片");
            put("战争", "战争片");
            put("传记", "传记片");
            put("动画", "动画片");
            put("纪录片", "纪录片");
            put("恐怖", "恐怖片");
            put("惊悚", "惊悚片");
        }
    };
    /**
     * Extensions are stored lowercase and without a leading dot.
     */
    public static List<String> staticExtensions = new ArrayList<String>() {
        {
            add("js");
            add("ico");
            add("css");
            add("bmp");
            add("ttf");
            add("woff");
            add("woff2");
            add("otf");
            add("eot");
            add("svg");
            add("xml");
            add("swf");
            add("conf");
            add("webp");
        }
    };
    /**
     * Runs once, when the class is first initialized, so a changed preference takes effect only in
     * a new process; the stored value is in seconds, e.g. the default 6 becomes 6000 ms.
     */
    public static final int connectTimeout = SPUtils.getInstance().getInt("sp_connect_time_out", 6) * 1000;
    public static final int readTimeout = SPUtils.getInstance().getInt("sp_read_time_out", 6) * 1000;
    public static final List<String> videoSites = new ArrayList<String>() {
        {
            add("爱奇艺");
            add("腾讯");
            add("优酷");
        }
    };
}
