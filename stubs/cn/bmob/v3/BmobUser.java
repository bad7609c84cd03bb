// Stand-in for the Bmob SDK (cn.bmob.android:bmob-sdk), which no registry serves: only the members this app calls.
package cn.bmob.v3;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.SaveListener;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;

/**
 * A user of the "_User" table. Signing up logs the new user in; the logged-in user is kept until
 * logOut, across restarts. Passwords are stored as SHA-256 hashes.
 */
public class BmobUser extends BmobObject {

    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Adds this user and logs it in. An empty name or password gives error 304, a name already
     * taken error 202. The listener gets this user.
     */
    @SuppressWarnings("unchecked")
    public <T> void signUp(SaveListener<T> listener) {
        BmobException error = null;
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            error = new BmobException(304, "username or password is null.");
        } else {
            synchronized (BmobLocalStore.class) {
                if (!findUser(username).isEmpty()) {
                    error = new BmobException(202, "username '" + username + "' already taken.");
                } else {
                    JsonObject row = columns();
                    // Hashing with SHA-256 is this stub's own scheme for its local table. With the
                    // SDK, the password goes to the Bmob service, which checks it there.
                    row.addProperty("password", hash(password));
                    JsonObject stored = BmobLocalStore.insert(BmobLocalStore.USER_TABLE, row);
                    stored.remove("password");
                    BmobLocalStore.setCurrentUser(stored);
                    setSystemColumns(stored);
                    password = null;
                }
            }
        }
        if (listener != null) {
            final BmobException e = error;
            BmobLocalStore.post(() -> listener.done(e == null ? (T) this : null, e));
        }
    }

    /**
     * Logs in by user name and password; a wrong pair gives error 101. The listener gets the user
     * as the class written in its type argument (BmobUser when none is written).
     */
    @SuppressWarnings("unchecked")
    public static <T> void loginByAccount(String account, String password, LogInListener<T> listener) {
        // Only the username column is matched. The SDK's loginByAccount also accepts an e-mail
        // address or phone number as the account.
        List<JsonObject> rows = TextUtils.isEmpty(account) ? Collections.emptyList() : findUser(account);
        BmobException error = null;
        T user = null;
        if (rows.isEmpty() || password == null || !hash(password).equals(rows.get(0).get("password").getAsString())) {
            error = new BmobException(101, "username or password incorrect.");
        } else {
            JsonObject row = rows.get(0);
            row.remove("password");
            BmobLocalStore.setCurrentUser(row);
            Class<?> type = listener == null ? null : BmobLocalStore.typeArgument(listener);
            user = (T) BmobLocalStore.GSON.fromJson(row, type == null ? BmobUser.class : type);
        }
        if (listener != null) {
            final BmobException e = error;
            final T result = user;
            BmobLocalStore.post(() -> listener.done(result, e));
        }
    }

    /**
     * The logged-in user as the given class, or null.
     */
    public static <T> T getCurrentUser(Class<T> clazz) {
        JsonObject user = BmobLocalStore.currentUser();
        return user == null ? null : BmobLocalStore.GSON.fromJson(user, clazz);
    }

    public static void logOut() {
        BmobLocalStore.setCurrentUser(null);
    }

    private static List<JsonObject> findUser(String name) {
        return BmobLocalStore.find(BmobLocalStore.USER_TABLE, Collections.singletonMap("username", name), 1);
    }

    private static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
