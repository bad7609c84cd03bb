/*
 * Starts the app through the manifest's launcher intent under the real application class and
 * checks that the main screen's tab bar matches its pager and drives it.
 */
package com.prirorix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gauravk.bubblenavigation.BubbleNavigationConstraintView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void launcherShowsItsTabs() throws Exception {
        // The manifest's application class must be the one Robolectric created, or the setup it
        // does is missing.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        ShadowLooper.idleMainLooper();

        ViewPager pager = activity.findViewById(R.id.viewPager);
        BubbleNavigationConstraintView tabs = activity.findViewById(R.id.bubbleNavigationLinearView);
        // The bar must hold one tab per pager page.
        assertEquals(tabs.getChildCount(), pager.getAdapter().getCount());
        assertEquals("首页", ((TextView) tabs.getChildAt(0)).getText().toString());
        // Clicking the eighth tab must select page index 7, which assumes the bar has at least
        // eight tabs.
        tabs.getChildAt(7).performClick();
        assertEquals(7, pager.getCurrentItem());
    }
}
