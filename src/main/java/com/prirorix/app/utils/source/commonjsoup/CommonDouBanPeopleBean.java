package com.prirorix.app.utils.source.commonjsoup;

import androidx.annotation.Keep;

import java.io.Serializable;

import com.google.gson.Gson;

/**
 * 豆瓣电影或电视的演员或者导演信息数据集
 */
@Keep
public class CommonDouBanPeopleBean implements Serializable {

    private static final long serialVersionUID = -3548836125768965705L;

    /**
     * 中文名字
     */
    protected String cnName;

    /**
     * 英文名字
     */
    protected String enName;

    /**
     * 人物图片
     */
    protected String peopleImg;

    public String getCnName() {
        return cnName;
    }

    public String getEnName() {
        return enName;
    }

    public String getPeopleImg() {
        return peopleImg;
    }

    /**
     * Director entries built in CommonMovieMessageInfoByDouBanBean carry a role suffix inside
     * cnName.
     */
    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setPeopleImg(String peopleImg) {
        this.peopleImg = peopleImg;
    }

    /**
     * Returns the JSON text of all three fields, not a display name. A new Gson is built on
     * every call.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
