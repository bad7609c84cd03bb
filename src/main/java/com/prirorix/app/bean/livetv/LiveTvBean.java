/*
 * Model for a live TV group: a title and description plus its list of LiveTvItemBean entries.
 * toString renders the whole object as JSON, nested items included.
 */
package com.prirorix.app.bean.livetv;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

import com.google.gson.Gson;

@Keep
public class LiveTvBean implements Serializable {

    private static final long serialVersionUID = 1859018694679807724L;
    private String description;
    private List<LiveTvItemBean> items;
    private String title;

    public String getDescription() {
        return description;
    }

    public List<LiveTvItemBean> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setItems(List<LiveTvItemBean> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // A new Gson instance is built on each call, and the output reflects the current field
        // values. Null fields are left out under Gson's default settings.
        return new Gson().toJson(this);
    }
}
