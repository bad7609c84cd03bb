/*
 * Runs one keyword search across the sources chosen from the user's settings, each through its own
 * searcher on the IO scheduler, and feeds every result or failure to a SearchCallback on the main
 * thread. start records the keyword in the search history, picks the sources and merges one
 * Observable per source. The shared CompositeDisposable holds both the posted empty notice and the
 * merged subscription, so cancel stops a whole search at once. A task can be restarted, because
 * each start cancels the one before it.
 */
package com.prirorix.app.utils.source;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.prirorix.app.R;
import com.prirorix.app.bean.SearchBeans;
import com.prirorix.app.cache.OCacheFactory;
import com.prirorix.app.utils.WatchVideoSourceUtils;
import com.prirorix.app.utils.source.commonjsoup.IVideoSourceJsonBasicParams;
import com.prirorix.app.utils.source.commonjsoup.NormalVideoSourceJsonBean;
import com.prirorix.app.utils.source.commonjsoup.NormalVideoSourceParseUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Searches one keyword on every enabled source of the chosen search classify at once.
 */
public class SearchTask {
    private final SearchCallback callback;
    /**
     * Replaced by cancel after each dispose, because a disposed CompositeDisposable also disposes
     * anything added to it later.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public SearchTask(SearchCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts the search and returns how many sources it asks. Any earlier search of this task is
     * stopped first. The callbacks come later on the main thread: onSearchEmpty, then one
     * onSearchResult or onError per source, then onLoadFinished.
     */
    public int start(Context context, String keyword) {
        // Must run before the new subscriptions are added; otherwise results for the old keyword
        // could still reach the callback.
        cancel();
        addHistory(keyword);
        List<IVideoSourceJsonBasicParams> sources = pickSources(context);
        List<Observable<SearchBeans>> searches = new ArrayList<>();
        for (IVideoSourceJsonBasicParams source : sources) {
            // The defer below means search itself, not only its emissions, runs on the IO
            // scheduler, because it is called only at subscription.
            VideoSourceSearch searcher = source instanceof NormalVideoSourceJsonBean
                    ? NormalVideoSourceParseUtil.getInstance()
                    : DefaultVideoSearcher.getInstance();
            // A failing source is reported and then ends quietly, so the other sources go on.
            searches.add(Observable.defer(() -> searcher.search(source, keyword, null))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(callback::onError)
                    .onErrorResumeNext(Observable.empty()));
        }
        // Posted instead of called directly, so onSearchEmpty also reaches the callback on the
        // main thread, after start has returned.
        disposables.add(AndroidSchedulers.mainThread().scheduleDirect(callback::onSearchEmpty));
        // merge subscribes to all sources at once; since each inner stream turns its error into an
        // empty completion, the merged stream completes after the last source and onLoadFinished
        // fires once.
        disposables.add(Observable.merge(searches)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSearchResult, callback::onError, callback::onLoadFinished));
        // With zero sources the merge of an empty list completes at once, so onLoadFinished
        // follows onSearchEmpty with no results in between.
        return sources.size();
    }

    /**
     * Stops the running search; no callback of it comes afterwards.
     */
    public void cancel() {
        disposables.dispose();
        disposables = new CompositeDisposable();
    }

    /**
     * The newest keyword goes first and an earlier copy of it is dropped.
     */
    private static void addHistory(String keyword) {
        // A null or empty keyword is not recorded, but the search still runs.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        ArrayList<String> history = OCacheFactory.SearchHistory.isNotNull()
                ? OCacheFactory.SearchHistory.get() : new ArrayList<>();
        // Example: history [b, a] with keyword a becomes [a, b], so the list never holds the same
        // keyword twice.
        history.remove(keyword);
        history.add(0, keyword);
        OCacheFactory.SearchHistory.set(history);
    }

    /**
     * Enabled sources are those the user has not removed in the source manager. The "all" classify
     * keeps every one of them; another classify keeps the sources whose description names it.
     */
    private static List<IVideoSourceJsonBasicParams> pickSources(Context context) {
        // Removal is checked with contains, so it depends on how the sources implement equals and
        // hashCode.
        HashSet<IVideoSourceJsonBasicParams> removed = OCacheFactory.RemovedSourceJsonBean.isNotNull()
                ? OCacheFactory.RemovedSourceJsonBean.get() : new HashSet<>();
        // Without a stored choice the movie classify is used.
        String classify = SPUtils.getInstance().getString("sp_search_classify_new",
                context.getString(R.string.search_classify_movie));
        boolean all = TextUtils.equals(classify, context.getString(R.string.search_classify_all));
        List<IVideoSourceJsonBasicParams> picked = new ArrayList<>();
        for (IVideoSourceJsonBasicParams source : WatchVideoSourceUtils.getInstance().getSources(false)) {
            if (removed.contains(source)) {
                continue;
            }
            // A substring test: a classify name inside a longer describe text also matches, and a
            // source with no describe is kept only under the all classify.
            if (all || (source.getDescribe() != null && source.getDescribe().contains(classify))) {
                picked.add(source);
            }
        }
        return picked;
    }
}
