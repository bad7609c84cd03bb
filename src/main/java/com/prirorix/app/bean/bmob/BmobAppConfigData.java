/*
 * Value holder for one config API string, compared by that string. There is no setter, so the
 * field is filled by deserialization or Java serialization rather than by callers.
 */
package com.prirorix.app.bean.bmob;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.io.Serializable;

@Keep
public class BmobAppConfigData implements Serializable{

    private static final long serialVersionUID = 1839861906242507175L;

    private String appConfigApi;

    public String getAppConfigApi() {
        return appConfigApi;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof BmobAppConfigData)) return false;

        BmobAppConfigData that = (BmobAppConfigData) obj;

        // TextUtils.equals treats two nulls as equal, so two instances with no value match, and
        // hashCode maps null to 0 so equal instances hash alike.
        return TextUtils.equals(appConfigApi, that.appConfigApi);
    }

    @Override
    public int hashCode() {
        return appConfigApi == null ? 0 : appConfigApi.hashCode();
    }
}
