/*
 * Shows the bundled question-and-answer HTML page from the app's assets through HtmlDocActivity,
 * titled from a string resource; start launches it with an explicit intent.
 */
package com.prirorix.app.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.prirorix.app.R;

public class QuestionsAnswersActivity extends HtmlDocActivity {

    public static void start(Context context) {
        Intent starter = new Intent();
        starter.setClass(context, QuestionsAnswersActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected String getUrl() {
        return "file:///android_asset/html/q&a.html";
    }

    @Override
    protected String getPageTitle() {
        return getResources().getString(R.string.normal_questions_and_answers);
    }
}
