/*
 * Holds the app's remote configuration: a version string, three data source locations, two display
 * messages and an extra URL, all set and read through plain accessors. Equality rests on the
 * version string alone, so two configs with the same version count as the same config whatever
 * their sources. getIsEffective decides whether the config is usable, getVersionInt turns the
 * version into a number for comparison, and toString renders every field as JSON through Gson.
 */
package com.prirorix.app.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.prirorix.app.utils.StringSplitUtils;

import java.io.Serializable;

import com.google.gson.Gson;

@Keep
public class AppConfigBean implements Serializable {
    private static final long serialVersionUID = 7403583498295197278L;

    private String version;//最新版本

    private String tvSource;//电视资料源

    private String liveSource;//直播资料源

    private String parsingSource;//解析资料源

    private String noticeMessage;//广播信息

    private String topTipMessage;//顶部滚动提示

    private String lanzouyunUrl;//蓝奏云地址

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        AppConfigBean that = (AppConfigBean) obj;

        // Null-safe comparison of version only: two null versions are equal, and the other six
        // fields never affect the result.
        return !(version != null ? !version.equals(that.version) : that.version != null);
    }

    public boolean getIsEffective() {
        // TextUtils.isEmpty is true for null or "", so all four of these must hold text;
        // noticeMessage, topTipMessage and lanzouyunUrl may be missing.
        return !(TextUtils.isEmpty(version))
                && !(TextUtils.isEmpty(tvSource))
                && !(TextUtils.isEmpty(liveSource))
                && !(TextUtils.isEmpty(parsingSource));
    }

    public String getLanzouyunUrl() {
        return lanzouyunUrl;
    }

    public String getLiveSource() {
        return liveSource;
    }

    public String getNoticeMessage() {
        return noticeMessage;
    }

    public String getParsingSource() {
        return parsingSource;
    }

    public String getTopTipMessage() {
        return topTipMessage;
    }

    public String getTvSource() {
        return tvSource;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionInt() {
        try {
            // Any exception from the split or from Integer.parseInt, such as a non-numeric
            // remainder, ends in -1, so -1 means the version could not be read as a number.
            String tempVersion = StringSplitUtils.substringBefore(version, "v");
            return Integer.parseInt(tempVersion);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int hashCode() {
        // Hashes version only, matching equals; a null version hashes to 0.
        return version != null ? version.hashCode() : 0;
    }

    public void setLanzouyunUrl(String lanzouyunUrl) {
        this.lanzouyunUrl = lanzouyunUrl;
    }

    public void setLiveSource(String liveSource) {
        this.liveSource = liveSource;
    }

    public void setNoticeMessage(String noticeMessage) {
        this.noticeMessage = noticeMessage;
    }

    public void setParsingSource(String parsingSource) {
        this.parsingSource = parsingSource;
    }

    public void setTopTipMessage(String topTipMessage) {
        this.topTipMessage = topTipMessage;
    }

    public void setTvSource(String tvSource) {
        this.tvSource = tvSource;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @NonNull
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
