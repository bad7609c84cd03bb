/*
 * Drives the app's activities under Robolectric to check the debug sniff screen, cache clearing,
 * loading of the remote config and its source lists, the play page's parse step and the
 * certificate check. Each test builds only the activities it needs and feeds them input through
 * their views or the WebView client. It then waits with AppHost.idleUntil for results that arrive
 * from work on other threads. Every Faults switch is turned on inside a try whose finally turns it
 * off, so a failed wait cannot leave it on for later tests.
 */
package com.prirorix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.prirorix.app.bean.PlayPagePartsBean;
import com.prirorix.app.bean.PlayVideoDataBean;
import com.prirorix.app.bean.VideoPlayType;
import com.prirorix.app.cache.OCacheFactory;
import com.prirorix.app.ui.activity.DebugActivity;
import com.prirorix.app.ui.activity.GoPlayVideoActivity;
import com.prirorix.app.ui.activity.MainActivity;
import com.prirorix.app.ui.activity.TestSniffActivity;
import com.prirorix.app.utils.AppConfigHelper;
import com.prirorix.app.utils.LiveTvHistory;
import com.prirorix.app.utils.ParsingSourceManager;
import com.prirorix.app.utils.WatchVideoSourceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.ssl.CertErrorController;
import app.ssl.SslChecker;
import standin.web.Faults;

/**
 * Issue 11: the debug sniff screen, the remote config, the parse sources and the certificate check.
 */
@RunWith(RobolectricTestRunner.class)
public class SniffConfigSslJobsTest {

    @Rule
    public final AppHost host = new AppHost();

    /** A device starts each app in a new process; Robolectric keeps the app's singletons from test to test. */
    /** The request the WebView hands its client for each resource a page loads. */
    private static WebResourceRequest request(String url) {
        // Reports a GET for a sub-resource with no redirect, no gesture and no headers, so the
        // client sees it as an ordinary resource the page loads.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    /**
     * Opens the sniff screen from the debug screen with the PC user agent and feeds the client a
     * page, a stylesheet, an image and an m3u8 request; only the m3u8 may become the result, with
     * inSniffTag false.
     */
    @Test
    public void debugSniffShowsTheMediaAPageRequests() throws Exception {
        // The debug button only starts an activity, so the test takes the intent it fired and
        // builds TestSniffActivity from that intent itself.
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        debug.findViewById(R.id.activity_debug_sniff_btn).performClick();
        TestSniffActivity sniff = Robolectric.buildActivity(TestSniffActivity.class,
                shadowOf(debug).getNextStartedActivity()).setup().get();
        String page = "https://www.standin.test/play/1003-1.html";
        ((EditText) sniff.findViewById(R.id.text_edt)).setText(page);
        ((CheckBox) sniff.findViewById(R.id.pc_ua_cb)).setChecked(true);
        sniff.findViewById(R.id.go_btn).performClick();
        // Runs the work the go button posted, which creates the WebView and starts its load.
        ShadowLooper.idleMainLooper();

        // WebView pages do not load under Robolectric: its client gets what the page would request.
        WebView web = sniff.getWindow().getDecorView().findViewById(0x1010);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertTrue(new Gson().fromJson(new InputStreamReader(sniff.getAssets().open("ua_pc.json")), List.class)
                .contains(web.getSettings().getUserAgentString()));
        WebViewClient client = shadowOf(web).getWebViewClient();
        for (String url : new String[]{page, "https://www.standin.test/style.css", "https://hm.baidu.com/hm.gif?si=1",
                "https://media.standin.test/v/1003/1.m3u8"}) {
            // Requests go in order; the page, stylesheet and image come first and must not end the
            // sniff before the m3u8 arrives.
            client.shouldInterceptRequest(web, request(url));
        }
        TextView result = sniff.findViewById(R.id.finalResult);
        // The result is set from another thread, so the test idles the looper until the text
        // leaves "sniffing".
        AppHost.idleUntil(() -> !result.getText().toString().equals("sniffing"));
        assertEquals("SniffResult{url='https://media.standin.test/v/1003/1.m3u8', pageUrl='" + page
                + "', format='m3u8'}-----inSniffTag:false", result.getText().toString());
    }

    /** A small mp4 is only a candidate, shown when the 20 s window of the load ends; a page without media fails after its retry. */
    @Test
    public void sniffShowsASmallFileAtTheEndOfTheLoadAndFailsWithoutMedia() throws Exception {
        // Built without an intent, unlike the first test, since only the screen itself is
        // exercised.
        TestSniffActivity sniff = Robolectric.buildActivity(TestSniffActivity.class).setup().get();
        TextView result = sniff.findViewById(R.id.finalResult);
        String page = "https://www.standin.test/play/1001-1.html";
        ((EditText) sniff.findViewById(R.id.text_edt)).setText(page);
        sniff.findViewById(R.id.go_btn).performClick();
        ShadowLooper.idleMainLooper();
        WebView web = sniff.getWindow().getDecorView().findViewById(0x1010);
        // This mp4 is the only media request; the activity logs that its length is too small, so
        // it stays a candidate rather than a result.
        shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request("https://media.standin.test/v/1001/1.mp4"));
        // The log line proves the candidate was weighed before the check that the result still
        // reads "sniffing".
        AppHost.idleUntil(() -> ShadowLog.getLogsForTag("TestSniffActivity").stream().anyMatch(log -> log.msg.contains("长度没有大于")));
        assertEquals("sniffing", result.getText().toString());
        // Advancing the clock by 20 s ends the load window, and the candidate is then shown, with
        // inSniffTag true.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals("SniffResult{url='https://media.standin.test/v/1001/1.mp4', pageUrl='" + page
                + "', format='mp4'}-----inSniffTag:true", result.getText().toString());

        ((EditText) sniff.findViewById(R.id.text_edt)).setText("https://www.standin.test/");
        sniff.findViewById(R.id.go_btn).performClick();
        // A page with no media request still reads "sniffing" after the first 20 s because a retry
        // starts; the retry's own 20 s make the total 40 s before "fail".
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals("sniffing", result.getText().toString());
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals("fail", result.getText().toString());
    }

    @Test
    public void debugClearCacheEmptiesTheCacheFiles() throws Exception {
        // Setting the cache writes its file in the background, so the test waits until the file
        // exists before pressing the clear button.
        OCacheFactory.SearchHistory.set(new ArrayList<>(Arrays.asList("山海长歌")));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), OCacheFactory.SearchHistory.cacheFileName);
        AppHost.idleUntil(file::exists);
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        debug.findViewById(R.id.activity_debug_clear_cache_btn).performClick();
        // Clearing must remove the file during the click itself and also empty the cached value in
        // memory.
        assertFalse(file.exists());
        assertTrue(OCacheFactory.SearchHistory.isNull());
    }

    @Test
    public void startKeepsTheNewestConfigOfTheMirrorsAndReadsItsSourceLists() throws Exception {
        // The switch is cleared in finally, so a timeout in idleUntil cannot leave dated configs
        // on for the next test.
        Faults.datedConfigsAhead(true);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // AppSourceData is set only after the config has been chosen and its lists read, so
            // waiting on it covers every assertion below.
            AppHost.idleUntil(OCacheFactory.AppSourceData::isNotNull);
        } finally {
            Faults.datedConfigsAhead(false);
        }
        // Version "2" is the newest of the configs the mirrors served, so it is the one kept.
        assertEquals("2", OCacheFactory.AppConfigBean.get().getVersion());
        assertEquals(2, WatchVideoSourceUtils.getInstance().getSources(false).size());
        assertEquals("替身资源", WatchVideoSourceUtils.getInstance().getSources(true).get(0).getName());
        assertEquals(3, LiveTvHistory.getInstance().getItemsWithRecent().get(0).getItems().size());
        assertEquals("https://jx.standin.test/?url=", ParsingSourceManager.getInstance().getSources().get(0).getBaseUrl());
    }

    /** The cloud table holds a config whose parse sources are encrypted: those are refused, the rest is read. */
    @Test
    public void withEveryMirrorDownTheConfigComesFromBmob() throws Exception {
        // tvSource holds two JSON lists joined by "￥" (the second is empty), liveSource holds one
        // list, and parsingSource holds a value that is not JSON.
        String plain = "{\"version\":\"2\",\"tvSource\":\"[{\\\"name\\\":\\\"云端影院\\\"}]￥[]\","
                + "\"liveSource\":\"[{\\\"title\\\":\\\"云端直播\\\"}]\",\"parsingSource\":\"U2FsdGVkX19zdGFuZGluZW5jcnlwdGVk\"}";
        // Gson quotes and escapes the config, so the table row holds it as one JSON string; commit
        // writes synchronously, before the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("bmob_local_store", 0).edit()
                .putString("table_BmobAppConfigData", "[{\"appConfigApi\":" + new Gson().toJson(plain) + "}]").commit();
        Faults.mirrorsDown(true);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            AppHost.idleUntil(OCacheFactory.AppConfigBean::isNotNull);
        } finally {
            Faults.mirrorsDown(false);
        }
        assertEquals("2", OCacheFactory.AppConfigBean.get().getVersion());
        assertEquals("云端影院", WatchVideoSourceUtils.getInstance().getSources(false).get(0).getName());
        assertEquals("云端直播", LiveTvHistory.getInstance().getItemsWithRecent().get(0).getTitle());
        // The parse sources are refused while the tv and live lists of the same config are still
        // read.
        assertTrue(ParsingSourceManager.getInstance().getSources().isEmpty());
    }

    @Test
    public void playPageGetsTheAddressOfAParsedEpisodeFromTheParseSource() throws Exception {
        // The source data must be loaded first, so the parse source can resolve the episode's page
        // address.
        Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.idleUntil(OCacheFactory.AppSourceData::isNotNull);
        // Selects the third-party player, so pressing start hands the address to another activity
        // through an intent the test can read.
        SPUtils.getInstance().put("sp_player_core_name_20220604", "thirdpartyplayer");
        PlayVideoDataBean data = new PlayVideoDataBean();
        data.setDetailName("山海长歌");
        data.setSourceNetName("替身资源");
        data.setTargetUrl("https://zy.standin.test/api.php/provide/vod/?ac=detail&ids=1003");
        // The episode carries a page address and the VideoParse type, so it must go through a
        // parse source before it can play.
        List<PlayPagePartsBean> episodes = new ArrayList<>(Arrays.asList(new PlayPagePartsBean("第1集",
                "https://www.standin.test/play/1003-1.html?from=pptv", VideoPlayType.VideoParse)));
        HashMap<String, List<PlayPagePartsBean>> groups = new HashMap<>();
        groups.put("PPTVjx", episodes);
        data.setPlayPagePartsBean(groups);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GoPlayVideoActivity.class)
                .putExtra("wrapper_play_video_data", data);
        GoPlayVideoActivity play = Robolectric.buildActivity(GoPlayVideoActivity.class, open).setup().get();
        TextView title = play.findViewById(R.id.title);
        // The title shows the detail name once the play page has read its data.
        AppHost.idleUntil(() -> title.getText().toString().startsWith("山海长歌"));
        play.findViewById(R.id.start).performClick();
        Intent external = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent must carry the m3u8 address the parse source returned, not the page address
        // of the episode.
        assertEquals("https://media.standin.test/v/1003/1.m3u8", external.getDataString());
    }

    @Test
    public void aForeignCertificateAsksToLeaveAndConfirmingFinishesTheActivities() throws Exception {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        // Two activities are open, so the test can show that confirming the dialog finishes all of
        // them, not only the one on top.
        TestSniffActivity top = Robolectric.buildActivity(TestSniffActivity.class).setup().get();
        Faults.foreignCertificate(true);
        try {
            // What AppApplication.onCreate starts; Robolectric creates the application before the stand-in runs.
            SslChecker.withListener(() -> CertErrorController.getInstance().postCertError()).check();
            AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            Faults.foreignCertificate(false);
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog shows the cert_error_exit_message string as its message.
        assertEquals(top.getString(R.string.cert_error_exit_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the finish calls posted by the button run before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(debug.isFinishing());
        assertTrue(top.isFinishing());
    }
}
