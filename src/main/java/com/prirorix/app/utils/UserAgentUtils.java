/*
 * Loads two lists of user-agent strings from JSON assets once, inside a lazily created singleton,
 * and picks one per call. A desktop request draws a random desktop agent; a phone request returns
 * the WebView default agent unless the stored random-agent preference is on, in which case it
 * draws from the phone list.
 */
package com.prirorix.app.utils;

import android.webkit.WebSettings;

import com.blankj.utilcode.util.Utils;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Random;

import com.google.gson.Gson;

import com.blankj.utilcode.util.SPUtils;

public class UserAgentUtils {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UserAgentUtils instance;

    private List<String> pcAgents;
    private List<String> phoneAgents;

    private UserAgentUtils() {
        pcAgents = loadAgents("ua_pc.json");
        phoneAgents = loadAgents("ua_phone.json");
    }

    public static UserAgentUtils getInstance() {
        if (instance == null) {
            synchronized (UserAgentUtils.class) {
                if (instance == null) {
                    instance = new UserAgentUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the whole asset line by line, joining lines with no separator, then parses the text as
     * a JSON array of strings. Any failure, such as a missing asset or bad JSON, returns null
     * instead of throwing.
     */
    private List<String> loadAgents(String fileName) {
        LogUtils.logDebug("UserAgentUtils", "start load ua time:" + System.currentTimeMillis());
        StringBuilder sb;
        List<String> list;
        try {
            InputStream inputStream = Utils.getApp().getResources().getAssets().open(fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            inputStreamReader.close();
            inputStream.close();
            String s = sb.toString();
            list = new Gson().fromJson(s, new TypeToken<List<String>>() {
            }.getType());
            LogUtils.logDebug("UserAgentUtils", "end load ua time:" + System.currentTimeMillis());
        } catch (Throwable e) {
            return null;
        }
        return list;
    }

    public String pickUserAgent(boolean pc) {
        String result;
        if (pc) {
            // nextInt(size) yields 0 to size minus 1, e.g. 0 to 2 for three agents; a null list
            // throws here and an empty list makes nextInt throw.
            result = pcAgents.get(new Random().nextInt(pcAgents.size()));
        } else {
            // Random phone agents are off by default, so without the preference the WebView's own
            // agent is used.
            if (!SPUtils.getInstance().getBoolean("sp_use_random_ua", false)) {
                result = WebSettings.getDefaultUserAgent(Utils.getApp());
            } else {
                result = phoneAgents.get(new Random().nextInt(phoneAgents.size()));
            }
        }
        LogUtils.logDebug("UserAgentUtils", result);
        return result;
    }
}
