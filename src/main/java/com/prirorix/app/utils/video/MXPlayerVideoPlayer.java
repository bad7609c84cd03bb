/*
 * Hands the episode URL to MxPlayerLauncher.openInMxPlayer instead of playing it here, and builds
 * the title from the base title, the episode and a string resource of its own.
 */
package com.prirorix.app.utils.video;

import android.text.TextUtils;

import com.prirorix.app.bean.PlayPagePartsBean;

public class MXPlayerVideoPlayer extends AbstractX5LikeVideoPlayer {

    public static MXPlayerVideoPlayer newInstance() {
        return new MXPlayerVideoPlayer();
    }


    @Override
    protected void playVideo(PlayPagePartsBean playBean) {
        // A null bean or an empty final URL makes the start tap do nothing.
        if (null != playBean && !TextUtils.isEmpty(playBean.getFinalPlayVideoUrl())) {
            MxPlayerLauncher.openInMxPlayer(activity, playBean.getFinalPlayVideoUrl());
        }
    }

    @Override
    protected String buildTitle(PlayPagePartsBean playBean) {
        return null == playBean ? title : title + "-" + playBean.getEpisode() + getString(2131952224);
    }
}
