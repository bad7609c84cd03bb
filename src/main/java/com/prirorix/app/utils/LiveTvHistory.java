/*
 * Holds the live TV channel list parsed from cached app source data and can put the most recently
 * watched channel at its head. The list is read once when the singleton is built and can be
 * replaced by restoreFromJson; text starting with '[' is parsed as JSON, anything else first goes
 * through CryptoUtils.decrypt.
 */
package com.prirorix.app.utils;

import android.text.TextUtils;

import com.prirorix.app.bean.livetv.LiveTvBean;
import com.prirorix.app.cache.OCacheFactory;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

/**
 * 描述：直播频道列表，首项可替换为最近观看的频道
 */

public class LiveTvHistory {
    private ArrayList<LiveTvBean> items;

    private volatile static LiveTvHistory instance;

    private LiveTvHistory() {
        items = loadFromCache();
    }

    public static LiveTvHistory getInstance() {
        if (instance == null) {
            synchronized (LiveTvHistory.class) {
                if (instance == null) {
                    instance = new LiveTvHistory();
                }
            }
        }
        return instance;
    }

    private ArrayList<LiveTvBean> loadFromCache(){
        // The channel data is the second element of the cached string array.
        String data = OCacheFactory.AppSourceData.isNull() ? "" : ((String[]) OCacheFactory.AppSourceData.get())[1];
        ArrayList<LiveTvBean> list = new ArrayList<>();
        try {
            list = new Gson().fromJson(data.startsWith("[") ? data : CryptoUtils.decrypt(data, "QNMDPJ"), new TypeToken<List<LiveTvBean>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse or decrypt failure is logged and leaves the empty list.
        return list;
    }

    public ArrayList<LiveTvBean> getItemsWithRecent() {
        if (items == null) {
            return loadFromCache();
        }
        LiveTvBean recentLiveTv = OCacheFactory.RecentLiveTv.get();
        // Mutates the shared list: if the first title equals the marker string the recent channel
        // replaces it, otherwise it is inserted at index 0.
        if (recentLiveTv != null && items != null && items.size() > 0) {
            if (TextUtils.equals("最近观看", items.get(0).getTitle())) {
                items.set(0, recentLiveTv);
            } else {
                items.add(0, recentLiveTv);
            }
        }
        return items;
    }

    public void restoreFromJson(String data) {
        try {
            items = new Gson().fromJson(data.startsWith("[") ? data : CryptoUtils.decrypt(data, "QNMDPJ"), new TypeToken<List<LiveTvBean>>() {
            }.getType());
        } catch (Exception e) {
            // On failure items keeps its previous value.
            e.printStackTrace();
        }
    }

}
