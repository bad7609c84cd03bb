// Stand-in for the Bmob SDK (cn.bmob.android:bmob-sdk), which no registry serves: only the members this app calls.
package cn.bmob.v3;

import com.google.gson.JsonObject;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A query on the table of T: equality conditions and a limit (10 unless set, as with the real
 * service). Rows come back oldest first.
 */
public class BmobQuery<T> {

    private final Map<String, Object> where = new LinkedHashMap<>();
    private int limit = 10;

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        where.put(key, value);
        return this;
    }

    public BmobQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * The table is the class written as the listener's type argument. The rows (an empty list when
     * none match) reach the listener on the main thread.
     */
    @SuppressWarnings("unchecked")
    public void findObjects(FindListener<T> listener) {
        Class<?> type = BmobLocalStore.typeArgument(listener);
        List<T> result = null;
        BmobException error = null;
        if (type == null) {
            error = new BmobException(9015, "the table of this query is unknown: give FindListener its type argument.");
        } else {
            result = find((Class<T>) type);
        }
        final List<T> list = result;
        final BmobException e = error;
        BmobLocalStore.post(() -> listener.done(list, e));
    }

    /**
     * The matching rows of clazz's table, as one item, computed when subscribed.
     */
    public Observable<List<T>> findObjectsObservable(Class<T> clazz) {
        // The local table is read on whichever thread subscribes. The SDK's observable sends the
        // query to the Bmob service.
        return Observable.fromCallable(() -> find(clazz));
    }

    private List<T> find(Class<T> clazz) {
        List<T> list = new ArrayList<>();
        for (JsonObject row : BmobLocalStore.find(BmobLocalStore.tableName(clazz), where, limit)) {
            row.remove("password");
            list.add(BmobLocalStore.GSON.fromJson(row, clazz));
        }
        return list;
    }
}
