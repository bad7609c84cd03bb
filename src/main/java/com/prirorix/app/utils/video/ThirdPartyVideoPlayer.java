/*
 * Player variant that plays an episode by passing its final video URL to BrowserLauncher.
 */
package com.prirorix.app.utils.video;

import android.text.TextUtils;

import com.prirorix.app.bean.PlayPagePartsBean;
import com.prirorix.app.utils.BrowserLauncher;

/**
 * 三方视频播放器
 */
public class ThirdPartyVideoPlayer extends AbstractX5LikeVideoPlayer {

    public static ThirdPartyVideoPlayer create(){
        return new ThirdPartyVideoPlayer();
    }

    @Override
    protected void playVideo(PlayPagePartsBean bean) {
        //打开第三方播放器
        if(bean != null && !TextUtils.isEmpty(bean.getFinalPlayVideoUrl())) {
            BrowserLauncher.openUrl(bean.getFinalPlayVideoUrl(), null);
        }
    }

    @Override
    protected String buildTitle(PlayPagePartsBean bean) {
        // For example, title "Show" with episode 3 gives "Show-3" plus the resource text. A null
        // bean keeps the bare title.
        return bean != null ? (title + "-" + bean.getEpisode() + getString(2131952232)) : title;
    }
}
