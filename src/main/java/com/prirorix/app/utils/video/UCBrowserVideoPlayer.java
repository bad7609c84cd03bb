/*
 * Player variant that opens the episode's final video URL through UcBrowserLauncher, using the
 * inherited activity.
 */
package com.prirorix.app.utils.video;

import android.text.TextUtils;

import com.prirorix.app.bean.PlayPagePartsBean;

/**
 * UC浏览器 视频播放器
 */
public class UCBrowserVideoPlayer extends AbstractX5LikeVideoPlayer {

    public static UCBrowserVideoPlayer create(){
        return new UCBrowserVideoPlayer();
    }

    @Override
    protected void playVideo(PlayPagePartsBean bean) {
        // Nothing happens for a null bean or an empty URL.
        if(bean != null && !TextUtils.isEmpty(bean.getFinalPlayVideoUrl())) {
            UcBrowserLauncher.openInUcBrowser(activity, bean.getFinalPlayVideoUrl());
        }
    }

    @Override
    protected String buildTitle(PlayPagePartsBean bean) {
        // Same title pattern as the other variant: base title, dash, episode, then this variant's
        // resource string.
        return bean != null ? (title + "-" + bean.getEpisode() + getString(2131952235)) : title;
    }
}
