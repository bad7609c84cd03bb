/*
 * Holds one update API string, filled by deserialization since there is no setter, and compares
 * instances by that string.
 */
package com.prirorix.app.bean.bmob;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.io.Serializable;

@Keep
public class BmobUpdateData implements Serializable {

    private static final long serialVersionUID = 8839861906242507175L;

    private String updateApi;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof BmobUpdateData)) return false;

        BmobUpdateData that = (BmobUpdateData) obj;

        // Null-safe comparison, so two instances whose update string is null are equal.
        return TextUtils.equals(updateApi, that.updateApi);
    }

    public String getUpdateApi() {
        return updateApi;
    }
}
