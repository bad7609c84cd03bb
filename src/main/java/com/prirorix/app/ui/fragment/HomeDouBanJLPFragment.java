/*
 * Configures the shared recommendation base with title and category 纪录片, and a null URL path.
 */
package com.prirorix.app.ui.fragment;

public class HomeDouBanJLPFragment extends HomeDouBanRecommendBaseFragment {

    @Override
    public String getTitle() {
        return "纪录片";
    }

    @Override
    public String getCategoryName() {
        return "纪录片";
    }

    @Override
    public String getUrlPath() {
        return null;
    }

}
