/*
 * Settings shared by every video source config, implemented by NormalVideoSourceJsonBean and
 * ZYVideoSourceJsonBean, whose getUA both go through UserAgentUtil.
 */
package com.prirorix.app.utils.source.commonjsoup;

import java.util.List;

public interface IVideoSourceJsonBasicParams {

    String getBaseUrl();

    String getDescribe();

    List<String> getFlagFromPriority();

    String getName();

    String getSpecialUA();

    String getUA();

    String getVersion();

    boolean isHighQuality();

    boolean isPcUA();

    boolean needSniff();
}
