/*
 * Configures the shared recommendation base with the title 动漫, the category 日本动画 and a null URL
 * path.
 */
package com.prirorix.app.ui.fragment;

public class HomeDouBanDMFragment extends HomeDouBanRecommendBaseFragment {

    @Override
    public String getTitle() {
        return "动漫";
    }

    @Override
    public String getCategoryName() {
        return "日本动画";
    }

    @Override
    public String getUrlPath() {
        return null;
    }
}
