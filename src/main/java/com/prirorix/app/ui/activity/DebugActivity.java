/*
 * Offers a debug screen with two buttons, reached through the static start helper. One opens the
 * sniff test screen and the other empties every cache held by OCacheManager.
 */
package com.prirorix.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prirorix.app.R;
import com.prirorix.app.cache.OCacheManager;

public class DebugActivity extends BaseActivity {
    public static void start(Context context){
        // Works from any Context; a non-activity context may need a new-task flag, which is not
        // added here.
        context.startActivity(new Intent(context, DebugActivity.class));
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_debug_layout;
    }

    @Override
    protected void initView() {
        findViewById(R.id.activity_debug_sniff_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestSniffActivity.start(activity);
            }
        });
        findViewById(R.id.activity_debug_clear_cache_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs immediately with no confirmation or feedback to the user.
                OCacheManager.removeAll();
            }
        });
    }
}
