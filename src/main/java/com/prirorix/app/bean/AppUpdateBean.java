/*
 * Describes an available app update: whether one exists, whether it is mandatory, its version code
 * and name, download and fallback URLs, size and change notes. equals and hashCode key on
 * needUpdate, version and versionName together, and getIsEffective checks that the fields needed
 * to show and download the update are filled.
 */
package com.prirorix.app.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class AppUpdateBean implements Serializable {

    //序列化id
    private static final long serialVersionUID = 8839861906242507175L;

    //是否有新版本
    private boolean needUpdate;

    //是否强制升级
    private boolean constraint;

    //新版本号
    private int version;

    //版本名
    private String versionName;

    //新版本的apk地址
    private String url;

    //备用网站
    private String backWebUrl;

    //apk大小
    private String size;

    //更新内容
    private String des;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        AppUpdateBean that = (AppUpdateBean) obj;

        if (needUpdate != that.needUpdate) {
            return false;
        }


        // version is an int and compares with ==, while versionName is compared null-safely;
        // constraint, the URLs, size and des never affect equality.
        return version == that.version && !(versionName != null ? !versionName.equals(that.versionName) : that.versionName != null);
    }

    public String getBackWebUrl() {
        return backWebUrl;
    }

    public String getDes() {
        return des;
    }

    public boolean getIsEffective() {
        // Requires url, size and versionName to be non-null and non-empty; version is not checked,
        // so a version of 0 still passes.
        return !(TextUtils.isEmpty(url))
                && !(TextUtils.isEmpty(size))
                && !(TextUtils.isEmpty(versionName));
    }

    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    @Override
    public int hashCode() {
        // Builds the hash from the same three fields as equals, folding each in with a factor of
        // 31; needUpdate true, version 5 and a null name give (1 * 31 + 5) * 31 + 0 = 1116.
        int result = (needUpdate ? 1 : 0);
        result = 31 * result + version;
        result = 31 * result + (versionName != null ? versionName.hashCode() : 0);
        return result;
    }

    public boolean isConstraint() {
        return constraint;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setBackWebUrl(String backWebUrl) {
        this.backWebUrl = backWebUrl;
    }

    public void setConstraint(boolean constraint) {
        this.constraint = constraint;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
