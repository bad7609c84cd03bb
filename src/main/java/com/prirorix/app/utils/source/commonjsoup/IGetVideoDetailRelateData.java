/*
 * Contract for loading related detail data as RxJava Observables: comments from a start offset,
 * and the movie's detail message.
 */
package com.prirorix.app.utils.source.commonjsoup;

import io.reactivex.Observable;

public interface IGetVideoDetailRelateData {

    Observable<CommonDouBanCommentsBean> getDouBanComments(int startPosition);

    Observable<ICommonMovieMessageInfo> getMovieDetailMessage(boolean dynamicParseTag);
}
