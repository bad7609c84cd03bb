/*
 * Hosts one of three movie fragments, chosen by a name carried in the launch intent. start puts
 * the name under the extra key, parseIntent reads it into fragmentName, and initView maps it to a
 * fragment and adds that fragment to the container. initView relies on parseIntent having already
 * run, since fragmentName is null until then. A name outside the three known values closes the
 * activity.
 */
package com.prirorix.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.prirorix.app.R;
import com.prirorix.app.ui.fragment.BaseNormalFragment;
import com.prirorix.app.ui.fragment.MovieAirtimeFragment;
import com.prirorix.app.ui.fragment.MovieClassifyFragment;
import com.prirorix.app.ui.fragment.MovieRecommendFragment;

public class PrimaryFragmentActivity extends BaseActivity {
    /**
     * Holds the extra read by parseIntent; it stays null when the intent carries no such extra.
     */
    private String fragmentName;

    /**
     * fragmentName should be classify_movie, recommend_movie or airtime_movie; any other value
     * opens the activity, which then finishes at once.
     */
    public static void start(Context context, String fragmentName) {
        Intent intent = new Intent();
        intent.setClass(context, PrimaryFragmentActivity.class);
        intent.putExtra("primary_fragment_name", fragmentName);
        context.startActivity(intent);
    }

    @Override
    protected void parseIntent(Intent intent) {
        fragmentName = intent.getStringExtra("primary_fragment_name");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_primary_fragment;
    }

    @Override
    protected void initView() {
        View fragmentContainer = findViewById(R.id.fragmentContainer);
        // If the layout lacks the container, the activity stays open and empty. It does not
        // finish. A fragment the framework put back after a recreation is kept, with no second one.
        if (fragmentContainer == null
                || getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) != null) {
            return;
        }
        BaseNormalFragment fragment = null;
        // TextUtils.equals returns false for null against text, so a missing extra matches no
        // branch and leaves fragment null.
        if (TextUtils.equals(fragmentName, "classify_movie")) {
            fragment = new MovieClassifyFragment();
        } else if (TextUtils.equals(fragmentName, "recommend_movie")) {
            fragment = new MovieRecommendFragment();
        } else if (TextUtils.equals(fragmentName, "airtime_movie")) {
            fragment = new MovieAirtimeFragment();
        }
        if (fragment != null) {
            // commitAllowingStateLoss lets the add go through even after state was saved, though
            // the add is then missing from that saved state.
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commitAllowingStateLoss();
        } else {
            finish();
        }
    }

    @Override
    protected boolean usesSystemStatusBar() {
        return true;
    }
}
