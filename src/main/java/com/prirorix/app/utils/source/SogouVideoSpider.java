/*
 * Downloads a page made from a fixed base address plus the given path, reads the image alt text
 * and src of each carousel player item, and returns them as two parallel lists of titles and
 * picture links. A lazily created singleton exposes this as an Observable that does the blocking
 * fetch on the IO scheduler and delivers results on the Android main thread.
 */
package com.prirorix.app.utils.source;

import android.text.TextUtils;
import android.util.Pair;

import com.prirorix.app.utils.AppConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 搜狗影视采集器。
 */
public class SogouVideoSpider {
    /**
     * Volatile so that double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static SogouVideoSpider spider;

    private SogouVideoSpider() {
    }

    public static SogouVideoSpider getInstance() {
        if (spider == null) {
            synchronized (SogouVideoSpider.class) {
                // Rechecked under the lock so two threads that both passed the first check create
                // only one instance.
                if (spider == null) {
                    spider = new SogouVideoSpider();
                }
            }
        }
        return spider;
    }

    /**
     * 搜狗影视配置视频列表 <br>
     * 注意，处理过程发生异常时返回 null
     *
     * @return 视频名称和图片链接的列表
     */
    private static Pair<List<String>, List<String>> parseVideoList(String apiUrl) throws IOException {
        if (!TextUtils.isEmpty(apiUrl)) {
            Element doc = Jsoup.connect("https://kan.sogou.com/" + apiUrl)
                    .ignoreContentType(true)
                    .ignoreHttpErrors(true)
                    .timeout(AppConstants.connectTimeout + AppConstants.readTimeout)
                    .get();
            List<String> vodName = new ArrayList<>();
            List<String> vodPicUrl = new ArrayList<>();
            try {
                // If the carousel or player-main element is absent, selectFirst returns null and
                // the exception caught below yields null instead of a partial list.
                for (Element node : doc.selectFirst("div.wd-carousel")
                        .selectFirst("div.player-main").select("div.player-item")) {
                    vodName.add(node.select("img").attr("alt").replace("（付费）", "").replace("(付费)", ""));
                    vodPicUrl.add(node.select("img").attr("src"));
                }
            } catch (Exception ignored) {
                return null;
            }
            // Both lists grow in step, so this mainly turns an empty result into null.
            if (vodName.size() == vodPicUrl.size() && vodName.size() > 0) {
                return Pair.create(vodName, vodPicUrl);
            }
        }
        return null;
    }

    /**
     * 加载视频列表
     *
     * @return 视频名称和图片链接的列表
     */
    public Observable<Pair<List<String>, List<String>>> loadVideoList(String apiUrl) {
        // A null return from parseVideoList reaches subscribers as an onError signal, as
        // IOExceptions do.
        return Observable.fromCallable(() -> parseVideoList(apiUrl))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
