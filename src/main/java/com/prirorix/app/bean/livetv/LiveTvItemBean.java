/*
 * A mutable channel record with a setter for each field, serializable and protected from shrinking
 * by @Keep. Two items that differ only in imgUrl count as equal, and toString prints the object as
 * JSON through Gson.
 */
package com.prirorix.app.bean.livetv;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Objects;

import com.google.gson.Gson;

/**
 * One live TV channel: its name, play address and optional logo.
 */
@Keep
public class LiveTvItemBean implements Serializable {

    /**
     * Fixed at 1, so serialized items stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;
    private String name;
    private String url;
    private String imgUrl;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Two items are the same channel when name and address match; the recent list relies on this
     * to drop duplicates.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LiveTvItemBean that = (LiveTvItemBean) o;
        return Objects.equals(name, that.name) && Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares. Changing name or url changes the hash
        // of an item already stored in a hash set.
        return Objects.hash(name, url);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
