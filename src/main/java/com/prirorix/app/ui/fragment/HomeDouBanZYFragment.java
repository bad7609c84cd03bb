/*
 * Supplies the fixed title, used as the cache key, plus the category name and banner path.
 */
package com.prirorix.app.ui.fragment;

public class HomeDouBanZYFragment extends HomeDouBanRecommendBaseFragment {
    @Override
    public String getTitle() {
        return "综艺";
    }

    @Override
    public String getCategoryName() {
        return "综艺";
    }

    @Override
    public String getUrlPath() {
        return "zongyi/";
    }
}
