/*
 * An immutable pair of strings set once in the constructor. Either may be null, since the
 * constructor stores its arguments unchecked.
 */
package com.prirorix.app.bean.livetv;

/**
 * Header of one live TV section: the group's title and description.
 */
public class LiveTvHeaderBean {

    private final String title;
    private final String description;

    public LiveTvHeaderBean(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
