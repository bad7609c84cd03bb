/*
 * Fetches two hot-ranking board pages, one for movies and one for TV series, with Jsoup. It pulls
 * the JSON embedded in each page's div#sanRoot and maps the first card's content array into
 * BaiduHotBean lists with Gson. A lazily created singleton exposes loadHotList, which wraps the
 * blocking fetchHotList in an Observable. The result is a list of label/bean-list pairs, with the
 * movie board before the TV board.
 */
package com.prirorix.app.utils.source;

import androidx.annotation.Keep;

import com.prirorix.app.utils.LogUtils;
import com.prirorix.app.utils.RxSchedulers;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.Pair;

public class BaiduHotRecommendUtils {

    private BaiduHotRecommendUtils() {
    }

    private static volatile BaiduHotRecommendUtils instance = null;

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the volatile field ensures other threads see a fully constructed object.
     */
    public static BaiduHotRecommendUtils getInstance() {
        if (instance == null) {
            synchronized (BaiduHotRecommendUtils.class) {
                if (instance == null) {
                    instance = new BaiduHotRecommendUtils();
                }
            }
        }
        return instance;
    }

    public Observable<ArrayList<Pair<String, List<BaiduHotBean>>>> loadHotList() {
        // fromCallable defers both requests until subscription and runs them on the given
        // scheduler. The caller binds views with the result, so it is delivered on the main thread.
        return Observable.fromCallable(this::fetchHotList)
                .subscribeOn(RxSchedulers.getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private ArrayList<Pair<String, List<BaiduHotBean>>> fetchHotList() throws IOException {
        // ignoreHttpErrors lets non-2xx responses still yield a document, so a bad response
        // surfaces as a parse failure in the try block. Connection failures or timeouts (10 s per
        // request, made one after the other) throw IOException out of this method and reach the
        // Observable as an error.
        Element baiduMovieDoc = Jsoup.connect("https://top.baidu.com/board?tab=movie")
                .ignoreContentType(true).ignoreHttpErrors(true).timeout(10 * 1000).get();
        Element baiduTvDoc = Jsoup.connect("https://top.baidu.com/board?tab=teleplay")
                .ignoreContentType(true).ignoreHttpErrors(true).timeout(10 * 1000).get();
        ArrayList<Pair<String, List<BaiduHotBean>>> listBeans = new ArrayList<>();
        try {
            // The board data is embedded as JSON inside an HTML comment in div#sanRoot
            String movieHtml = baiduMovieDoc.select("div#sanRoot").get(0).childNodes().get(0).toString().replaceAll("-->", "").replaceAll("\n<!--s-data:", "");
            String tvHtml = baiduTvDoc.select("div#sanRoot").get(0).childNodes().get(0).toString().replaceAll("-->", "").replaceAll("\n<!--s-data:", "");
            // Follows data → cards[0] → content and re-serializes that value to a string so Gson
            // can bind it into beans.
            String contentStrMovie = ((JSONObject) ((JSONArray) ((JSONObject) new JSONObject(movieHtml).opt("data")).opt("cards")).get(0)).opt("content").toString();
            List<BaiduHotBean> movieBeans = new Gson().fromJson(contentStrMovie, new TypeToken<List<BaiduHotBean>>() {
            }.getType());
            listBeans.add(new Pair<String, List<BaiduHotBean>>("电影榜", movieBeans));
            String contentStrTv = ((JSONObject) ((JSONArray) ((JSONObject) new JSONObject(tvHtml).opt("data")).opt("cards")).get(0)).opt("content").toString();
            List<BaiduHotBean> tvBeans = new Gson().fromJson(contentStrTv, new TypeToken<List<BaiduHotBean>>() {
            }.getType());
            listBeans.add(new Pair<String, List<BaiduHotBean>>("电视剧榜", tvBeans));
        } catch (Exception e) {
            LogUtils.logCrash(e);
        }
        return listBeans;
    }


    @Keep
    public static class BaiduHotBean implements Serializable {
        private static final long serialVersionUID = -4159808732192523111L;
        private String desc;
        private String hotScore;
        private String img;
        private String query;
        private List<String> show;

        public String getDesc() {
            return desc;
        }

        public String getHotScore() {
            return hotScore;
        }

        public String getImg() {
            return img;
        }

        public String getQuery() {
            // Strips the two category words wherever they appear in the query text. It requires
            // query to be non-null.
            return query.replace("电视剧", "").replace("电影", "");
        }

        public String getShow() {
            // Each entry is followed by a newline, so ["a", "b"] becomes "a\nb\n". An empty list
            // gives "".
            if (show.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (String item : show) {
                    stringBuilder.append(item).append("\n");
                }
                return stringBuilder.toString();
            }
            return "";
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setHotScore(String hotScore) {
            this.hotScore = hotScore;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setQuery(String query) {
            this.query = query;
        }

        public void setShow(List<String> show) {
            this.show = show;
        }

        @Override
        public String toString() {
            // Gson writes every non-transient field, so this returns the bean as a JSON object.
            return new Gson().toJson(this);
        }

    }

}
