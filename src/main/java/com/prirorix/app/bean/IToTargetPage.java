package com.prirorix.app.bean;

import android.content.Context;

import reactive.PageTarget;

/**
 * Builds the PageTarget for this item. CollectionData may return null here.
 */
public interface IToTargetPage {
    PageTarget toTargetPageData(Context context);
}
