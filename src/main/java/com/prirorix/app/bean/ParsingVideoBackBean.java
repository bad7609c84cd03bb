/*
 * Holds a response from a parsing service: the status fields code and success, the resolved url,
 * and player, type, metareferer and name details, all as strings. Identity rests on url alone, so
 * two responses for the same url are equal even when their status fields differ. toString renders
 * the whole bean as JSON through Gson.
 */
package com.prirorix.app.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;

import com.google.gson.Gson;

@Keep
public class ParsingVideoBackBean implements Serializable {

    private static final long serialVersionUID = 2492192108958822355L;

    private String code;
    private String url;
    private String player;
    /**
     * Held as a String rather than a boolean.
     */
    private String success;
    private String type;
    private String metareferer;
    private String name;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        ParsingVideoBackBean parsingVideoBackBean = (ParsingVideoBackBean) obj;
        // Null-safe on url: two beans with a null url are equal.
        return url != null ? url.equals(parsingVideoBackBean.url) : parsingVideoBackBean.url == null;
    }

    public String getCode() {
        return code;
    }

    public String getMetareferer() {
        return metareferer;
    }

    public String getName() {
        return name;
    }

    public String getPlayer() {
        return player;
    }

    public String getSuccess() {
        return success;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // Hashes url only to stay consistent with equals; a null url gives 0.
        return url != null ? url.hashCode() : 0;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMetareferer(String metareferer) {
        this.metareferer = metareferer;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @NonNull
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
