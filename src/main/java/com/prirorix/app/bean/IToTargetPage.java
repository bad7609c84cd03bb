package com.prirorix.app.bean;

import android.content.Context;

import io.reactivex.Completable;

/**
 * Builds the Completable that opens this item's page. CollectionData may return null here.
 */
public interface IToTargetPage {
    Completable toTargetPageData(Context context);
}
