/*
 * Runs a SniffWebView invisibly on top of the newest activity to find a playable link for a page.
 * startSniff attaches the view to the decor view of the last activity in AppApplication's list,
 * records the listener and source name, then starts the view. The view reports back through this
 * class's SniffCallback methods, which post to the main thread before forwarding. Results and
 * finish events reach the listener only when their page URL equals the stored source name, and
 * each one forwarded also stops the sniff.
 */
package com.prirorix.app.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.Utils;
import com.prirorix.app.AppApplication;
import com.prirorix.app.xiutan.SniffWebView;

import java.util.List;
import java.util.Map;

import com.blankj.utilcode.util.ThreadUtils;

import com.prirorix.app.xiutan.SniffResult;
import com.prirorix.app.xiutan.SniffCallback;

/**
 * the class for sniff play link with hidden web.
 */
public class SniffWebHelper implements SniffCallback {

    private ViewGroup container;
    private SniffWebView webView;
    private SniffCallback listener;
    /**
     * Every helper gives its web view this same fixed id.
     */
    private static int viewId = 0x1010;
    private String sourceName;

    private SniffWebHelper() {
        webView = new SniffWebView(Utils.getApp());
        webView.setId(viewId);
        webView.setVisibility(View.INVISIBLE);
        webView.setSniffStateListener(this);
    }

    /**
     * The page-URL check drops callbacks whose page differs from the current source name, such as
     * those from an earlier sniff; a match stops the web view after the listener runs.
     */
    private void dispatchSniffResult(SniffResult result, boolean fromWebView) {
        if (listener != null && result != null && TextUtils.equals(sourceName, result.getPageUrl())) {
            listener.onSniffResult(result, fromWebView);
            stopSniffing();
        }
    }

    private void dispatchSniffFinished(SniffResult result) {
        if (listener != null && result != null && TextUtils.equals(sourceName, result.getPageUrl())) {
            listener.onSniffFinished(result);
            stopSniffing();
        }
    }

    private void dispatchMessage(String message) {
        if (listener != null) {
            listener.onSniffMessage(message);
        }
    }

    public static SniffWebHelper newInstance() {
        return new SniffWebHelper();
    }

    public void stopSniffing() {
        if (webView != null) {
            webView.stopSniff();
        }
    }

    @Override
    public void onSniffResult(SniffResult result, boolean fromWebView) {
        // Posting to the main handler means the listener always runs on the main thread, whatever
        // thread the web view calls from.
        ThreadUtils.getMainHandler().post(() -> dispatchSniffResult(result, fromWebView));
    }

    @Override
    public void onSniffFinished(SniffResult result) {
        ThreadUtils.getMainHandler().post(() -> dispatchSniffFinished(result));
    }

    /**
     * Stops, pauses, empties and destroys the web view; it does not remove the view from its
     * parent.
     */
    public void destroy() {
        if (webView != null) {
            stopSniffing();
            webView.clearHistory();
            webView.onPause();
            webView.removeAllViews();
            webView.destroyDrawingCache();
            webView.destroy();
        }
    }

    @Override
    public void onSniffMessage(String message) {
        ThreadUtils.getMainHandler().post(() -> dispatchMessage(message));
    }

    /**
     * The last activity in the list is taken as the one on top; with no activity recorded the view
     * is attached nowhere, but sniffing still starts.
     */
    public void startSniff(String sourceName, String url, Map<String, String> header, SniffCallback listener) {
        List activities = AppApplication.getActivities();
        if (activities != null && activities.size() > 0) {
            container = (ViewGroup) ((Activity) activities.get(activities.size() - 1)).getWindow().getDecorView();
            // A view can have only one parent, so addView would throw if the view were still in an
            // earlier activity's window.
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            container.addView(webView);
        }
        // Listener and source name are set before starting, so callbacks are matched against this
        // call's values.
        this.listener = listener;
        this.sourceName = sourceName;
        webView.startSniff(sourceName, url, header, 1);
    }
}
