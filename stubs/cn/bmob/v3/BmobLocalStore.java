// Stand-in for the Bmob SDK (cn.bmob.android:bmob-sdk), which no registry serves: the local store behind this stand-in.
package cn.bmob.v3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps the tables (one JSON array per class, users in "_User") and the logged-in user in memory
 * and in the app's SharedPreferences "bmob_local_store", so they outlive a restart. Results reach
 * the listeners on the main thread, as with the real service.
 */
final class BmobLocalStore {

    static final Gson GSON = new Gson();
    static final String USER_TABLE = "_User";

    private static final String PREFS = "bmob_local_store";
    private static final String KEY_CURRENT_USER = "current_user";
    private static final Map<String, JsonArray> TABLES = new HashMap<>();
    private static JsonObject currentUser;
    private static boolean currentUserLoaded;

    private BmobLocalStore() {
    }

    /**
     * Only the callback is deferred: the read or write has already run on the caller's thread. The
     * Bmob SDK sends its requests over the network, off the main thread.
     */
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static String tableName(Class<?> clazz) {
        return BmobUser.class.isAssignableFrom(clazz) ? USER_TABLE : clazz.getSimpleName();
    }

    /**
     * The class given as the type argument of an anonymous listener, e.g. Row in
     * new FindListener&lt;Row&gt;() {...}; null when it is not written there.
     */
    static Class<?> typeArgument(Object listener) {
        Type type = listener.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
            if (arg instanceof ParameterizedType && ((ParameterizedType) arg).getRawType() instanceof Class) {
                return (Class<?>) ((ParameterizedType) arg).getRawType();
            }
        }
        return null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static SharedPreferences prefs() {
        try {
            return Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        } catch (Throwable noAppContext) {
            return null;
        }
    }

    private static JsonArray table(String name) {
        JsonArray rows = TABLES.get(name);
        if (rows == null) {
            SharedPreferences prefs = prefs();
            String json = prefs == null ? null : prefs.getString("table_" + name, null);
            rows = json == null ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
            TABLES.put(name, rows);
        }
        return rows;
    }

    private static void persist(String name) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString("table_" + name, table(name).toString()).apply();
        }
    }

    /**
     * Copies of the rows whose columns equal every condition, at most limit of them, oldest first.
     */
    static synchronized List<JsonObject> find(String name, Map<String, Object> where, int limit) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : table(name)) {
            if (result.size() >= limit) {
                break;
            }
            JsonObject row = element.getAsJsonObject();
            boolean matches = true;
            for (Map.Entry<String, Object> condition : where.entrySet()) {
                JsonElement wanted = GSON.toJsonTree(condition.getValue());
                if (!wanted.equals(row.get(condition.getKey()))) {
                    matches = false;
                    break;
                }
            }
            if (matches) {
                result.add(row.deepCopy());
            }
        }
        return result;
    }

    /**
     * Adds the row with a new objectId and both timestamps; returns a copy of what was stored.
     */
    static synchronized JsonObject insert(String name, JsonObject row) {
        JsonObject stored = row.deepCopy();
        String time = now();
        // The id is made on the device from a random UUID. The Bmob service assigns objectId on
        // its server.
        stored.addProperty("objectId", UUID.randomUUID().toString().replace("-", "").substring(0, 10));
        stored.addProperty("createdAt", time);
        stored.addProperty("updatedAt", time);
        table(name).add(stored);
        persist(name);
        return stored.deepCopy();
    }

    /**
     * Overwrites the given columns of the row with that objectId; false when there is no such row.
     */
    static synchronized boolean update(String name, String objectId, JsonObject changes) {
        for (JsonElement element : table(name)) {
            JsonObject row = element.getAsJsonObject();
            if (row.has("objectId") && row.get("objectId").getAsString().equals(objectId)) {
                for (Map.Entry<String, JsonElement> change : changes.entrySet()) {
                    row.add(change.getKey(), change.getValue());
                }
                row.addProperty("updatedAt", now());
                persist(name);
                return true;
            }
        }
        return false;
    }

    static synchronized JsonObject currentUser() {
        if (!currentUserLoaded) {
            SharedPreferences prefs = prefs();
            String json = prefs == null ? null : prefs.getString(KEY_CURRENT_USER, null);
            currentUser = json == null ? null : JsonParser.parseString(json).getAsJsonObject();
            currentUserLoaded = true;
        }
        return currentUser == null ? null : currentUser.deepCopy();
    }

    static synchronized void setCurrentUser(JsonObject user) {
        currentUser = user == null ? null : user.deepCopy();
        currentUserLoaded = true;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            if (user == null) {
                prefs.edit().remove(KEY_CURRENT_USER).apply();
            } else {
                prefs.edit().putString(KEY_CURRENT_USER, user.toString()).apply();
            }
        }
    }
}
