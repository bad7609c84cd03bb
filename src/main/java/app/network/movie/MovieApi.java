/*
 * Declares the Retrofit HTTP calls for app update and config data, movie info, comments,
 * classifications, search results and suggestions, tag-based recommendations, item details,
 * video-parsing results and raw text. Every method except searchSuggest takes its full address
 * through @Url, so the Retrofit base URL only affects searchSuggest. Each method returns a Call
 * that the caller must execute or enqueue before any request is sent. Response types range from
 * mapped beans to plain String bodies.
 */
package app.network.movie;

import com.prirorix.app.bean.AppConfigBean;
import com.prirorix.app.bean.AppUpdateBean;
import com.prirorix.app.bean.ParsingVideoBackBean;
import com.prirorix.app.bean.recommend.xunlei.XunLeiRecommendByTagBean;
import com.prirorix.app.bean.recommend.xunlei.XunLeiRecommendItemDetailBean;
import com.prirorix.app.utils.source.SearchSuggestWordUtils;
import com.prirorix.app.utils.source.commonjsoup.CommonDouBanClassifyDataBean;
import com.prirorix.app.utils.source.commonjsoup.CommonDouBanCommentsBean;
import com.prirorix.app.utils.source.commonjsoup.CommonDouBanSearchListBean;
import com.prirorix.app.utils.source.commonjsoup.CommonMovieMessageInfoByDouBanBean;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.HeaderMap;
import retrofit2.http.Url;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Body;

public interface MovieApi {

    @GET("")
    Call<AppUpdateBean> checkAppUpdate(@Url String url);

    /**
     * These fixed JSON Content-Type and client user-agent headers go out on every getComments
     * request; getClassify and searchMovies repeat the same pair.
     */
    @Headers({
            "Content-Type: application/json;charset=UTF-8",
            "user-agent: api-client/1 com.douban.frodo/7.0.1(204) Android/23 product/cancro vendor/"
    })
    @GET()
    Call<CommonDouBanCommentsBean> getComments(@Url String url);

    @Headers({
            "Content-Type: application/json;charset=UTF-8",
            "user-agent: api-client/1 com.douban.frodo/7.0.1(204) Android/23 product/cancro vendor/"
    })
    @GET()
    Call<CommonDouBanClassifyDataBean> getClassify(@Url String url);

    /**
     * Headers come from the caller's map on each request, not from a fixed annotation, so
     * different sites can be fetched with their own headers.
     */
    @GET()
    Call<String> fetchRaw(@Url String url, @HeaderMap Map<String, String> headers);

    @Headers({
            "Content-Type: application/json;charset=UTF-8",
            "user-agent: api-client/1 com.douban.frodo/7.0.1(204) Android/23 product/cancro vendor/"
    })
    @GET()
    Call<CommonDouBanSearchListBean> searchMovies(@Url String url);

    /**
     * The relative path resolves against the base URL and kw is appended as a query, e.g. kw=abc
     * gives suggest.php?kw=abc.
     */
    @GET("suggest.php?")
    Call<SearchSuggestWordUtils.SearchSuggestBean> searchSuggest(
            @Query("kw") String kw);

    /**
     * The four values are appended to the given URL as query parameters in declaration order, e.g.
     * tag=a&sort=b&page_index=1&page_size=20.
     */
    @GET
    Call<XunLeiRecommendByTagBean> getRecommendByTag(@Url String url, @Query("tag") String tag, @Query("sort") String sort,
                                                     @Query("page_index") int pageIndex, @Query("page_size") int pageSize);

    @GET
    Call<CommonMovieMessageInfoByDouBanBean> getMovieInfo(@Url String url, @HeaderMap Map<String, String> headers);

    /**
     * Takes an already built RequestBody, so the caller encodes the payload; the annotation marks
     * it as UTF-8 JSON.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Call<XunLeiRecommendItemDetailBean> postItemDetail(@Url String url, @Body RequestBody body);
    /**
     * Returns the response body as plain text instead of a mapped bean.
     */
    @GET
    Call<String> fetchText(@Url String url);


    @GET
    Call<ParsingVideoBackBean> parseVideo(@Url String url);

    @GET
    Call<AppConfigBean> getAppConfig(@Url String url);

}
