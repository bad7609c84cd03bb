/*
 * Declares one search call that takes basic source parameters, query text and a next-page URL,
 * returning results asynchronously.
 */
package com.prirorix.app.utils.source;

import androidx.annotation.NonNull;

import com.prirorix.app.bean.SearchBeans;
import com.prirorix.app.utils.source.commonjsoup.IVideoSourceJsonBasicParams;

import io.reactivex.Observable;

public interface VideoSourceSearch {
    Observable<SearchBeans> search(@NonNull IVideoSourceJsonBasicParams p, String text, String nextPageUrl);
}
