/*
 * Carries one page of search results from a named source site, along with the query, paging
 * counters and the next page's URL. The setters that return the bean allow chaining, but their
 * return type is the raw SearchBeans, so a chained result is no longer typed by T.
 */
package com.prirorix.app.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class SearchBeans<T extends ISearchBasicResponseParams> implements Serializable {

    private static final long serialVersionUID = 1625920193579376702L;
    private String sourceNetName;
    private String sourceNetUrl;

    /**
     * The total is kept as text, while page counts are ints that start at 0 until set.
     */
    private String totalCount;
    private int totalPage;
    private int currentPage;
    private String nextPageUrl;
    private List<T> results;
    private String searchString;

    /**
     * Leaves searchString, sourceNetUrl, nextPageUrl and results null.
     */
    public SearchBeans(String sourceNetName) {
        this.sourceNetName = sourceNetName;
    }

    public SearchBeans(String searchString, String sourceNetName, String sourceNetUrl) {
        this.searchString = searchString;
        this.sourceNetName = sourceNetName;
        this.sourceNetUrl = sourceNetUrl;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public List<T> getResults() {
        return results;
    }

    public String getSearchString() {
        return searchString;
    }

    public String getSourceNetName() {
        return sourceNetName;
    }

    public String getSourceNetUrl() {
        return sourceNetUrl;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public SearchBeans setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        return this;
    }

    /**
     * Unlike most setters, this one returns nothing, so it cannot appear inside a setter chain.
     */
    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

    public SearchBeans setResults(List<T> results) {
        this.results = results;
        return this;
    }

    public SearchBeans setSourceNetName(String sourceNetName) {
        this.sourceNetName = sourceNetName;
        return this;
    }

    public SearchBeans setSourceNetUrl(String sourceNetUrl) {
        this.sourceNetUrl = sourceNetUrl;
        return this;
    }

    public SearchBeans setTotalCount(String totalCount) {
        this.totalCount = totalCount;
        return this;
    }

    public SearchBeans setTotalPage(int totalPage) {
        this.totalPage = totalPage;
        return this;
    }
}
