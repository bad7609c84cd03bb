/*
 * Hosts a BangumiTagDetailFragment in a single-container layout and hands it a name-and-tag pair.
 * start packs the two strings into a kotlin Pair stored as a Serializable extra. parseIntent,
 * which BaseActivity calls before initView, reads the pair back, and initView copies it into the
 * fragment's arguments under the same key. The activity keeps the system status bar and does not
 * let BaseActivity color it.
 */
package com.prirorix.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.prirorix.app.ui.fragment.BangumiTagDetailFragment;
import com.prirorix.app.R;

import kotlin.Pair;

public class BangumiTagDetailActivity extends BaseActivity {

  /**
   * Null when the extra is missing, and it is passed to the fragment as it is.
   */
  private Pair<String, String> tagData;

  public static void start(Context context, String bangumiName, String bangumiTag1) {
    Intent intent = new Intent();
    intent.setClass(context, BangumiTagDetailActivity.class);
    // kotlin.Pair is Serializable, which lets it travel as an intent extra.
    intent.putExtra("bangumi_detail_data", new Pair<>(bangumiName, bangumiTag1));
    context.startActivity(intent);
  }

  @Override protected void parseIntent(Intent intent) {
    //noinspection unchecked
    tagData = (Pair<String, String>) intent.getSerializableExtra("bangumi_detail_data");
  }

  @Override protected int getLayoutId() {
    return R.layout.single_fragment_layout;
  }

  @Override protected void initView() {
    // The fragment is added only when the layout has this container and holds none yet; after a
    // recreation the framework has already put the earlier fragment back there.
    if (findViewById(R.id.contentLayout) != null
        && getSupportFragmentManager().findFragmentById(R.id.contentLayout) == null) {
      Fragment bangumiTagDetailFragment = new BangumiTagDetailFragment();

      Bundle arg = new Bundle();
      // Arguments are restored with the fragment when it is recreated, so the data survives
      // without going through a constructor.
      arg.putSerializable("bangumi_detail_data", tagData);
      bangumiTagDetailFragment.setArguments(arg);

      getSupportFragmentManager().beginTransaction()
          .add(R.id.contentLayout, bangumiTagDetailFragment)
          .commitAllowingStateLoss();
    }
  }

  /**
   * Returning true makes BaseActivity skip both the status bar color and the light-mode setup.
   */
  @Override
  protected boolean usesSystemStatusBar() {
    return true;
  }
}
