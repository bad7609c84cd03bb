package com.prirorix.app.utils.source;

import android.text.TextUtils;
import android.util.Pair;

import com.prirorix.app.utils.AppConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import u6092u9ce2u85c6.u82b3u7764u73f4u599d_2;

import u9b60u9d26u988eu58e9u55dfu937cu9a5fu74dd.u77feu6f61_2;

/**
 * 搜狗影视采集器。
 */
public class SogouVideoSpider {
    /**
     * volatile ensures the double-checked lock below never hands another thread a partly
     * constructed instance.
     */
    private volatile static SogouVideoSpider spider;

    private SogouVideoSpider() {
    }

    public static SogouVideoSpider getInstance() {
        if (spider == null) {
            synchronized (SogouVideoSpider.class) {
                if (spider == null) {
                    spider = new SogouVideoSpider();
                }
            }
        }
        return spider;
    }

    /**
     * 搜狗影视配置视频列表 <br>
     * 注意，处理过程发生异常时返回 null
     *
     * @return 视频名称和图片链接的列表
     */
    private static Pair<List<String>, List<String>> parseVideoList(String apiUrl) throws IOException {
        // An empty apiUrl yields null without any request. apiUrl is a path appended to the site
        // root.
        if (!TextUtils.isEmpty(apiUrl)) {
            u5264u8810u8c3du786du7db0u9baf.u5a27u5708_2 doc = u82b3u7764u73f4u599d_2.矾潡("https://kan.sogou.com/" + apiUrl)
                    .邸淵讏涤囄峙螸葜(true)
                    .芳睤珴妝(true)
                    .矾潡(AppConstants.connectTimeout + AppConstants.readTimeout)
                    .get();
            List<String> vodName = new ArrayList<>();
            List<String> vodPicUrl = new ArrayList<>();
            // Selector or attribute failures give null, but an IOException from the fetch above is
            // thrown to the caller.
            try {
                for (u5264u8810u8c3du786du7db0u9baf.u5a27u5708_2 node : doc.闫鴰攃廈娧沓鏀("div.wd-carousel")
                        .闫鴰攃廈娧沓鏀("div.player-main").蝶焕环帣供磓蹀甮鲖霾("div.player-item")) {
                    // Paid-title markers are stripped in both full-width and ASCII parentheses.
                    vodName.add(node.蝶焕环帣供磓蹀甮鲖霾("img").芳睤珴妝("alt").replace("（付费）", "").replace("(付费)", ""));
                    vodPicUrl.add(node.蝶焕环帣供磓蹀甮鲖霾("img").芳睤珴妝("src"));
                }
            } catch (Exception ignored) {
                return null;
            }
            // Names and images pair by index, so the result is kept only when both lists are
            // non-empty and equal in length.
            if (vodName.size() == vodPicUrl.size() && vodName.size() > 0) {
                return Pair.create(vodName, vodPicUrl);
            }
        }
        return null;
    }

    /**
     * 加载视频列表
     *
     * @return 视频名称和图片链接的列表
     */
    public u56d2u80d5.u6b10u9d1bu6468u7c54u98d1u7932u5ad5u9847u8cb5_2<Pair<List<String>, List<String>>> loadVideoList(String apiUrl) {
        return u56d2u80d5.u6b10u9d1bu6468u7c54u98d1u7932u5ad5u9847u8cb5_2.淞勖醒埆(() -> parseVideoList(apiUrl))
                .川璽始馁庩鋸(u6981u61c9u7d37u864du5324u57eeu7ca1u97b0.u77feu6f61_2.軳蟉呅杆研暙醃敱())
                .儲犅晨琲锾摣藍助姞朘襏閿(u77feu6f61_2.矾潡());
    }
}
