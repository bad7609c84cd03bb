/*
 * Scrapes video search results and episode lists from websites, driven by per-source selector
 * rules held in a NormalVideoSourceJsonBean. search fetches a search page or a given next-page
 * URL, optionally Base64-decodes it, and runs the rule strings through analyzeInnerString.
 * assemblySearchBean then zips the resulting parallel string lists into NormalSearchResponseBean
 * items before page info is filled in. getAllEpisode fetches a detail page the same way and groups
 * episode name/URL pairs per play source into a PlayVideoDataBean. Both make blocking Retrofit
 * calls inside Observable.fromCallable on RxSchedulers' scheduler, sharing the single MovieApi
 * service built when the instance is created.
 */
package com.prirorix.app.utils.source.commonjsoup;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prirorix.app.AppApplication;
import com.prirorix.app.bean.PlayPagePartsBean;
import com.prirorix.app.bean.PlayVideoDataBean;
import com.prirorix.app.bean.SearchBeans;
import com.prirorix.app.bean.VideoPlayType;
import com.prirorix.app.utils.source.VideoSourceSearch;
import com.prirorix.app.utils.StringSplitUtils;
import com.prirorix.app.utils.AppConstants;
import com.prirorix.app.utils.RxSchedulers;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import io.reactivex.Observable;

import app.network.movie.ApiConverterFactory;
import app.network.movie.MovieApi;

import retrofit2.Retrofit;

import com.prirorix.app.utils.source.Base64Codec;

/**
 * Singleton VideoSourceSearch that only accepts NormalVideoSourceJsonBean configs: search returns
 * null for any other config, and getAllEpisode returns an error Observable.
 */
public class NormalVideoSourceParseUtil implements VideoSourceSearch {
    private static final String TAG = "CommonMovieOriginUtil";
    /**
     * Built once in the constructor and used by both network methods; fetchRaw hands back the page
     * body as a String response.
     */
    private MovieApi service;
    /**
     * volatile makes a fully constructed instance visible to other threads in the double-checked
     * locking of getInstance.
     */
    private volatile static NormalVideoSourceParseUtil instance;

    private NormalVideoSourceParseUtil() {
        // Derives from the app-wide client so shared settings carry over, but replaces connect and
        // read timeouts with the AppConstants values, read as milliseconds.
        OkHttpClient client =
                AppApplication.getHttpClient().newBuilder()
                        .connectTimeout(AppConstants.connectTimeout, TimeUnit.MILLISECONDS)
                        .readTimeout(AppConstants.readTimeout, TimeUnit.MILLISECONDS)
                        .addInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                // Forwards each request through the chain exactly as it was built,
                                // with no headers added here; the User-Agent is set per call
                                // instead.
                                Request request = chain.request();      //获得请求对象原始值
                                Request.Builder builder = request.newBuilder();
                                return chain.proceed(builder.build());
                            }
                        })
                        .build();
        // Retrofit needs a base URL even though each call supplies the full page URL;
        // ApiConverterFactory turns the body into the String the calls expect.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://www.baidu.com/")
                .addConverterFactory(ApiConverterFactory.create());
        Retrofit retrofit = builder.client(client).build();
        service = retrofit.create(MovieApi.class);
    }

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two racing threads from each building one.
     */
    public static NormalVideoSourceParseUtil getInstance() {
        if (instance == null) {
            synchronized (NormalVideoSourceParseUtil.class) {
                if (instance == null) {
                    instance = new NormalVideoSourceParseUtil();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<SearchBeans> search(@NonNull IVideoSourceJsonBasicParams json, String searchKey, String nextPageUrlReq) {
        // Callers must null-check the result before subscribing, since a non-matching config type
        // gets null rather than an Observable.
        if (!(json instanceof NormalVideoSourceJsonBean)) return null;
        return Observable
                .fromCallable(() -> {
                    NormalVideoSourceJsonBean.SearchFindBean basicBean = ((NormalVideoSourceJsonBean) json).getSearchFind();
                    String BASE_URL = json.getBaseUrl();
                    String sourceNetName = json.getName();
                    NormalVideoSourceJsonBean normalJson = (NormalVideoSourceJsonBean) json;
                    String searchUrl = normalJson.getSearchUrl();
                    String convertKey = normalJson.getSearchKeyEncode();
                    String moviesTotalString;
                    boolean needParseB64Decode;
                    //选择json文件中的影片信息
                    {
                        NormalVideoSourceJsonBean.SearchFindBean findBean = basicBean;
                        // jsonTag marks a source whose page body is Base64 text rather than HTML.
                        needParseB64Decode = findBean.jsonTag();
                        moviesTotalString = findBean.getSearchTotalList();
                        //影片关键属性
                        String movieNameString = findBean.getMovieName();
                        String movieImgString = findBean.getMovieImg();
                        String movieTagString = findBean.getMovieTag();
                        String movieTagSupplyString = findBean.getMovieTagSupply();
                        String movieTarUrlString = findBean.getSearchToMovieUrl();
                        //分页相关
                        String nextPaString = findBean.getNextPagePattern();
                        String findAllPageString = findBean.getNextPageString();
                        // Rule that extracts a ready-made next-page link, used as a second paging
                        // method.
                        String nextPageToString = findBean.getNextPageUrl();

                        //SearchBeans以sourceId和page分页
                        SearchBeans searchBeans = new SearchBeans(searchKey, sourceNetName, BASE_URL);
                        try {
                            List<NormalSearchResponseBean> results = new ArrayList<>();
                            boolean pagesSuccess = false;
                            String nextPageReal = "";

                            //--------------开始解析
                            if (TextUtils.isEmpty(nextPageUrlReq)) {
                                // First page: each "**" in the source's search URL is replaced by
                                // the keyword, URL-encoded in the charset named by convertKey when
                                // one is set. For example "…/search?wd=**" with keyword "abc"
                                // becomes "…/search?wd=abc". An unknown charset makes URLEncoder
                                // throw, which lands in the catch below and produces no results.
                                nextPageReal = searchUrl.replace("**",
                                        !TextUtils.isEmpty(convertKey) ? URLEncoder.encode(searchKey, convertKey) : searchKey);
                            } else{
                                // Later pages reuse the link taken from the previous result page,
                                // which is already encoded.
                                nextPageReal = nextPageUrlReq;
                            }

                            HashMap<String, String> headerMap = new HashMap<>();
                            headerMap.put("User-Agent", json.getUA());
                            // execute() blocks, which is acceptable only because this callable
                            // runs on the background scheduler set by subscribeOn.
                            retrofit2.Response<String> response = service.fetchRaw(nextPageReal, headerMap).execute();
                            Element htmlDocument = null;
                            // Only a successful response is parsed; otherwise htmlDocument stays
                            // null, and the select below throws into the catch, leaving no
                            // results.
                            if (response.isSuccessful()) {
                                htmlDocument = Jsoup.parse(response.body().toString());
                            }

                            if (needParseB64Decode) {
                                //需要且未解码过
                                if (!htmlDocument.text().startsWith("<html")) {
                                    htmlDocument = Jsoup.parse(new Base64Codec.Decoder(htmlDocument.text()).decode());
                                }
                            }

                            // Only the first matching container is passed on. Every field rule
                            // then runs inside that one element, so the lists stay index-aligned.
                            Elements allMovies = htmlDocument.select(moviesTotalString);
                            if (allMovies != null && allMovies.size() > 0) {
                                results = assemblySearchBean(BASE_URL, sourceNetName, allMovies.get(0), movieNameString, movieImgString, movieTagString, movieTagSupplyString, movieTarUrlString);
                                if (!TextUtils.isEmpty(findAllPageString) && !TextUtils.isEmpty(nextPaString)) {
                                    //分页方式1获取总页数
                                    List<String> allPageDocuments = analyzeInnerString(findAllPageString, htmlDocument);
                                    if (allPageDocuments != null && allPageDocuments.size() > 0) {
                                        String firstString = allPageDocuments.get(0);
                                        // Paging method 1. For example, the pattern "(\d+)/(\d+)"
                                        // on "2/15" gives current page 2 and 15 pages in total.
                                        // With 20 results on the page, the total count becomes the
                                        // prefix plus 20 × 15 = 300, an estimate that assumes full
                                        // pages. A non-numeric group throws NumberFormatException,
                                        // which the catch absorbs.
                                        Pattern pattern = Pattern.compile(nextPaString, Pattern.CASE_INSENSITIVE);
                                        Matcher matcher = pattern.matcher(firstString);
                                        if (matcher.find()) {
                                            int currentP = Integer.parseInt(matcher.group(1));
                                            String countP = matcher.group(2);
                                            int countPi = Integer.parseInt(countP);
                                            searchBeans.setTotalCount("约" + results.size() * countPi).setCurrentPage(currentP).setTotalPage(countPi);
                                            pagesSuccess = true;
                                        }
                                    }
                                }
                                // Fallback when the page count can't be read: treat the result as
                                // a single page and report the count as, e.g., "20+".
                                if (!pagesSuccess) {
                                    searchBeans.setTotalCount(results.size() + "+").setCurrentPage(1).setTotalPage(1);
                                }
                                //判断总页数方式2：直接获取暗含的下一页网址
                                if (!TextUtils.isEmpty(nextPageToString)) {
                                    // A next-page link is only looked for when this page held more
                                    // than one result.
                                    if (results.size() > 1) {
                                        List<String> otherPageDocuments = analyzeInnerString(nextPageToString, htmlDocument);
                                        if (otherPageDocuments != null && otherPageDocuments.size() > 0) {
                                            nextPageToString = otherPageDocuments.get(0);
                                            // A link equal to the URL just fetched is ignored, so
                                            // paging can't loop on the same page.
                                            if (!TextUtils.equals(nextPageToString, nextPageReal)) {
                                                // If the site put the raw keyword into its link, it
                                                // is re-encoded with the source's charset, matching
                                                // how the first page URL was built.
                                                if (!TextUtils.isEmpty(searchKey) && nextPageToString.contains(searchKey) && !TextUtils.isEmpty(convertKey)) {
                                                    nextPageToString = nextPageToString.replace(searchKey, URLEncoder.encode(searchKey, convertKey));
                                                }
                                                searchBeans.setNextPageUrl(nextPageToString);
                                            }
                                        }
                                    }
                                }
                            }
                            searchBeans.setResults(results);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // In RxJava 2, a null returned from fromCallable reaches subscribers as a
                        // NullPointerException error, so an empty search arrives as an error
                        // rather than an item.
                        return searchBeans.getResults().size() == 0 ? null : searchBeans;
                    }
                }).subscribeOn(RxSchedulers.getScheduler());
    }

    public Observable<PlayVideoDataBean> getAllEpisode(@NonNull IVideoSourceJsonBasicParams json, @NonNull String netMovieUrl) {
        // Non-matching configs fail at once through the error channel instead of returning null as
        // search does.
        if (!(json instanceof NormalVideoSourceJsonBean)) return Observable.error(new Throwable());
        return Observable
                .fromCallable(() -> {
                    NormalVideoSourceJsonBean normalJson = (NormalVideoSourceJsonBean) json;
                    NormalVideoSourceJsonBean.MovieFindBean movieFindBasicBeans = normalJson.getMovieFind();
                    //选择json文件中的影片信息
                    String playPagePartsString = movieFindBasicBeans.getMovieTotalList();
                    // needSniff decides whether each episode is played directly or its URL must
                    // first be sniffed for the real stream.
                    boolean needSniff = normalJson.needSniff();
                    // flagsString selects the element holding the play-source names;
                    // flagNameString then extracts one name per source from it.
                    String flagsString = movieFindBasicBeans.getFlagFromTotalList();
                    String flagNameString = movieFindBasicBeans.getFlagFromName();
                    String detailNameString = movieFindBasicBeans.getFindName();
                    String detailImgString = movieFindBasicBeans.getFindImg();
                    // Episode name and URL rules run inside each play-source part and are zipped
                    // by assemblyAllEpisodeData.
                    String tempPlayParPlayFormString = movieFindBasicBeans.getEpisodeName();
                    String tempPlayParPlayVideoUrlString = movieFindBasicBeans.getEpisodeUrl();//播放地址合集
                    boolean needParseFrom64 = movieFindBasicBeans.jsonTag();

                    PlayVideoDataBean playVideoDataBean = new PlayVideoDataBean();
                    //--------------开始解析
                    try {
                        HashMap<String, String> headerMap = new HashMap<>();
                        headerMap.put("User-Agent", json.getUA());
                        // Same blocking fetch with the source's User-Agent as in search; a failed
                        // response leaves htmlDocument null and the code below throws into the
                        // catch.
                        retrofit2.Response<String> response = service.fetchRaw(netMovieUrl, headerMap).execute();
                        Element htmlDocument = null;
                        if (response.isSuccessful()) {
                            htmlDocument = Jsoup.parse(response.body().toString());
                        }

                        // Same Base64 handling as in search, here driven by the detail rule set's
                        // own jsonTag flag.
                        if (needParseFrom64) {
                            //需要且未解码过
                            if (!htmlDocument.text().startsWith("<html")) {
                                htmlDocument = Jsoup.parse(new Base64Codec.Decoder(htmlDocument.text()).decode());
                            }
                        }

                        // Each matched element is one play source, holding that source's episode
                        // list.
                        Elements playPageParts = htmlDocument.select(playPagePartsString);
                        Element partFromsDocument = null;
                        if (!TextUtils.isEmpty(flagsString))
                            partFromsDocument = htmlDocument.selectFirst(flagsString);

                        //detailInfo
                        List<String> detailNames = analyzeInnerString(detailNameString, htmlDocument);
                        // Name and image each keep only the first extracted value, or "" when the
                        // rule yields nothing.
                        playVideoDataBean.setDetailName(detailNames.size() == 0 ? "" : detailNames.get(0));
                        List<String> detailImgs = analyzeInnerString(detailImgString, htmlDocument);
                        playVideoDataBean.setDetailImg(detailImgs.size() == 0 ? "" : detailImgs.get(0));

                        List<String> flagList = new ArrayList<>();
                        // Without a flags element, flagList stays empty and every part falls back
                        // to a generated name below.
                        if (partFromsDocument != null)
                            flagList = analyzeInnerString(flagNameString, partFromsDocument);

                        if (playPageParts != null && playPageParts.size() > 0) {
                            HashMap<String, List<PlayPagePartsBean>> listHashMap = new HashMap<>();
                            // Parts and source names are paired by index. For example, with two
                            // names and three parts, the third part is keyed by the fixed label
                            // plus "2". Parts with no episodes are dropped. The HashMap does not
                            // keep page order, and two parts with the same name overwrite each
                            // other.
                            for (int i = 0; i < playPageParts.size(); i++) {
                                List<PlayPagePartsBean> oneFormBeans = assemblyAllEpisodeData(playPageParts.get(i), tempPlayParPlayFormString, tempPlayParPlayVideoUrlString, needSniff);//所有剧集信息
                                if (oneFormBeans.size() > 0) {
                                    String oneFormName = flagList.size() > i ? flagList.get(i) : "播放源" + i;
                                    listHashMap.put(oneFormName, oneFormBeans);
                                }
                            }
                            playVideoDataBean.setPlayPagePartsBean(listHashMap);//设置这个来源的所有剧集数据list
                        }
                    } catch (Exception e) {
                        // Any failure is swallowed: the bean is still returned with whatever was
                        // filled before the exception.
                        e.printStackTrace();
                    }

                    // These identifying fields are set outside the try, so they are present even
                    // when parsing failed.
                    playVideoDataBean.setDetailSourceSearchId("");
                    playVideoDataBean.setSourceNetName(json.getName());
                    playVideoDataBean.setSourceNetUrl(json.getBaseUrl());
                    playVideoDataBean.setTargetUrl(netMovieUrl);
                    return playVideoDataBean;
                }).subscribeOn(RxSchedulers.getScheduler());
    }

    /**
     * 解析内置标签属性
     *
     * @return 待取信息：影片名称，影片链接，影片图片链接，影片tag信息
     */
    private List<String> analyzeInnerString(String tagAndattr, Element document) {
        // Returns one string per element reached by the rule. Several extractor segments in one
        // rule append their values one after another to the same list.
        List<String> results = new ArrayList<>();
        if (!TextUtils.isEmpty(tagAndattr) && document != null) {
            // Rule syntax: segments are split on "&&". A segment without "&" is a CSS selector
            // that narrows the current elements, starting from the children of document. A segment
            // with "&" is an extractor applied to every current element. For example, "ul li
            // a&&&href" splits into "ul li a" and "&href", giving each link's href attribute.
            String[] tagAttrs = tagAndattr.split("&&");
            List<String> partInfos = Arrays.asList(tagAttrs);
            Elements letDocuments = document.children();
            // 未匹配任何取值规则时沿用上一次取得的值
            String realString = "";
            for (String noTag : partInfos) {
                noTag.replace(" ", "");
                String partInfoString = noTag;
                //非目标文档
                if (!partInfoString.contains("&")) {
                    if (!TextUtils.isEmpty(partInfoString)) {
                        // An empty selector segment is skipped, so the element set stays
                        // unchanged.
                        letDocuments = letDocuments.select(partInfoString);
                    }
                    continue;
                }
                //目标文档选值
                for (Element tEl : letDocuments) {
                    // Removes every "&", so "&href" becomes "href" and "&methodTEXT" becomes
                    // "methodTEXT".
                    partInfoString = noTag.replace("&", "");
                    //一级属性
                    if (partInfoString.startsWith("method")) {
                        //二级属性
                        if (partInfoString.equals("methodTEXT")) {
                            realString = tEl.text();
                        } else if (partInfoString.equals("methodLASTTEXT")) {
                            Element ale = tEl.previousElementSibling();
                            realString = ale == null ? "" : ale.text();
                        } else if (partInfoString.equals("methodNEXTTEXT")) {
                            Element ale = tEl.nextElementSibling();
                            realString = ale == null ? "" : ale.text();
                        } else if (partInfoString.equals("methodOWNTEXT")) {
                            realString = tEl.ownText();
                        } else if (partInfoString.contains("methodTEXT->")) {
                            partInfoString = partInfoString.replace("methodTEXT->", "");
                            realString = partInfoString.replace("**", tEl.text());
                        } else if (partInfoString.contains("methodALLTEXT->")) { //在方法中为另一个字段取ALL
                            partInfoString = partInfoString.replace("methodALLTEXT->", "");
                            // Ignores the current element's content and returns the combined text
                            // of the selector matched against the whole owner document, repeated
                            // once per element.
                            realString = tEl.ownerDocument().select(partInfoString).text();
                        } else if (partInfoString.contains("methodTextAfter->")) { //左右裁切功能
                            partInfoString = partInfoString.replace("methodTextAfter->", "");
                            // If the marker isn't in the text, the full text is kept instead of an
                            // empty cut.
                            if (tEl.text().contains(partInfoString)) {
                                realString = StringSplitUtils.substringAfter(tEl.text(), partInfoString);
                            } else {
                                realString = tEl.text();
                            }
                        } else if (partInfoString.contains("methodTextBefore->")) {
                            partInfoString = partInfoString.replace("methodTextBefore->", "");
                            if (tEl.text().contains(partInfoString)) {
                                realString = StringSplitUtils.substringBefore(tEl.text(), partInfoString);
                            } else {
                                realString = tEl.text();
                            }
                        }
                    } else if (partInfoString.contains("attrAfter^")) {
                        partInfoString = partInfoString.replace("attrAfter^", "");
                        String atString = StringSplitUtils.substringBefore(partInfoString, "->");
                        String cutString = StringSplitUtils.substringAfter(partInfoString, "->");
                        if (tEl.attr(atString).contains(cutString)) {
                            realString = StringSplitUtils.substringAfter(tEl.attr(atString), cutString);
                        } else {
                            realString = tEl.attr(atString);
                        }
                    } else if (partInfoString.contains("attrBefore^")) {
                        partInfoString = partInfoString.replace("attrBefore^", "");
                        String atString = StringSplitUtils.substringBefore(partInfoString, "->");
                        String cutString = StringSplitUtils.substringAfter(partInfoString, "->");
                        if (tEl.attr(atString).contains(cutString)) {
                            realString = StringSplitUtils.substringBefore(tEl.attr(atString), cutString);
                        } else {
                            realString = tEl.attr(atString);
                        }
                    } else if (partInfoString.contains("attrInsert^")) {
                        partInfoString = partInfoString.replace("attrInsert^", "");
                        String attString = StringSplitUtils.substringBefore(partInfoString, "->");
                        String oneString = StringSplitUtils.substringAfter(partInfoString, "->");
                        oneString = oneString.replace("æ", "&");//AndroidS中特殊符号无法直接转换
                        // Form "attrInsert^attr->template": "**" in the template is filled with
                        // the attribute value, or with the element's text when no attribute name
                        // is given. Without "**", the raw value is used.
                        if (TextUtils.isEmpty(attString)) {
                            if (oneString.contains("**")) {
                                attString = tEl.text();
                                realString = oneString.replace("**", attString);
                            } else {
                                realString = tEl.text();
                            }
                        } else {
                            if (oneString.contains("**")) {
                                attString = tEl.attr(attString);
                                realString = oneString.replace("**", attString);
                            } else {
                                realString = tEl.attr(attString);
                            }
                        }
                    } else if (partInfoString.contains("directValue->")) {
                        // Constant value added once per element, giving a fixed field that stays
                        // aligned with the other lists.
                        partInfoString = partInfoString.replace("directValue->", "");
                        partInfoString = partInfoString.replace("æ", "&");//AndroidS中特殊符号无法直接转换
                        realString = partInfoString;
                    } else {
                        // Any other extractor is treated as a plain attribute name; a missing
                        // attribute gives Jsoup's empty string.
                        realString = tEl.attr(partInfoString);
                    }
                    results.add(realString);//如果拿不到就给个空，确保list长度一致
                }
            }
        }
        //一个大分类，多个内容的String型信息
        return results;
    }

    /**
     * 封装小于长度
     *
     * @return 裁减到最短列表长度的剧集集合
     */
    private List<PlayPagePartsBean> assemblyAllEpisodeData(Element document, String namesString, String episodesString, boolean needSniff) {
        // Builds one PlayPagePartsBean per index from the name and URL lists of a single
        // play-source element.
        List<PlayPagePartsBean> episodeBeans = new ArrayList<>();
        List<Integer> sizeList = new ArrayList<>();
        List<String> nameList = null;
        List<String> urlList = null;
        // An empty rule skips extraction; that field is then set to "" on every episode and does
        // not limit the count.
        if (!namesString.equals("")) {
            nameList = analyzeInnerString(namesString, document);
            sizeList.add(nameList.size());
        }
        if (!episodesString.equals("")) {
            urlList = analyzeInnerString(episodesString, document);
            sizeList.add(urlList.size());
        }
        Collections.sort(sizeList);
        // Zipping stops at the shortest list; for example, 12 names and 10 URLs give 10 episodes,
        // and the last two names are dropped.
        int minList = sizeList.get(0);//最小的那一个确保不会超出数量
        for (int i = 0; i < minList; i++) {
            // Every episode in the part gets the same play type, chosen by the source-wide sniff
            // flag.
            PlayPagePartsBean episodeBean = new PlayPagePartsBean(needSniff ? VideoPlayType.VideoSniff : VideoPlayType.VideoDirect);
            if (nameList != null) {
                episodeBean.setEpisode(nameList.get(i));
            } else {
                episodeBean.setEpisode("");
            }
            if (urlList != null) {
                episodeBean.setTempPlayVideoUrl(urlList.get(i));
            } else {
                episodeBean.setTempPlayVideoUrl("");
            }
            episodeBeans.add(episodeBean);
        }
        return episodeBeans;
    }

    /**
     * Zips the extracted field lists of one result container into search beans tagged with the
     * source's base URL and name; empty rules leave that field "" and don't count toward the
     * length.
     */
    private List<NormalSearchResponseBean> assemblySearchBean(String netUrl, String nameVar, Element listDocument, String movieNameString, String imgsrcString, String movieTagString, String movieTagSupplyString, String movieTarUrlString) {
        List<NormalSearchResponseBean> bean = new ArrayList<>();
        List<Integer> sizeList = new ArrayList<>();
        List<String> nameList = null;
        List<String> imgList = null;
        List<String> tagList = null;
        List<String> tagSupplyList = null;
        List<String> urlList = null;
        if (!movieNameString.equals("")) {
            nameList = analyzeInnerString(movieNameString, listDocument);
            sizeList.add(nameList.size());
        }
        if (!imgsrcString.equals("")) {
            imgList = analyzeInnerString(imgsrcString, listDocument);
            sizeList.add(imgList.size());
        }
        if (!movieTagString.equals("")) {
            tagList = analyzeInnerString(movieTagString, listDocument);
            sizeList.add(tagList.size());
        }
        if (!movieTarUrlString.equals("")) {
            urlList = analyzeInnerString(movieTarUrlString, listDocument);
            sizeList.add(urlList.size());
        }
        if (!movieTagSupplyString.equals("")) {
            tagSupplyList = analyzeInnerString(movieTagSupplyString, listDocument);
            sizeList.add(tagSupplyList.size());
        }
        Collections.sort(sizeList);
        // The shortest non-skipped list sets the item count, so every index used below exists in
        // each list that was built.
        int minList = sizeList.get(0);//最小的那一个确保不会超出数量
        for (int i = 0; i < minList; i++) {
            NormalSearchResponseBean episodeBean = new NormalSearchResponseBean(netUrl, nameVar);
            if (nameList != null) {
                episodeBean.setName(nameList.get(i));
            } else {
                episodeBean.setName("");
            }
            if (imgList != null) {
                episodeBean.setImgUrl(imgList.get(i));
            } else {
                episodeBean.setImgUrl("");
            }
            if (tagList != null) {
                episodeBean.setTag(tagList.get(i));
            } else {
                episodeBean.setTag("");
            }
            if (urlList != null) {
                episodeBean.setTargetUrl(urlList.get(i));
            } else {
                episodeBean.setTargetUrl("");
            }
            if (tagSupplyList != null) {
                // The supplementary tag is appended on a new line only when non-empty. For
                // example, "HD" plus "Ep 12" becomes "HD\nEp 12", while an empty supplement leaves
                // "HD" unchanged.
                String tsConcat = tagSupplyList.get(i);
                String targetTag = episodeBean.getTag() + (TextUtils.isEmpty(tsConcat) ? tsConcat : "\n" + tsConcat);
                episodeBean.setTag(targetTag);
            }
            bean.add(episodeBean);
        }
        return bean;
    }
}
