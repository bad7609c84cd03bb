/*
 * Holds another kind of video source configuration. Here the jsonTag flag, searchUrl, toMovieUrl
 * and specialSourcePlayUrlPrefix sit directly on the class instead of in nested rule beans. Like
 * NormalVideoSourceJsonBean, it has no setters and resolves its user agent through UserAgentUtil.
 * Its identity is name, version and baseUrl, and the getClass check keeps it from ever equalling a
 * NormalVideoSourceJsonBean.
 */
package com.prirorix.app.utils.source.commonjsoup;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class ZYVideoSourceJsonBean implements Serializable, IVideoSourceJsonBasicParams {

    private static final long serialVersionUID = 821171385989058157L;

    private boolean highQualityTag;

    private boolean pcUA;

    private boolean sniffTag;

    private List<String> flagFromPriority;

    private String name;

    /**
     * Read through jsonTag(), which does not override any interface method.
     */
    private boolean jsonTag;

    private String version;

    private String describe;

    private String searchUrl;

    private String toMovieUrl;

    private String specialUA;

    private String baseUrl;

    /**
     * Exposed only through its getter; no code shown in this class uses it.
     */
    private String specialSourcePlayUrlPrefix;

    /**
     * Same identity rule as NormalVideoSourceJsonBean: equal name, version and baseUrl, with null
     * matching only null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ZYVideoSourceJsonBean that = (ZYVideoSourceJsonBean) o;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (version != null ? !version.equals(that.version) : that.version != null) return false;
        return baseUrl != null ? baseUrl.equals(that.baseUrl) : that.baseUrl == null;
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public String getDescribe() {
        return describe;
    }

    @Override
    public List<String> getFlagFromPriority() {
        return flagFromPriority;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public String getSpecialSourcePlayUrlPrefix() {
        return specialSourcePlayUrlPrefix;
    }

    @Override
    public String getSpecialUA() {
        return specialUA;
    }

    public String getToMovieUrl() {
        return toMovieUrl;
    }

    /**
     * Returns specialUA if it is non-empty; otherwise the PC or mobile default, chosen by isPcUA.
     */
    @Override
    public String getUA() {
        return UserAgentUtil.resolveUserAgent(this);
    }

    @Override
    public String getVersion() {
        return version;
    }

    /**
     * Mixes the same three fields as equals with multiplier 31, so equal configs hash alike.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (baseUrl != null ? baseUrl.hashCode() : 0);
        return result;
    }

    @Override
    public boolean isHighQuality() {
        return highQualityTag;
    }

    @Override
    public boolean isPcUA() {
        return pcUA;
    }

    public boolean jsonTag() {
        return jsonTag;
    }

    @Override
    public boolean needSniff() {
        return sniffTag;
    }
}
