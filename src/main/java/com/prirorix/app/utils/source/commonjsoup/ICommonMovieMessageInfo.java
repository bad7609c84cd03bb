/*
 * Read-only view of movie detail fields; CommonMovieMessageInfoBySourceOriginBean implements it,
 * and IGetVideoDetailRelateData.getMovieDetailMessage emits it.
 */
package com.prirorix.app.utils.source.commonjsoup;

import java.util.List;

public interface ICommonMovieMessageInfo {

    String getArea();

    List<CommonDouBanPeopleBean> getCommonActorAndDirectorList();

    List<String> getDescribeImgList();

    String getDescribeTxt();

    String getMovieName();

    String getRank();

    String getTags();

    String getTitleImg();

    String getTtrAndDuration();
}
