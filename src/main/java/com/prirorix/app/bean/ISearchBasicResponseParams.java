/*
 * Common read-only fields of a search result, which can also open its page.
 */
package com.prirorix.app.bean;

public interface ISearchBasicResponseParams extends IToTargetPage {

    String getImgUrl();

    String getName();

    String getSourceNetName();

    String getSourceNetUrl();

    String getTag();
}
