/*
 * Configures the shared recommendation base with the title 电视剧, categories 电视剧,热门 and path
 * dianshiju/.
 */
package com.prirorix.app.ui.fragment;

public class HomeDouBanDSJFragment extends HomeDouBanRecommendBaseFragment {

    @Override
    public String getTitle() {
        return "电视剧";
    }

    @Override
    public String getCategoryName() {
        return "电视剧,热门";
    }

    @Override
    public String getUrlPath() {
        return "dianshiju/";
    }

}
