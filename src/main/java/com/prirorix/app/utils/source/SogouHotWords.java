/*
 * Scrapes the hot search words from a video site's home page with Jsoup and offers them as an
 * observable list, through a stateless singleton.
 */
package com.prirorix.app.utils.source;

import com.prirorix.app.utils.RxSchedulers;
import com.prirorix.app.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import io.reactivex.Observable;

/**
 * @Description: 搜狗视频的热搜词
 */
public class SogouHotWords {
    private static volatile SogouHotWords instance;

    private SogouHotWords() {
    }

    public static SogouHotWords getInstance() {
        if (instance == null) {
            synchronized (SogouHotWords.class) {
                if (instance == null) {
                    instance = new SogouHotWords();
                }
            }
        }
        return instance;
    }

    /**
     * 解析"https://v.sogou.com/"
     */
    private static List<String> fetchHotWords() throws IOException {
        // With ignoreHttpErrors, an error status still yields a parsed page instead of an
        // exception. The connection times out after 10000 ms.
        Element doc = Jsoup.connect("https://v.sogou.com/")
                .ignoreContentType(true).ignoreHttpErrors(true).timeout(10000).get();
        List<String> wordList = new ArrayList<>();
        try {
            // If no div.hotwords exists, get(0) throws, the catch logs it, and an empty list is
            // returned instead of an error. All em texts come before all span texts.
            Element hotWords = doc.select("div.hotwords").get(0);
            for (Element element : hotWords.select("em")) {
                wordList.add(element.text());
            }
            for (Element element : hotWords.select("span")) {
                wordList.add(element.text());
            }
        } catch (Exception e) {
            LogUtils.logCrash(e);
        }
        return wordList;
    }

    public Observable<List<String>> hotWordsObservable() {
        // There is no observeOn, so the list arrives on the thread of RxSchedulers.getScheduler().
        return Observable
                .fromCallable(SogouHotWords::fetchHotWords)
                .subscribeOn(RxSchedulers.getScheduler());
    }

}
