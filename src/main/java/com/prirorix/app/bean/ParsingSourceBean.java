/*
 * Describes a parsing service by name, base URL, response type and an integer order, and renders
 * itself as JSON through Gson in toString. Two beans are the same service when their baseUrl
 * matches, whatever their name, type or order.
 */
package com.prirorix.app.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;

import com.google.gson.Gson;

@Keep
public class ParsingSourceBean implements Serializable {

    private static final long serialVersionUID = 7403583490295197278L;

    private String name;
    private String baseUrl;
    private String responseType;
    /**
     * Stays 0 when never set.
     */
    private int order;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        ParsingSourceBean parsingSourceBean = (ParsingSourceBean) obj;
        // Null-safe on baseUrl: two beans with a null baseUrl are equal.
        return baseUrl != null ? baseUrl.equals(parsingSourceBean.baseUrl) : parsingSourceBean.baseUrl == null;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public String getResponseType() {
        return responseType;
    }

    @Override
    public int hashCode() {
        // Uses baseUrl alone to stay consistent with equals; a null baseUrl hashes to 0.
        return baseUrl != null ? baseUrl.hashCode() : 0;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    @NonNull
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
