/*
 * Holds one list of CommonMovieMessageInfoByDouBanBean records, and each record is itself
 * Serializable, so the wrapper and its elements can go through Java serialization together.
 */
package com.prirorix.app.utils.source.commonjsoup;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class CommonDouBanClassifyDataBean implements Serializable {

    private static final long serialVersionUID = -951454750829751553L;

    private List<CommonMovieMessageInfoByDouBanBean> data;

    public List<CommonMovieMessageInfoByDouBanBean> getData() {
        return data;
    }

    public void setData(List<CommonMovieMessageInfoByDouBanBean> data) {
        this.data = data;
    }
}
