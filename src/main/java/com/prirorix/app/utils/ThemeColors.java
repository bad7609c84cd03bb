/*
 * The chosen colour is read once from the default SPUtils store and then served from a static
 * cache. setSelectedColor updates the cache and the store together. sections lists the colours the
 * settings page offers.
 */
package com.prirorix.app.utils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.prirorix.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主题色：用户在主题设置页选的颜色存进 SP，各页面用 getThemeColor() 取色。
 * 选色后由调用方发出 IntValue 事件，订阅的页面重新上色。
 */
public class ThemeColors {

    private static final String SP_THEME_COLOR = "sp_theme_color";

    /**
     * 主题设置页的一个分组：标题、图标（-1 表示没有）和可选的颜色。
     */
    public static class Section {
        public final String title;
        public final int iconRes;
        public final List<Integer> colors;

        Section(String title, int iconRes, Integer... colors) {
            this.title = title;
            this.iconRes = iconRes;
            // The varargs are copied into an ArrayList, so the list is separate from the array
            // passed in.
            this.colors = new ArrayList<>(Arrays.asList(colors));
        }
    }

    /**
     * Built with an instance initializer of an anonymous ArrayList subclass; all three groups have
     * no icon.
     */
    public static final List<Section> sections = new ArrayList<Section>() {
        {
            add(new Section("经典", -1,
                    0xFF1E88E5, 0xFFE53935, 0xFF43A047, 0xFFFB8C00));
            add(new Section("明亮", -1,
                    0xFF039BE5, 0xFF00ACC1, 0xFF00897B, 0xFF7CB342,
                    0xFFF4511E, 0xFFD81B60));
            add(new Section("沉稳", -1,
                    0xFF3949AB, 0xFF5E35B1, 0xFF8E24AA, 0xFF6D4C41,
                    0xFF546E7A, 0xFF212121));
        }
    };

    private static Integer themeColor;

    public static int getThemeColor() {
        if (themeColor == null) {
            // With nothing saved, colorPrimary is the default; Utils must already hold the
            // application for this read.
            int defaultColor = ContextCompat.getColor(Utils.getApp(), R.color.colorPrimary);
            themeColor = SPUtils.getInstance().getInt(SP_THEME_COLOR, defaultColor);
        }
        return themeColor;
    }

    public static void setSelectedColor(int color) {
        themeColor = color;
        SPUtils.getInstance().put(SP_THEME_COLOR, color);
    }
}
