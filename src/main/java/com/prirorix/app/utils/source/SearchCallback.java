package com.prirorix.app.utils.source;

import com.prirorix.app.bean.SearchBeans;

/**
 * Progress of a SearchTask, delivered on the main thread.
 */
public interface SearchCallback {

    /**
     * A new search has started and nothing has been found yet.
     */
    void onSearchEmpty();

    /**
     * One source has answered. Its results may be null or empty.
     */
    void onSearchResult(SearchBeans searchBeans);

    /**
     * One source has failed; the others go on.
     */
    void onError(Throwable throwable);

    /**
     * Every source has answered or failed.
     */
    void onLoadFinished();
}
