/*
 * Finds the real media address a web page plays by loading the page in a WebView and probing each
 * outgoing request. startSniff stores the target and posts retryLoad, which loads the page and
 * restarts a 20-second timer. shouldInterceptRequest hands every URL that is neither static nor
 * blocked to a 10-thread pool, where sniffResource fetches it again and classifies it by
 * Content-Type. An m3u8 match, or any matched resource of 10 MB or more, ends the sniff at once,
 * while smaller matches compete as the best candidate. When the timer sees the page finished, or
 * runs out with nothing found, onSniffResult reports the candidate, retries, or gives up, and the
 * shared resultFound flag stops further probing once a result is out.
 */
package com.prirorix.app.xiutan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirorix.app.utils.AppConstants;
import com.prirorix.app.utils.LogUtils;
import com.prirorix.app.utils.adblock.AdBlockHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import com.blankj.utilcode.util.ThreadUtils;

/**
 * 采用webview拦截请求的方式嗅探页面中的真实视频播放地址，失败时按设定的次数重新加载页面再嗅探。
 */
public class SniffWebView extends WebView {


    /**
     * <p>
     * 每次加载页面后计时20s，每5s检查一次页面加载进度，超时或页面加载完成仍未嗅探到结果则判定本次失败
     * </p>
     */
    private CountDownTimer sniffTimer;

    /**
     * Set to 1 when a timer tick sees progress 100; a second tick in a row at 100 ends the
     * attempt, and any lower reading resets it to 0.
     */
    private int progressSeen = 0;
    /**
     * One-based number of the current page load; compared with maxRetries to choose between
     * retrying and giving up, and shown as attempt/(maxRetries+1) in messages.
     */
    private int attemptCount = 1;

    /**
     * stopSniff sets this to null so that workers tagged with the old page fail the pageUrlHolder
     * check.
     */
    private String targetUrl;


    /**
     * Largest small non-m3u8 match so far, paired with its Content-Length; it is reported with the
     * fallback flag when an attempt ends without a definite hit. Only startSniff resets it, so it
     * carries across retries.
     */
    private Pair<SniffResult, Long> bestCandidate;
    /**
     * Volatile because the UI thread, the timer and pool threads all read it; once true,
     * intercepted URLs are no longer probed and timer failures are ignored until retryLoad clears
     * it.
     */
    private volatile boolean resultFound;

    /**
     * Extra loads allowed after the first; startSniff clamps values below 1 to 0, so this is never
     * negative.
     */
    private int maxRetries;

    private SniffCallback sniffListener;


    /**
     * 拦截webview发出的所有请求，交给线程池去检查是否为视频资源
     */
    private WebViewClient webClient = new WebViewClient() {
        // Any certificate error cancels that load rather than letting it proceed.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // Every navigation is loaded in this same view and true is returned, so redirects of
            // the sniffed page stay inside the sniffing view.
            view.loadUrl(url);
            return true;
        }

        // Runs off the UI thread for each resource request. The probe is queued on the pool so
        // this callback returns at once, and returning the default response lets the page load
        // normally while the pool sends its own copy of the request.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (request != null) {
                final String url = request.getUrl().toString();

                // Stays true unless the URL ends with one of the listed static extensions, so such
                // URLs are neither probed nor queued.
                boolean avoidStaticListen = true;
                for (String extension : AppConstants.staticExtensions) {
                    if (url.endsWith(extension)) {
                        avoidStaticListen = false;
                        break;
                    }
                }
                if (avoidStaticListen && !AdBlockHelper.getInstance().shouldBlock(url)) {
                    executor.execute(() -> handleInterceptedUrl(url, request));
                }
                LogUtils.logDebug("SniffWebView", "URL:" + url);
            }
            return super.shouldInterceptRequest(view, request);
        }


        private void handleInterceptedUrl(final String url, WebResourceRequest request) {
            // Checked again on the pool thread because a result may have arrived while this task
            // waited in the queue.
            if (resultFound == false) {//模版里面攀爬的url可能过多，当这些url发现了目标结果之后不再监听，避免资源消耗
                sniffResource(targetUrl, url, request.getRequestHeaders());
            }
        }
    };

    public SniffWebView(Context context) {
        super(context);
        initWebView();
    }

    public SniffWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    /**
     * <p>
     * 重新刷新内置webview地址
     * </p>
     */
    private void retryLoad() {
        loadUrl(targetUrl);
        // Clearing resultFound makes probes of the reloaded page count again; cancel followed by
        // start restarts the full 20 seconds instead of continuing the old countdown.
        resultFound = false;
        if (sniffTimer != null) {//重新刷新webview地址之后刷新定时器
            sniffTimer.cancel();
            sniffTimer.start();
        }

    }

    private void scheduleRetry() {
        // Posted to the view's queue so that loadUrl and the timer restart run on the UI thread
        // even when startSniff is called from another thread.
        post(() -> retryLoad());
    }

    private void loadHomePage() {
        // Navigates away from the sniffed page so it stops sending requests after stopSniff.
        loadUrl("https://www.baidu.com/");
    }

    /**
     * Synchronized because pool threads and the timer can both report. Only the UI thread, or a
     * worker whose pageUrlHolder still equals targetUrl, gets through, so results from an earlier
     * or stopped sniff are dropped. A null result means the attempt failed: the best candidate
     * wins if there is one, otherwise the page is retried or the sniff gives up.
     */
    private synchronized void onSniffResult(SniffResult result) {
        if (ThreadUtils.isMainThread() || TextUtils.equals(SniffWebView.pageUrlHolder.get(), targetUrl)) {
            if (result != null) {
                resultFound = true;//发现结果了就不再监听内容替换了,防止在回调那里来一次重置
                if (sniffListener != null) {
                    sniffListener.onSniffResult(result, false);
                }
            } else {
                //看是否需要重新尝试几次
                if (bestCandidate != null && bestCandidate.first != null) {
                    resultFound = true;//发现结果了就不再监听内容替换了,防止在回调那里来一次重置
                    if (sniffListener != null) {
                        sniffListener.onSniffResult(bestCandidate.first, true);
                    }
                } else {
                    // With maxRetries 2: attempt 1 fails, attemptCount becomes 2 and the page
                    // reloads; attempt 2 fails, it becomes 3 and reloads; attempt 3 fails, 3 <= 2
                    // is false, and the sniff gives up after three loads.
                    if (attemptCount <= maxRetries) {
                        attemptCount++;
                        scheduleRetry();
                    } else {//放弃嗅探
                        resultFound = true;//标记发现结果了就不再监听内容替换了,防止在回调那里来一次重置
                        if (sniffListener != null) {
                            // The give-up result carries only the page URL.
                            SniffResult giveUpResult = new SniffResult();
                            giveUpResult.setPageUrl(targetUrl);
                            sniffListener.onSniffFinished(giveUpResult);
                        }
                    }
                }
            }
        }
    }

    private void log(String msg) {
        // Uses the same gate as onSniffResult, so messages from stale workers are not passed on.
        if (ThreadUtils.isMainThread() || TextUtils.equals(SniffWebView.pageUrlHolder.get(), targetUrl)) {
            if (sniffListener != null) {
                sniffListener.onSniffMessage(msg);
            }
        }
    }

    private void initWebView() {
        //设置webclient解析器
        setWebViewClient(webClient);

        //设置滚动条
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setScrollContainer(false);
        //配置webview
        configureSettings();
        // Runs for 20000 ms with a tick every 5000 ms. For example, if the page reads 100 on one
        // tick and again 5 s later, the attempt ends early; a dip below 100 in between starts the
        // pair over.
        sniffTimer = new CountDownTimer(4000 * 5, 5000) {
            //定时器共20s，每5s检查一次页面加载进度
            @Override
            public void onTick(long millisUntilFinished) {
                if (1 == progressSeen) {//表明是已经到达页面了。
                    if (getProgress() != 100) {
                        progressSeen = 0;//进度又不是百分百了，重头分析
                    } else {
                        progressSeen = 0;
                        // Stopping the countdown here keeps onFinish from reporting the same
                        // failure a second time.
                        cancel();//连续两次检查页面都已加载完成，停止计时

                        if (resultFound == false) {//页面加载完成仍未嗅探到结果，那么就说明尝试结束
                            log("--------------------------------------");
                            log("嗅探失败(tick)---" + attemptCount + "/" + (maxRetries + 1));
                            log("--------------------------------------");
                            SniffWebView.this.onSniffResult(null);
                        }
                    }

                } else {
                    if (getProgress() == 100) {
                        progressSeen = 1;
                    }
                }
            }

            @Override
            public void onFinish() {
                // Reached when the page never read 100 on two ticks in a row within the 20 s.
                if (resultFound == false) {
                    log("--------------------------------------");
                    log("嗅探失败(finish)---" + attemptCount + "/" + (maxRetries + 1));
                    log("--------------------------------------");
                    SniffWebView.this.onSniffResult(null);
                }
            }
        };

        executor = ThreadUtils.getFixedPool(10);
    }

    private ExecutorService executor;

    /**
     * Extra headers from startSniff, merged into each intercepted request's own headers before it
     * is fetched again.
     */
    private Map<String, String> requestHeaders;

    /**
     * <p>
     * 请求拦截到的地址，根据响应头判断是否为视频资源
     * </p>
     */
    @SuppressWarnings("all")
    private void sniffResource(String pageUrl, String mediaUrl, Map<String, String> requestHeaders) {
        // Fetches an intercepted URL again and classifies it. A non-empty format ends the attempt
        // at once for m3u8 or for a length of 10 MB or more, while a smaller match only competes
        // for bestCandidate. Any exception is logged and the URL is dropped.
        try {
            // Tagging the worker thread with targetUrl lets onSniffResult and log later tell
            // whether this probe still belongs to the current sniff.
            if (resultFound == false) {
                //记录当前线程所属的嗅探地址
                SniffWebView.pageUrlHolder.set(targetUrl);


                // Values from startSniff overwrite headers of the same name that the WebView sent.
                if (this.requestHeaders != null) {
                    requestHeaders.putAll(this.requestHeaders);
                }//用原生请求头和requestHeaders的请求头去请求链接
                HttpFetcher.Response response = HttpFetcher.get(mediaUrl, requestHeaders);
                // From here on, the URL the response reports is the one logged and returned.
                mediaUrl = response.getUrl();
                Map<String, List<String>> responseHeaders = response.getHeaders();
                if (responseHeaders != null && responseHeaders.containsKey("Content-Type")) {
                    // The header list goes in its toString form, such as [video/mp4], together
                    // with the body, to decide the format.
                    String format = MimeUtils.detectFormat(responseHeaders.get("Content-Type").toString(), response.getBody());
                    if (TextUtils.isEmpty(format)) {
                        log("url没有匹配上content-type《《《异常url:" + mediaUrl + "》》》《《《异常content-type:" + responseHeaders.get("Content-Type").toString() + "》》》");
                        return;
                    } else {
                        SniffResult sniffResult = new SniffResult();
                        sniffResult.setUrl(mediaUrl);
                        sniffResult.setPageUrl(pageUrl);
                        sniffResult.setFormat(format);

                        //非m3u8且小于10MB的资源只记为候选，保留其中最大的一个
                        if (!TextUtils.equals("m3u8", format)) {
                            // Stays 0 when Content-Length is absent, so such a resource always
                            // counts as small.
                            long contentLen = 0;
                            if (responseHeaders.containsKey("Content-Length") && responseHeaders.get("Content-Length").size() > 0) {
                                try {
                                    contentLen = Long.parseLong(responseHeaders.get("Content-Length").get(0));
                                } catch (NumberFormatException exception) {
                                    log("url的content-type匹配但是content-length转换出错《《《异常url:" + mediaUrl + "》》》");
                                    return;
                                }
                            }
                            // 10 * 1024 * 1024 = 10485760 bytes; for example, 4000000 bytes
                            // becomes a candidate, while 20000000 bytes is reported as found.
                            if (contentLen < 1024 * 1024 * 10) {
                                if (bestCandidate == null) {
                                    bestCandidate = Pair.create(sniffResult, contentLen);
                                } else {
                                    // Only a strictly larger length replaces the candidate, so
                                    // with equal lengths the first one seen is kept.
                                    if (bestCandidate.second < contentLen) {
                                        bestCandidate = Pair.create(sniffResult, contentLen);
                                    }
                                }
                                log("url的content-type匹配但是是长度没有大于标记长度《《《异常url:" + mediaUrl + "》》》");
                                return;
                            }
                        }
                        // Checked again after the network call because another worker may have
                        // reported while this one waited.
                        if (resultFound == false) {
                            log("****嗅探成功****---" + attemptCount + "/" + (maxRetries + 1) + "\n格式:" + format + "\n播放地址:" + mediaUrl);
                            SniffWebView.this.onSniffResult(sniffResult);
                        }
                    }

                } else {
                    log("url没有content-type《《《异常url:" + mediaUrl + "》》》");
                    return;
                }
            }
        } catch (Exception e) {
            //不用处理异常
            log("io异常" + e.getMessage() + "《《《异常url:" + mediaUrl + "》》》");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings() {
        // JavaScript is on so scripted players send their media requests, and images are off to
        // cut traffic. The cache is bypassed so each reload goes to the network again, and mixed
        // content is allowed so http media on https pages is requested too.
        WebSettings webSetting = getSettings();


        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setUseWideViewPort(true);

        webSetting.setSupportMultipleWindows(true);//Sets whether the WebView whether supports multiple windows. If set to true, WebChromeClient#onCreateWindow must be implemented to handle requests for opening new windows. Defaults to false.

        webSetting.setLoadWithOverviewMode(true);//Sets whether the WebView loads pages in overview mode, that is, zooms out the content to fit on screen by width.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);//Overrides the way the cache is used
        webSetting.setDomStorageEnabled(true);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);//Overrides the way the cache is used
        webSetting.setAllowFileAccessFromFileURLs(false);//Sets whether JavaScript running in the context of a file scheme URL can access content from other file scheme URLs
        webSetting.setAllowUniversalAccessFromFileURLs(false);//resources accessed using file:// URLs cannot load content from arbitrary origins.
        webSetting.setJavaScriptEnabled(true);//启用JS

        webSetting.setLoadsImagesAutomatically(false);//不加载图片
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }


    /**
     * <p>设置嗅探状态监听</p>
     */
    public void setSniffStateListener(SniffCallback sniffListener) {
        this.sniffListener = sniffListener;
    }


    /**
     * <p>
     * 开始嗅探
     * </p>
     *
     * @param targetUrl  要嗅探的页面地址
     * @param userAgent  webview使用的ua
     * @param requestHeaders  请求资源时附加的请求头
     * @param retry      可重试次数
     */
    public void startSniff(String targetUrl, String userAgent, Map<String, String> requestHeaders, int retry) {
        // Does not load the page directly: scheduleRetry posts retryLoad, which loads it, clears
        // resultFound and starts the timer. attemptCount and bestCandidate are reset here, not on
        // each retry.
        this.requestHeaders = requestHeaders;
        this.targetUrl = targetUrl;
        attemptCount = 1;
        bestCandidate = null;
        //设置ua
        getSettings().setUserAgentString(userAgent);

        // Zero or a negative value means a single load with no retries; for example, retry 3
        // allows four loads.
        if (retry <= 0) {
            maxRetries = 0;
        } else {
            maxRetries = retry;
        }
        log("--------------------------------------");
        log("开始嗅探---" + attemptCount + "/" + (retry + 1) + "\nurl:" + targetUrl + "\nua:" + userAgent + "\n可重试次数:" + retry);
        log("--------------------------------------");
        //开始加载页面
        scheduleRetry();

    }

    /**
     * <p>
     * 停止嗅探
     * </p>
     */
    public void stopSniff() {
        // Pending and running probes are cancelled and the timer stops, and clearing targetUrl
        // makes workers tagged with the old page fail the gate in onSniffResult and log.
        if (executor != null) {
            ThreadUtils.cancel(executor);
        }
        if (sniffTimer != null) {
            sniffTimer.cancel();
        }
        targetUrl = null;
        // Posted so that the navigation runs on the UI thread.
        post(() -> {
            loadHomePage();
        });
        log("停止嗅探 sniff");
    }

    /**
     * 工作线程所处理的嗅探页面地址，就是上面targetUrl
     */
    private static ThreadLocal<String> pageUrlHolder = new ThreadLocal<>();

}
