/*
 * Configures the shared recommendation base with the title 电影, categories 电影,热门 and path
 * dianying/.
 */
package com.prirorix.app.ui.fragment;

public class HomeDouBanDYFragment extends HomeDouBanRecommendBaseFragment {

    @Override
    public String getTitle() {
        return "电影";
    }

    @Override
    public String getCategoryName() {
        return "电影,热门";
    }

    @Override
    public String getUrlPath() {
        return "dianying/";
    }
}
