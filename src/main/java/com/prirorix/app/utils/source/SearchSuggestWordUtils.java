/*
 * Fetches search suggestions for a typed movie name from a remote suggestion service and exposes
 * them as an RxJava observable, through a lazily created singleton that holds one Retrofit
 * MovieApi. suggestObservable wraps the blocking fetchSuggest in fromCallable, runs it on the io
 * scheduler and delivers on the Android main thread. The nested beans mirror the JSON reply that
 * Gson's converter fills: an error code plus a data object holding a list of items with word, type
 * and info strings.
 */
package com.prirorix.app.utils.source;

import androidx.annotation.Keep;

import com.prirorix.app.AppApplication;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import app.network.movie.MovieApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @Description: 查询360的搜索建议
 */
public class SearchSuggestWordUtils {

    private MovieApi api;
    /**
     * Volatile so a thread that sees the instance without taking the lock also sees its api field
     * fully set.
     */
    private static volatile SearchSuggestWordUtils instance;

    SearchSuggestWordUtils() {
        api = new Retrofit.Builder()
                .baseUrl("https://api.so.360kan.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(AppApplication.getHttpClient())
                .build()
                .create(MovieApi.class);
    }

    public static SearchSuggestWordUtils getInstance() {
        // Double-checked locking: only the first caller that finds null under the lock builds the
        // instance.
        if (instance == null) {
            synchronized (SearchSuggestWordUtils.class) {
                if (instance == null) {
                    instance = new SearchSuggestWordUtils();
                }
            }
        }
        return instance;
    }

    private SearchSuggestBean fetchSuggest(String movie) throws IOException {
        // Runs the call inside this method and returns its body. This method is only called from
        // suggestObservable, which subscribes on the io scheduler.
        return api.searchSuggest(movie).execute().body();
    }

    /**
     * The request runs in the callable on the io scheduler, and results are delivered on the main
     * thread.
     */
    public Observable<SearchSuggestBean> suggestObservable(String movie) {
        // A failed call throws IOException and a reply with no body returns null. fromCallable
        // delivers both to the subscriber as onError instead of an item.
        return Observable
                .fromCallable(() -> fetchSuggest(movie))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Keep
    public class SearchSuggestBean implements Serializable {
        private static final long serialVersionUID = 1103183491115197271L;

        private String errno;
        private SearchSuggestDataBean data;

        public String getErrno() {
            return errno;
        }

        /**
         * Returns the data field. Gson fills it from the JSON key data, even though this accessor
         * is named getMsg.
         */
        public SearchSuggestDataBean getMsg() {
            return data;
        }

        public void setErrno(String errno) {
            this.errno = errno;
        }

        public void setMsg(SearchSuggestDataBean msg) {
            this.data = msg;
        }

        @Override
        public String toString() {
            return "SearchSuggestBean{" +
                    "errno='" + errno + '\'' +
                    ", data=" + data +
                    '}';
        }
    }

    @Keep
    public class SearchSuggestDataBean implements Serializable {
        private static final long serialVersionUID = 1103183479915197271L;

        /**
         * Gson fills this list from the JSON key suglist, while getData and setData read and write
         * it under a different name.
         */
        private List<SearchSuggestItemBean> suglist;

        public List<SearchSuggestItemBean> getData() {
            return suglist;
        }

        public void setData(List<SearchSuggestItemBean> data) {
            this.suglist = data;
        }

        @Override
        public String toString() {
            return "SearchSuggestDataBean{" +
                    "suglist=" + suglist +
                    '}';
        }
    }

    @Keep
    public class SearchSuggestItemBean implements Serializable {
        private static final long serialVersionUID = 1103183491115197278L;

        private String word;
        private String type;
        private String info;

        public String getInfo() {
            return info;
        }

        public String getType() {
            return type;
        }

        public String getWord() {
            return word;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setWord(String word) {
            this.word = word;
        }

        @Override
        public String toString() {
            return "SearchSuggestItemBean{" +
                    "word='" + word + '\'' +
                    ", type='" + type + '\'' +
                    ", info='" + info + '\'' +
                    '}';
        }
    }
}
