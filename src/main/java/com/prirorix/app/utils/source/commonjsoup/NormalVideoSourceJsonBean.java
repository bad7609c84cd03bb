/*
 * Holds one web video source's configuration: identity fields, UA and sniffing flags, a search URL
 * with key encoding, and two nested rule sets. Those rule sets are movieFind for detail and
 * episode pages and searchFind for search results and paging. The outer class has no setters, so
 * its fields are read only through the getters. equals and hashCode treat name, version and
 * baseUrl as the source's identity, so configs that differ only in rules or flags match. getUA
 * resolves the effective user agent through UserAgentUtil.
 */
package com.prirorix.app.utils.source.commonjsoup;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class NormalVideoSourceJsonBean implements IVideoSourceJsonBasicParams, Serializable {

    private static final long serialVersionUID = 821171385986558157L;

    /**
     * Returned by isHighQuality; the field and method names differ.
     */
    private boolean highQualityTag;

    private boolean pcUA;

    /**
     * Returned by needSniff.
     */
    private boolean sniffTag;

    private List<String> flagFromPriority;

    private String name;

    private String version;

    private String describe;

    private MovieFindBean movieFind;

    private String searchKeyEncode;

    private String searchUrl;

    /**
     * When non-empty, getUA returns this value and ignores pcUA.
     */
    private String specialUA;

    private String baseUrl;

    private SearchFindBean searchFind;

    /**
     * The getClass check means a ZYVideoSourceJsonBean with the same name, version and baseUrl is
     * never equal to this one, and neither is any subclass.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NormalVideoSourceJsonBean that = (NormalVideoSourceJsonBean) o;
        // Null-safe comparison: two nulls match, while null against a value does not.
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

    public MovieFindBean getMovieFind() {
        return movieFind;
    }

    @Override
    public String getName() {
        return name;
    }

    public SearchFindBean getSearchFind() {
        return searchFind;
    }

    public String getSearchKeyEncode() {
        return searchKeyEncode;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    @Override
    public String getSpecialUA() {
        return specialUA;
    }

    /**
     * An empty or null specialUA falls back to UserAgentUtils, with isPcUA choosing the PC or the
     * mobile default.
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
     * Uses the same three fields as equals, so equal configs hash alike. With all three null the
     * result is 0, since a null contributes 0 at each step.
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

    @Override
    public boolean needSniff() {
        return sniffTag;
    }

    /**
     * Nested, serializable rule set for the movie page. Every string field has a setter, but
     * jsonTag has none and is read only through jsonTag().
     */
    @Keep
    public static class MovieFindBean implements Serializable {
        private static final long serialVersionUID = -6657020507134542630L;
        private String findName;
        private String findImg;
        private String flagFromTotalList;
        private String flagFromName;
        private String episodeName;
        private String episodeUrl;
        private String movieTotalList;
        /**
         * Exposed only through jsonTag(), with no matching setter.
         */
        private boolean jsonTag;

        public String getEpisodeName() {
            return episodeName;
        }

        public String getEpisodeUrl() {
            return episodeUrl;
        }

        public String getFindImg() {
            return findImg;
        }

        public String getFindName() {
            return findName;
        }

        public String getFlagFromName() {
            return flagFromName;
        }

        public String getFlagFromTotalList() {
            return flagFromTotalList;
        }

        public String getMovieTotalList() {
            return movieTotalList;
        }

        public boolean jsonTag() {
            return jsonTag;
        }

        public void setEpisodeName(String episodeName) {
            this.episodeName = episodeName;
        }

        public void setEpisodeUrl(String episodeUrl) {
            this.episodeUrl = episodeUrl;
        }

        public void setFindImg(String findImg) {
            this.findImg = findImg;
        }

        public void setFindName(String findName) {
            this.findName = findName;
        }

        public void setFlagFromName(String flagFromName) {
            this.flagFromName = flagFromName;
        }

        public void setFlagFromTotalList(String flagFromTotalList) {
            this.flagFromTotalList = flagFromTotalList;
        }

        public void setMovieTotalList(String movieTotalList) {
            this.movieTotalList = movieTotalList;
        }
    }

    /**
     * Nested, serializable rule set for search results and next-page handling. As in
     * MovieFindBean, jsonTag can only be read.
     */
    @Keep
    public static class SearchFindBean implements Serializable {
        private static final long serialVersionUID = 629730433151653912L;
        private String searchToMovieUrl;
        private String searchTotalList;
        private String movieName;
        private String movieImg;
        private String movieTag;
        private String movieTagSupply;
        private String nextPagePattern;
        private String nextPageString;
        private String nextPageUrl;
        private boolean jsonTag;

        public String getMovieImg() {
            return movieImg;
        }

        public String getMovieName() {
            return movieName;
        }

        public String getMovieTag() {
            return movieTag;
        }

        public String getMovieTagSupply() {
            return movieTagSupply;
        }

        public String getNextPagePattern() {
            return nextPagePattern;
        }

        public String getNextPageString() {
            return nextPageString;
        }

        public String getNextPageUrl() {
            return nextPageUrl;
        }

        public String getSearchToMovieUrl() {
            return searchToMovieUrl;
        }

        public String getSearchTotalList() {
            return searchTotalList;
        }

        public boolean jsonTag() {
            return jsonTag;
        }

        public void setMovieImg(String movieImg) {
            this.movieImg = movieImg;
        }

        public void setMovieName(String movieName) {
            this.movieName = movieName;
        }

        public void setMovieTag(String movieTag) {
            this.movieTag = movieTag;
        }

        public void setMovieTagSupply(String movieTagSupply) {
            this.movieTagSupply = movieTagSupply;
        }

        public void setNextPagePattern(String nextPagePattern) {
            this.nextPagePattern = nextPagePattern;
        }

        public void setNextPageString(String nextPageString) {
            this.nextPageString = nextPageString;
        }

        public void setNextPageUrl(String nextPageUrl) {
            this.nextPageUrl = nextPageUrl;
        }

        /**
         * The parameter is named search, but it is stored as searchToMovieUrl.
         */
        public void setSearchToMovieUrl(String search) {
            this.searchToMovieUrl = search;
        }

        public void setSearchTotalList(String searchTotalList) {
            this.searchTotalList = searchTotalList;
        }
    }
}
