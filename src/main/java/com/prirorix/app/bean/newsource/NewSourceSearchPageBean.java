/*
 * Paging summary for a search result: current page, total record count and total page count. All
 * three are ints that stay 0 until set.
 */
package com.prirorix.app.bean.newsource;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

public class NewSourceSearchPageBean {

    private int currentPage;
    private int recordCount;
    private int totalPageCount;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    @NonNull
    @Override
    public String toString() {
        // Serializes the three counters as JSON. For example, setting only the page to 1 gives
        // {"currentPage":1,"recordCount":0,"totalPageCount":0}.
        return new Gson().toJson(this);
    }
}
