/*
 * Shows a bundled HTML statement from the app's assets through HtmlDocActivity, which is given a
 * local file URL and a title read from string resources.
 */
package com.prirorix.app.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.prirorix.app.R;

public class NoResponsibilityActivity extends HtmlDocActivity {

    public static void start(Context context) {
        Intent starter = new Intent();
        starter.setClass(context, NoResponsibilityActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected String getUrl() {
        return "file:///android_asset/html/no_responsibility.html";
    }

    @Override
    protected String getPageTitle() {
        return getResources().getString(R.string.no_responsibility_statement);
    }
}
