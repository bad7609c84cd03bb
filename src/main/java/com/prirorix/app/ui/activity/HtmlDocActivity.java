/*
 * Subclasses supply only a URL and a title, and initView does the rest. It builds the title bar
 * with a back button wired to backClickListener, labels it with getPageTitle(), and then loads
 * getUrl() into the layout's WebView. Both abstract methods are read each time initView runs.
 */
package com.prirorix.app.ui.activity;

import android.webkit.WebView;

import com.prirorix.app.R;
import com.prirorix.app.ui.view.TitleX;

/**
 * A page of packaged text (disclaimer, Q&A): the title bar with a back button over a WebView that
 * loads getUrl().
 */
public abstract class HtmlDocActivity extends BaseActivity {

    protected abstract String getUrl();

    protected abstract String getPageTitle();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_html_doc;
    }

    @Override
    protected void initView() {
        TitleX.newBuilder()
                .middleTextStr(getPageTitle())
                .showDefaultLeftBack(true)
                .leftClick(backClickListener)
                .build(this)
                .applyOnMainThread();
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl(getUrl());
    }
}
