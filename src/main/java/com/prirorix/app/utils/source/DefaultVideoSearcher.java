/*
 * Searches configurable video-source sites and turns their JSON or XML replies into search
 * results, movie details and episode lists, each exposed as an RxJava Observable. A keyword search
 * first fetches a search page for video ids and paging numbers (fetchSearchPage), then builds a
 * detail URL from those ids and fetches it (doSearch), which parses each entry into a
 * ZYSearchResponseBean and splits its play string into named episode groups (parsePlayPages).
 * searchPlayVideo runs only the detail step and keeps the first result, while fetchMovieDetail
 * fetches one id and maps it to a movie-info bean with a short people list. All requests share one
 * MovieApi built in the lazily created singleton, and each source's jsonTag() chooses JSON or
 * Jsoup parsing.
 */
package com.prirorix.app.utils.source;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirorix.app.AppApplication;
import com.prirorix.app.bean.PlayPagePartsBean;
import com.prirorix.app.bean.PlayVideoDataBean;
import com.prirorix.app.bean.SearchBeans;
import com.prirorix.app.bean.VideoPlayType;
import com.prirorix.app.bean.newsource.NewSourceSearchPageBean;
import com.prirorix.app.bean.newsource.ZYSearchResponseBean;
import com.prirorix.app.utils.AppConstants;
import com.prirorix.app.utils.LogUtils;
import com.prirorix.app.utils.RxSchedulers;
import com.prirorix.app.utils.source.commonjsoup.CommonDouBanPeopleBean;
import com.prirorix.app.utils.source.commonjsoup.CommonMovieMessageInfoBySourceOriginBean;
import com.prirorix.app.utils.source.commonjsoup.ICommonMovieMessageInfo;
import com.prirorix.app.utils.source.commonjsoup.IVideoSourceJsonBasicParams;
import com.prirorix.app.utils.source.commonjsoup.ZYVideoSourceJsonBean;

import app.network.movie.ApiConverterFactory;
import app.network.movie.MovieApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

/**
 * Every parameter object handed to this class is cast to ZYVideoSourceJsonBean, so callers must
 * pass that type or the cast throws ClassCastException.
 */
public class DefaultVideoSearcher implements VideoSourceSearch {

    /**
     * Volatile so that the double-checked locking in getInstance never publishes a partly
     * constructed instance to another thread.
     */
    private static volatile DefaultVideoSearcher instance;
    /**
     * Set once in the constructor and shared by every request method below.
     */
    private MovieApi searchApi;

    /**
     * Derives a client from the application's shared OkHttp client, with connect and read timeouts
     * from AppConstants in milliseconds; Retrofit.Builder needs a base URL, while each call here
     * passes a complete request URL to fetchRaw.
     */
    private DefaultVideoSearcher() {
        Retrofit.Builder apiBuilder = new Retrofit.Builder();
        searchApi = apiBuilder.client(
                AppApplication.getHttpClient().newBuilder()
                        .connectTimeout(AppConstants.connectTimeout, TimeUnit.MILLISECONDS)
                        .readTimeout(AppConstants.readTimeout, TimeUnit.MILLISECONDS)
                        .addInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                Request request = chain.request();
                                request = request.newBuilder()
                                        .build();
                                return chain.proceed(request);
                            }
                        })
                        .build())
                .baseUrl("https://www.baidu.com/")
                .addConverterFactory(ApiConverterFactory.create())
                .build()
                .create(MovieApi.class);
    }

    /**
     * Checks the keys in the order given and returns the first non-empty value; numbers come back
     * as text, so {"vod_id":"","id":7} with keys vod_id, id gives "7", and a null object or no
     * matching key gives "".
     */
    private String firstNonEmptyString(JSONObject obj, String... keys) {
        if (obj == null) {
            return "";
        }
        for (String key : keys) {
            String value = obj.optString(key, "");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    /**
     * Returns the ids found on one search page plus its paging numbers, or null when the HTTP
     * status is not successful or the body cannot be parsed; an IOException from the request
     * itself is thrown to the caller.
     */
    private Pair<List<String>, NewSourceSearchPageBean> fetchSearchPage(IVideoSourceJsonBasicParams params, String keyword, String searchPageUrl) throws IOException {
        String requestUrl;
        String builtSearchPageUrl = buildSearchUrl(((ZYVideoSourceJsonBean) params).getSearchUrl(), keyword, 1);
        // An empty searchPageUrl means the first page, built from the source's template; otherwise
        // the given URL, such as a next-page URL from an earlier result, is fetched unchanged.
        if (TextUtils.isEmpty(searchPageUrl)) {
            requestUrl = builtSearchPageUrl;
        } else {
            requestUrl = searchPageUrl;
        }
        final HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", params.getUA());
        // execute() is synchronous and blocks the calling thread, which is why this runs inside
        // Observable.fromCallable subscribed on the io scheduler.
        retrofit2.Response<String> response = searchApi.fetchRaw(requestUrl, headers).execute();
        if (!response.isSuccessful()) {
            LogUtils.logDebug("ZYVideoSourceParseUtil", "response fail-----search" + params.getName() + ":" + params.getBaseUrl());
            return null;
        }
        try {
            List<String> movieIdList = new ArrayList<>();
            String json;
            NewSourceSearchPageBean pageBean = new NewSourceSearchPageBean();
            if (((ZYVideoSourceJsonBean) params).jsonTag()) {
                json = response.body().toString();
                JSONObject rootObj = new JSONObject(json);
                JSONObject dataObj = rootObj.optJSONObject("data");
                // Each paging field is looked for at the root first, then under "data", then
                // defaulted; a reply with neither "page" key counts as page 1.
                if (rootObj.has("page")) {
                    int currentPage = rootObj.getInt("page");
                    pageBean.setCurrentPage(currentPage);
                } else if (dataObj != null && dataObj.has("page")) {
                    int currentPage = dataObj.getInt("page");
                    pageBean.setCurrentPage(currentPage);
                } else {
                    pageBean.setCurrentPage(1);
                }
                // Defaulting the record count to 1 makes the page-count fallback below give 1 page
                // rather than 0, so doSearch keeps the results.
                if (rootObj.has("total")) {
                    int recordCount = rootObj.getInt("total");
                    pageBean.setRecordCount(recordCount);
                } else if (dataObj != null && dataObj.has("total")) {
                    int recordCount = dataObj.getInt("total");
                    pageBean.setRecordCount(recordCount);
                } else {
                    pageBean.setRecordCount(1);
                }

                if (rootObj.has("pagecount")) {
                    pageBean.setTotalPageCount(rootObj.getInt("pagecount"));
                } else if (dataObj != null && dataObj.has("pagecount")) {
                    pageBean.setTotalPageCount(dataObj.getInt("pagecount"));
                } else {
                    // Rounded up: 45 records give 3 pages and 1 to 20 give 1. When "total" is also
                    // absent, the record count of 1 gives 1 page.
                    pageBean.setTotalPageCount((pageBean.getRecordCount() + 19) / 20);
                }

                JSONArray jsonArray;
                // The id list is read from root "list" or else "data.list"; a "data" object
                // without "list" throws, which the catch turns into a null return, while a reply
                // with neither key yields no ids but still returns the paging numbers.
                if (rootObj.has("list")) {
                    jsonArray = rootObj.getJSONArray("list");
                } else if (rootObj.has("data")) {
                    JSONObject obj = rootObj.getJSONObject("data");
                    jsonArray = obj.getJSONArray("list");
                } else {
                    jsonArray = null;
                }
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // An entry with neither key adds an empty string, which still takes a
                        // place in the detail URL's id list.
                        movieIdList.add(firstNonEmptyString(obj, "vod_id", "id"));
                    }
                }
            } else {
                json = response.body().toString();
                // The markup branch expects a list element with page, recordcount and pagecount
                // attributes; a missing element or attribute makes selectFirst return null or
                // parseInt fail, and the catch below returns null.
                Element rootNode = Jsoup.parse(json);
                Element listField = rootNode.selectFirst("list");
                pageBean.setCurrentPage(Integer.parseInt(listField.attr("page")));
                pageBean.setRecordCount(Integer.parseInt(listField.attr("recordcount")));
                pageBean.setTotalPageCount(Integer.parseInt(listField.attr("pagecount")));
                Elements videoNodes = rootNode.selectFirst("list").select("video");

                for (int i = 0; i < videoNodes.size(); i++) {
                    Element node = videoNodes.get(i);
                    movieIdList.add(node.selectFirst("id").text());
                }
            }
            return Pair.create(movieIdList, pageBean);
        } catch (Exception e) {
            LogUtils.logDebug("ZYVideoSourceParseUtil", e.getMessage() + "----search" + params.getName() + ":" + params.getBaseUrl());
        }
        return null;
    }

    /**
     * Replaces every occurrence of both placeholders, inserting the keyword verbatim; for example
     * "?wd=${wd}&pg=${pg}" with keyword "abc" and page 2 becomes "?wd=abc&pg=2".
     */
    private String buildSearchUrl(@NonNull String originSearchUrl, @NonNull String keyword, int requestPageNum) {
        return originSearchUrl.replace("${wd}", keyword)
                .replace("${pg}", requestPageNum + "");
    }

    /**
     * List.toString gives "[12, 34]", and stripping brackets and spaces leaves "12,34" for ${ids};
     * any space inside an id is removed too, and ${pg} is always set to 1.
     */
    private String fillDetailUrl(@NonNull String originDetailUrl, @NonNull List<String> idList) {
        return originDetailUrl.replace("${ids}", idList.toString().replace("[", "").replace("]", "").replace(" ", ""))
                .replace("${pg}", 1+"");
    }

    /**
     * Produces the play bean only when the results list is non-empty and its first element is a
     * ZYSearchResponseBean; in every other case it returns null.
     */
    private static ObservableSource firstPlayVideoObservable(SearchBeans searchBeans) {
        if (searchBeans != null && searchBeans.getResults() != null && searchBeans.getResults().size() > 0 && searchBeans.getResults().get(0) instanceof ZYSearchResponseBean) {
            return Observable.fromCallable(() -> extractPlayVideo(searchBeans));
        }
        return null;
    }

    /**
     * The cast relies on the type check made in firstPlayVideoObservable before this is called.
     */
    private static PlayVideoDataBean extractPlayVideo(SearchBeans searchBeans) {
        return ((ZYSearchResponseBean) searchBeans.getResults().get(0)).generateWrapperPlayVideoBean();
    }

    /**
     * Fetches the detail page for a single id and maps its first entry to a movie-info bean; it
     * returns null on an unsuccessful status or on any parse error, and throws only the request's
     * IOException.
     */
    private ICommonMovieMessageInfo fetchMovieInfo(String videoCode, IVideoSourceJsonBasicParams source) throws IOException {
        List<String> idList = new ArrayList<>();
        idList.add(videoCode);
        final HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", source.getUA());
        retrofit2.Response<String> response = searchApi.fetchRaw(fillDetailUrl(((ZYVideoSourceJsonBean) source).getToMovieUrl(), idList), headers).execute();
        if (!response.isSuccessful()) {
            return null;
        }
        try {
            CommonMovieMessageInfoBySourceOriginBean tar = new CommonMovieMessageInfoBySourceOriginBean();
            List<CommonDouBanPeopleBean> commonDouBanPeopleBeanList = new ArrayList<>();
            String directorName = "";
            String actorName = "";
            if (((ZYVideoSourceJsonBean) source).jsonTag()) {
                JSONObject rootObj = new JSONObject(response.body().toString());
                // Accepts replies with "list" at the root or nested under "data".
                JSONObject dataObj = rootObj.has("list") ? rootObj : rootObj.getJSONObject("data");
                // Only the first entry is read; an empty list throws JSONException, which the
                // outer catch turns into null.
                dataObj = dataObj.getJSONArray("list").getJSONObject(0);
                // getString throws when a key is missing, so in the JSON branch every one of these
                // fields is required, unlike the markup branch, which defaults absent tags to "".
                tar.setMovieName(dataObj.getString("vod_name"));
                tar.setRank(dataObj.getString("vod_score"));
                tar.setTtrAndDuration(dataObj.getString("vod_year"));
                tar.setArea(dataObj.getString("vod_area"));
                // Remarks, language and type are joined with "/" into a single tags string.
                tar.setTags(dataObj.getString("vod_remarks") + "/" + dataObj.getString("vod_lang") + "/" + dataObj.getString("type_name"));// tags
                tar.setTitleImg(dataObj.getString("vod_pic"));

                try {
                    tar.setDescribeImgList(null);
                } catch (Exception e) {
                    return null;
                }
                tar.setDescribeTxt(dataObj.getString("vod_blurb"));

                actorName = dataObj.getString("vod_actor");
                directorName = dataObj.getString("vod_director");
            } else {
                String json = response.body().toString();
                Element rootNode = Jsoup.parse(json);
                // A reply without a list element or video child throws here and ends in the outer
                // catch, returning null.
                Element dataObj = rootNode.selectFirst("list").select("video").get(0);
                tar.setMovieName(dataObj.selectFirst("name") == null ? "" : dataObj.selectFirst("name").text());
                // The markup branch has no score field, so rank is always empty.
                tar.setRank("");
                tar.setTtrAndDuration(dataObj.selectFirst("year") == null ? "" : dataObj.selectFirst("year").text());
                tar.setArea(dataObj.selectFirst("area") == null ? "" : dataObj.selectFirst("area").text());
                tar.setTags((dataObj.selectFirst("note") == null ? "" : dataObj.selectFirst("note").text()) +
                        "/" + (dataObj.selectFirst("lang") == null ? "" : dataObj.selectFirst("lang").text()) +
                        "/" + (dataObj.selectFirst("type") == null ? "" : dataObj.selectFirst("type").text()));// tags
                tar.setTitleImg(dataObj.selectFirst("pic") == null ? "" : dataObj.selectFirst("pic").text());
                tar.setDescribeImgList(null);
                tar.setDescribeTxt(dataObj.selectFirst("des") == null ? "" : dataObj.selectFirst("des").text());

                actorName = dataObj.selectFirst("actor") == null ? "" : dataObj.selectFirst("actor").text();
                directorName = dataObj.selectFirst("director") == null ? "" : dataObj.selectFirst("director").text();
            }
            // The director, when present, goes first in the people list, its name followed by the
            // bracketed suffix.
            if (!TextUtils.isEmpty(directorName)) {
                CommonDouBanPeopleBean directorBean = new CommonDouBanPeopleBean();
                directorBean.setCnName(directorName + "[导演]");
                directorBean.setEnName("");
                commonDouBanPeopleBeanList.add(directorBean);
            }
            if (actorName != null) {
                String[] actors = null;
                if (!TextUtils.isEmpty(actorName)) {
                    // Splits on commas only and does not trim, so "A, B" gives the second name "
                    // B" with a leading space.
                    actors = actorName.split(",");
                }
                if (actors != null && actors.length > 0) {
                    // at most the first three actors
                    for (int i = 0; i < actors.length; i++) {
                        if (i >= 3) {
                            break;
                        } else {
                            CommonDouBanPeopleBean actorBean = new CommonDouBanPeopleBean();
                            actorBean.setCnName(actors[i]);
                            actorBean.setEnName("");
                            commonDouBanPeopleBeanList.add(actorBean);
                        }
                    }
                }
            }
            // The list holds at most one director followed by at most three actors, and is empty
            // when both fields are empty.
            tar.setCommonActorAndDirectorList(commonDouBanPeopleBeanList);
            return tar;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Deferred: no request is made until the returned Observable is subscribed.
     */
    private Observable<SearchBeans> searchObservable(IVideoSourceJsonBasicParams params, String keyword, String requestUrl, NewSourceSearchPageBean pageBean) {
        return Observable.fromCallable(() -> doSearch(params, requestUrl, keyword, pageBean));
    }

    /**
     * Fetches a detail URL and builds one ZYSearchResponseBean per entry; pageBean supplies the
     * paging fields and may be null, as when searchPlayVideo calls with an empty keyword.
     */
    private SearchBeans doSearch(IVideoSourceJsonBasicParams params, String requestUrl, String keyword,
                                 NewSourceSearchPageBean pageBean) throws IOException {
        final HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", params.getUA());
        retrofit2.Response<String> response = searchApi.fetchRaw(requestUrl, headers).execute();
        if (!response.isSuccessful()) {
            LogUtils.logDebug("ZYVideoSourceParseUtil", "response fail----detail" + params.getName() + ":" + params.getBaseUrl());
            return null;
        }
        try {
            List videoBaseInfoList = new ArrayList<>();
            // The result carries the keyword plus the source's name and base URL, and each
            // response bean is tagged with the same source.
            SearchBeans searchBeans = new SearchBeans<>(keyword, params.getName(), params.getBaseUrl());
            if (((ZYVideoSourceJsonBean) params).jsonTag()) {
                String json = response.body().toString();
                JSONObject rootObj = new JSONObject(json);
                // A reply with neither root "list" nor "data.list" throws, and the catch below
                // returns null.
                JSONArray jsonArray = rootObj.has("list") ? rootObj.getJSONArray("list") : rootObj.getJSONObject("data").getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    ZYSearchResponseBean responseBean = new ZYSearchResponseBean(params.getBaseUrl(), params.getName());
                    ZYSearchResponseBean.ZYSearchResponseExtraDetailBean extraDetailBean = new ZYSearchResponseBean.ZYSearchResponseExtraDetailBean();
                    // Every field falls back to "" when its key is absent, so a partial entry
                    // still becomes a result.
                    extraDetailBean.setLast(!obj.has("vod_time") ? "" : (obj.getString("vod_time")));
                    extraDetailBean.setId(!obj.has("vod_id") ? "" : (obj.getString("vod_id")));
                    extraDetailBean.setName(!obj.has("vod_name") ? "" : (obj.getString("vod_name")));
                    extraDetailBean.setType(!obj.has("type_name") ? "" : (obj.getString("type_name")));
                    extraDetailBean.setNote(!obj.has("vod_remarks") ? "" : (obj.getString("vod_remarks")));
                    extraDetailBean.setDes(!obj.has("vod_blurb") ? "" : (obj.getString("vod_blurb")));
                    extraDetailBean.setPic(!obj.has("vod_pic") ? "" : (obj.getString("vod_pic")));
                    extraDetailBean.setLang(!obj.has("vod_lang") ? "" : (obj.getString("vod_lang")));
                    extraDetailBean.setArea(!obj.has("vod_area") ? "" : (obj.getString("vod_area")));
                    extraDetailBean.setYear(!obj.has("vod_year") ? "" : (obj.getString("vod_year")));
                    extraDetailBean.setState(!obj.has("vod_state") ? "" : (obj.getString("vod_state")));
                    extraDetailBean.setActor(!obj.has("vod_actor") ? "" : (obj.getString("vod_actor")));
                    extraDetailBean.setDirector(!obj.has("vod_director") ? "" : (obj.getString("vod_director")));

                    // Episode groups are parsed only when vod_play_url is non-empty; vod_play_from
                    // gives one flag per "$$$" group.
                    if (!TextUtils.isEmpty(!obj.has("vod_play_url") ? "" : (obj.getString("vod_play_url")))) {
                        String playUrls = obj.getString("vod_play_url");
                        String playFlags = !obj.has("vod_play_from") ? "" : (obj.getString("vod_play_from"));
                        extraDetailBean.setPlayPagePartsBean(parsePlayPages(playUrls, playFlags, params));
                    }
                    responseBean.setImgUrl(extraDetailBean.getPic());
                    responseBean.setName(extraDetailBean.getName());
                    // The tag line joins type, language, actors, area and year with spaces, then
                    // the last-update text on a second line, as in "Drama EN A,B US
                    // 2020\n2020-01-01".
                    responseBean.setTag(extraDetailBean.getType() + " " + extraDetailBean.getLang() + " " + extraDetailBean.getActor() + " " + extraDetailBean.getArea() + " " + extraDetailBean.getYear() + "\n" + extraDetailBean.getLast());
                    responseBean.setExtraDetailBean(extraDetailBean);
                    videoBaseInfoList.add(responseBean);
                }

            } else {
                String json = response.body().toString();
                Element rootNode = Jsoup.parse(json);

                // In markup replies each dd element inside a video is one play group, with its
                // group flag in the flag attribute.
                Elements videoNodes = rootNode.selectFirst("list").select("video");

                for (int i = 0; i < videoNodes.size(); i++) {
                    Element obj = videoNodes.get(i);
                    ZYSearchResponseBean responseBean = new ZYSearchResponseBean(params.getBaseUrl(), params.getName());
                    ZYSearchResponseBean.ZYSearchResponseExtraDetailBean extraDetailBean = new ZYSearchResponseBean.ZYSearchResponseExtraDetailBean();
                    extraDetailBean.setLast(obj.selectFirst("last") == null ? "" : obj.selectFirst("last").text());
                    extraDetailBean.setId(obj.selectFirst("id") == null ? "" : obj.selectFirst("id").text());
                    extraDetailBean.setName(obj.selectFirst("name") == null ? "" : obj.selectFirst("name").text());
                    extraDetailBean.setType(obj.selectFirst("type") == null ? "" : obj.selectFirst("type").text());
                    extraDetailBean.setNote(obj.selectFirst("note") == null ? "" : obj.selectFirst("note").text());
                    extraDetailBean.setDes(obj.selectFirst("des") == null ? "" : obj.selectFirst("des").text());
                    extraDetailBean.setPic(obj.selectFirst("pic") == null ? "" : obj.selectFirst("pic").text());
                    extraDetailBean.setLang(obj.selectFirst("lang") == null ? "" : obj.selectFirst("lang").text());
                    extraDetailBean.setArea(obj.selectFirst("area") == null ? "" : obj.selectFirst("area").text());
                    extraDetailBean.setYear(obj.selectFirst("year") == null ? "" : obj.selectFirst("year").text());
                    extraDetailBean.setState(obj.selectFirst("state") == null ? "" : obj.selectFirst("state").text());
                    extraDetailBean.setActor(obj.selectFirst("actor") == null ? "" : obj.selectFirst("actor").text());
                    extraDetailBean.setDirector(obj.selectFirst("director") == null ? "" : obj.selectFirst("director").text());

                    if (obj.select("dd") != null && obj.select("dd").size() > 0) {
                        // join all "dd" groups into the "$$$"-separated form used by the JSON feed
                        StringBuilder finalStringBuilder = new StringBuilder();
                        StringBuilder finalParseStringBuilder = new StringBuilder();
                        for (int j = 0; j < obj.select("dd").size(); j++) {
                            if (j > 0) {
                                finalStringBuilder.append("$$$");
                                finalParseStringBuilder.append("$$$");
                            }
                            // CDATA markers are removed so that only the episode text reaches
                            // parsePlayPages.
                            finalStringBuilder.append(obj.select("dd").get(j).text().replace("<![CDATA[", "").replace("]]>", ""));
                            // A dd without a flag attribute adds an empty flag, so the flag count
                            // still matches the group count.
                            finalParseStringBuilder.append(obj.select("dd").get(j).attr("flag"));
                        }
                        extraDetailBean.setPlayPagePartsBean(parsePlayPages(finalStringBuilder.toString(), finalParseStringBuilder.toString(), params));
                    }
                    responseBean.setImgUrl(extraDetailBean.getPic());
                    responseBean.setName(extraDetailBean.getName());
                    responseBean.setTag(extraDetailBean.getType() + " " + extraDetailBean.getLang() + " " + extraDetailBean.getActor() + " " + extraDetailBean.getArea() + " " + extraDetailBean.getYear() + "\n" + extraDetailBean.getLast());
                    responseBean.setExtraDetailBean(extraDetailBean);
                    videoBaseInfoList.add(responseBean);
                }
            }
            // Without a pageBean, no total, page or next-page fields are set.
            if (pageBean != null) {
                searchBeans.setTotalCount(pageBean.getRecordCount() + "");
                searchBeans.setCurrentPage(pageBean.getCurrentPage());
                searchBeans.setTotalPage(pageBean.getTotalPageCount());
                // A next-page URL is set only while pages remain: current 2 of 3 gives the page 3
                // URL, current 3 of 3 gives none.
                if (pageBean.getTotalPageCount() > pageBean.getCurrentPage()) {
                    searchBeans.setNextPageUrl(buildSearchUrl(((ZYVideoSourceJsonBean) params).getSearchUrl(), keyword, pageBean.getCurrentPage() + 1));
                }
            }
            // With a non-empty keyword, results are set to null when paging is unknown or reports
            // zero pages; an empty keyword, as used by searchPlayVideo, keeps the parsed list.
            if ((pageBean == null || pageBean.getTotalPageCount() == 0) && !TextUtils.isEmpty(keyword)) {
                searchBeans.setResults(null);
            } else {
                searchBeans.setResults(videoBaseInfoList);
            }
            return searchBeans;
        } catch (Exception e) {
            LogUtils.logDebug("ZYVideoSourceParseUtil", e.getMessage() + "----detail" + params.getName() + ":" + params.getBaseUrl());
        }
        return null;
    }

    /**
     * Turns the ids from the search page into one detail URL and passes its paging numbers on to
     * doSearch.
     */
    private ObservableSource searchDetailsFromPage(IVideoSourceJsonBasicParams source, String keyword,
                                                        Pair<List<String>, NewSourceSearchPageBean> searchPage) {
        String movieDetailUrl = fillDetailUrl(((ZYVideoSourceJsonBean) source).getToMovieUrl(), searchPage.first);
        return searchObservable(source,
                keyword,
                movieDetailUrl,
                searchPage.second);
    }

    /**
     * Matches case-sensitive substrings in the fixed order below, so the first hit wins; an empty
     * URL, a URL containing "m3u" or one with no match gets the fallback label followed by the
     * group index, for example index 2 gives that label plus "2".
     */
    private String guessSourceName(String lowParsedSourceUrl, int index) {
        String sourceName = "";
        if (!TextUtils.isEmpty(lowParsedSourceUrl) && !lowParsedSourceUrl.contains("m3u")) {
            if (lowParsedSourceUrl.contains("qq")) {
                sourceName = "腾讯";
            } else if (lowParsedSourceUrl.contains("sohu")) {
                sourceName = "搜狐";
            } else if (lowParsedSourceUrl.contains("pptv")) {
                sourceName = "PPTV";
            } else if (lowParsedSourceUrl.contains("mgtv")) {
                sourceName = "芒果";
            } else if (lowParsedSourceUrl.contains("iqiyi")) {
                sourceName = "爱奇艺";
            } else if (lowParsedSourceUrl.contains("youku")) {
                sourceName = "优酷";
            } else if (lowParsedSourceUrl.contains("le.com")) {
                sourceName = "乐视tv";
            } else if (lowParsedSourceUrl.contains("1905")) {
                sourceName = "1905电影网";
            } else if (lowParsedSourceUrl.contains("bilibili")) {
                sourceName = "哔哩哔哩";
            } else if (lowParsedSourceUrl.contains("migu")) {
                sourceName = "咪咕";
            } else if (lowParsedSourceUrl.contains("ixigua")) {
                sourceName = "西瓜";
            }
        }
        if (TextUtils.isEmpty(sourceName)) {
            sourceName = "直链源" + index;
        }
        return sourceName;
    }

    /**
     * Parses "name$url#name$url" episode lists, with groups separated by "$$$", into a map from
     * group name to episode list; for "E1$u1#E2$u2$$$E1$v1" with flags "a$$$b" there are two
     * groups of two and one episodes.
     */
    private HashMap<String, List<PlayPagePartsBean>> parsePlayPages(String playUrls, String playFlags,
                                                                    IVideoSourceJsonBasicParams source) {
        HashMap<String, List<PlayPagePartsBean>> playPageMap = new HashMap<>();
        if (!TextUtils.isEmpty(playUrls)) {
            String[] stringArrayGroup = playUrls.split("\\$\\$\\$");
            // playFlags must not be null; an empty string splits to one empty element, so it
            // matches only a single play group.
            String[] parseStringArrayGroup = playFlags.split("\\$\\$\\$");
            // When group and flag counts differ, no flag is appended to any key, so two groups
            // guessed to the same name share a key and the later one replaces the earlier.
            boolean isSourceAccord = stringArrayGroup.length == parseStringArrayGroup.length;
            for (int j = 0; j < stringArrayGroup.length; j++) {
                List<PlayPagePartsBean> playPageList = new ArrayList<>();
                String s = stringArrayGroup[j];
                String[] ls = s.split("#");
                // The source's prefix, when set, is prepended to every episode URL in every group.
                String specialSourcePlayUrlPrefix = "";
                if (source instanceof ZYVideoSourceJsonBean) {
                    ZYVideoSourceJsonBean zyVideoSourceJsonBean = (ZYVideoSourceJsonBean) source;
                    if (!TextUtils.isEmpty(zyVideoSourceJsonBean.getSpecialSourcePlayUrlPrefix())) {
                        specialSourcePlayUrlPrefix = zyVideoSourceJsonBean.getSpecialSourcePlayUrlPrefix();
                    }
                }
                for (String tempPlayPageUrlGroup : ls) {
                    PlayPagePartsBean playPagePartsBean = new PlayPagePartsBean();
                    String[] specialAccuracySplit = tempPlayPageUrlGroup.split("\\$");
                    // Pieces after the second "$" are ignored; a piece without "$" is used as both
                    // episode name and URL, and an empty piece still adds an entry with an empty
                    // name.
                    if (specialAccuracySplit.length >= 2) {
                        playPagePartsBean.setEpisode(specialAccuracySplit[0]);
                        playPagePartsBean.setTempPlayVideoUrl(specialSourcePlayUrlPrefix + specialAccuracySplit[1]);
                        playPageList.add(playPagePartsBean);
                    } else if (specialAccuracySplit.length == 1) {
                        playPagePartsBean.setEpisode(specialAccuracySplit[0]);
                        playPagePartsBean.setTempPlayVideoUrl(specialSourcePlayUrlPrefix + specialAccuracySplit[0]);
                        playPageList.add(playPagePartsBean);
                    }
                    // Each episode is marked direct when its URL gets the fallback label, and as
                    // needing parsing when it matches a known site.
                    String sourceName = guessSourceName(playPagePartsBean.getTempPlayVideoUrl(), j);
                    playPagePartsBean.setVideoPlayType(sourceName.contains("直链源") ? VideoPlayType.VideoDirect : VideoPlayType.VideoParse);
                }
                if (playPageList.size() > 0) {
                    // The group's key comes from its first episode's URL only, plus the matching
                    // flag when counts agree.
                    String sourceName = guessSourceName(playPageList.get(0).getTempPlayVideoUrl(), j);
                    playPageMap.put(sourceName + (isSourceAccord ? parseStringArrayGroup[j] : ""), playPageList);
                }
            }
        }
        return playPageMap;
    }

    /**
     * Deferred wrapper so that fetchSearchPage runs on whatever scheduler the subscription uses.
     */
    private Observable<Pair<List<String>, NewSourceSearchPageBean>> searchPageObservable(IVideoSourceJsonBasicParams params, String keyword, String searchPage) {
        return Observable.fromCallable(() -> fetchSearchPage(params, keyword, searchPage));
    }

    /**
     * Double-checked locking: the unsynchronized first check avoids taking the lock once the
     * instance exists, and the second check stops two threads that both saw null from each
     * building one.
     */
    public static DefaultVideoSearcher getInstance() {
        if (instance == null) {
            synchronized (DefaultVideoSearcher.class) {
                if (instance == null) {
                    instance = new DefaultVideoSearcher();
                }
            }
        }
        return instance;
    }

    /**
     * Pass a null or empty searchPage for the first page, or a next-page URL from an earlier
     * result; both requests run on the io scheduler and results arrive on the Android main thread.
     */
    @Override
    public Observable<SearchBeans> search(IVideoSourceJsonBasicParams params, String keyword, @Nullable String searchPage) {
        return searchPageObservable(params, keyword, searchPage)
                .flatMap(searchPageBean -> searchDetailsFromPage(params, keyword, searchPageBean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Exposes the same id substitution as fillDetailUrl, so a caller can build the originDetailUrl
     * that searchPlayVideo expects.
     */
    public String buildDetailUrl(@NonNull String originDetailUrl, @NonNull List<String> idList) {
        return fillDetailUrl(originDetailUrl, idList);
    }

    /**
     * Runs only the detail step, with an empty keyword so the results are kept without paging
     * data, and emits the first result's play bean.
     */
    public Observable<PlayVideoDataBean> searchPlayVideo(IVideoSourceJsonBasicParams params, String originDetailUrl) {
        return searchObservable(params, "", originDetailUrl, null)
                .flatMap(searchBeans -> firstPlayVideoObservable(searchBeans))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Subscribes on the scheduler from RxSchedulers and adds no observeOn, so the result is
     * delivered on that scheduler's thread unless the caller switches threads.
     */
    public Observable<ICommonMovieMessageInfo> fetchMovieDetail(IVideoSourceJsonBasicParams source, String videoCode) {
        return Observable.fromCallable(() -> fetchMovieInfo(videoCode, source))
                .subscribeOn(RxSchedulers.getScheduler());
    }
}
