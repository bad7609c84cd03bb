// Stand-in for the Bmob SDK (cn.bmob.android:bmob-sdk), which no registry serves: only the members this app calls.
package cn.bmob.v3;

import com.google.gson.JsonObject;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import java.io.Serializable;

/**
 * A row of the table named after the subclass; its fields are the columns. This stand-in keeps
 * the rows locally (see BmobLocalStore).
 */
public class BmobObject implements Serializable {

    private String objectId;
    private String createdAt;
    private String updatedAt;

    public String getObjectId() {
        return objectId;
    }

    /**
     * The non-null fields of this object, without the system columns.
     */
    JsonObject columns() {
        JsonObject row = BmobLocalStore.GSON.toJsonTree(this).getAsJsonObject();
        row.remove("objectId");
        row.remove("createdAt");
        row.remove("updatedAt");
        return row;
    }

    void setSystemColumns(JsonObject stored) {
        objectId = stored.get("objectId").getAsString();
        createdAt = stored.get("createdAt").getAsString();
        updatedAt = stored.get("updatedAt").getAsString();
    }

    /**
     * Adds this object as a new row; the listener gets its new objectId.
     */
    public void save(SaveListener<String> listener) {
        // The row is written and objectId is set before save returns. The SDK saves over the
        // network and has the id only after the service answers.
        setSystemColumns(BmobLocalStore.insert(BmobLocalStore.tableName(getClass()), columns()));
        final String id = objectId;
        if (listener != null) {
            BmobLocalStore.post(() -> listener.done(id, null));
        }
    }

    /**
     * Writes the non-null fields of this object into the row with that objectId; the other columns
     * of the row stay as they are. No such row gives error 101.
     */
    public void update(String objectId, UpdateListener listener) {
        boolean found = BmobLocalStore.update(BmobLocalStore.tableName(getClass()), objectId, columns());
        if (listener != null) {
            BmobException e = found ? null : new BmobException(101, "object not found for " + objectId + ".");
            BmobLocalStore.post(() -> listener.done(e));
        }
    }
}
