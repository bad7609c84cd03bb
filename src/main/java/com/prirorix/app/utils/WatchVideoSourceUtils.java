/*
 * Keeps the app's video sources in a lazily created singleton and answers lookups by source name.
 * Source data is one string split on the ￥ character: the first part is parsed as the normal
 * source list, the second as the ZY source list, each read as JSON when it starts with "[" and
 * decrypted first otherwise. The constructor loads this string from OCacheFactory.AppSourceData
 * and parseSources replaces the set from a new one. Each name lookup walks the set and answers
 * from the first source whose name matches, with a default when none does.
 */
package com.prirorix.app.utils;

import android.text.TextUtils;

import androidx.collection.ArraySet;

import com.prirorix.app.cache.OCacheFactory;
import com.prirorix.app.utils.source.commonjsoup.IVideoSourceJsonBasicParams;
import com.prirorix.app.utils.source.commonjsoup.NormalVideoSourceJsonBean;
import com.prirorix.app.utils.source.commonjsoup.ZYVideoSourceJsonBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.google.gson.Gson;

public class WatchVideoSourceUtils {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile WatchVideoSourceUtils instance;
    /**
     * Holds both bean kinds; ArraySet keeps one entry for beans that are equal under their equals.
     */
    private Set<IVideoSourceJsonBasicParams> sources;

    private WatchVideoSourceUtils() {
        sources = loadSources();
        onSourcesChanged(sources);
    }

    private Set<IVideoSourceJsonBasicParams> loadSources() {
        // Only the first cached element is used; a missing cache gives an empty string, which
        // yields an empty set.
        String sourceDataEncrypt = OCacheFactory.AppSourceData.isNull() ? "" : OCacheFactory.AppSourceData.get()[0];
        Set<IVideoSourceJsonBasicParams> sources = new ArraySet<>();
        try {
            // Format: "<normal sources>￥<zy sources>", each part either plain JSON or encrypted
            if (!TextUtils.isEmpty(sourceDataEncrypt) && sourceDataEncrypt.contains("￥")) {
                // Extra separators are ignored beyond the second part, e.g. "[a]￥[b]￥[c]" never
                // reads "[c]"; input ending in ￥ gives one part, so split[1] throws and the catch
                // keeps the normal sources already added.
                String[] split = sourceDataEncrypt.split("￥");
                sources.addAll(new Gson().fromJson(split[0].startsWith("[") ? split[0] : CryptoUtils.decrypt(split[0], "YOUR_SOURCE_KEY"), new TypeToken<List<NormalVideoSourceJsonBean>>() {
                }.getType()));
                sources.addAll(new Gson().fromJson(split[1].startsWith("[") ? split[1] : CryptoUtils.decrypt(split[1], "YOUR_SOURCE_KEY"), new TypeToken<List<ZYVideoSourceJsonBean>>() {
                }.getType()));
            }
        } catch (Exception e) {
            // On any parse or decrypt failure the partly filled set is still returned, never null,
            // so the constructor always leaves a set in place.
            LogUtils.logError("WatchVideoSourceUtils", "源转换出错", e);
        }
        return sources;
    }

    private void onSourcesChanged(Set<IVideoSourceJsonBasicParams> sources) {

    }

    public static WatchVideoSourceUtils getInstance() {
        if (instance == null) {
            synchronized (WatchVideoSourceUtils.class) {
                if (instance == null) {
                    instance = new WatchVideoSourceUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Empty input or input without the separator leaves the current sources unchanged. Otherwise
     * both parts are parsed before the set is replaced, so a failure leaves it unchanged and
     * onSourcesChanged is skipped.
     */
    public void parseSources(String sourceData) {
        if (!TextUtils.isEmpty(sourceData) && sourceData.contains("￥")) {
            try {
                String[] split = sourceData.split("￥");
                Set<IVideoSourceJsonBasicParams> parsed = new ArraySet<>();
                parsed.addAll(new Gson().fromJson(split[0].startsWith("[") ? split[0] : CryptoUtils.decrypt(split[0], "YOUR_SOURCE_KEY"), new TypeToken<List<NormalVideoSourceJsonBean>>() {
                }.getType()));
                parsed.addAll(new Gson().fromJson(split[1].startsWith("[") ? split[1] : CryptoUtils.decrypt(split[1], "YOUR_SOURCE_KEY"), new TypeToken<List<ZYVideoSourceJsonBean>>() {
                }.getType()));
                // The same set object is refilled in place, so references taken earlier see the
                // new sources.
                if (sources == null) {
                    sources = new ArraySet<>();
                } else {
                    sources.clear();
                }
                sources.addAll(parsed);
                onSourcesChanged(sources);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isZySource(String watchSource) {
        for (IVideoSourceJsonBasicParams source : sources) {
            // Names are compared with equals, so a null watchSource matches nothing, while a
            // source whose name is null throws here.
            if (source.getName().equals(watchSource)) {
                // The first name match decides; a normal source with that name returns false, the
                // same answer as no match.
                return source instanceof ZYVideoSourceJsonBean;
            }
        }
        return false;
    }

    public boolean isHighQuality(String watchSource) {
        for (IVideoSourceJsonBasicParams source : sources) {
            if (source.getName().equals(watchSource)) {
                return source.isHighQuality();
            }
        }
        return false;
    }

    public boolean isPcUa(String watchSource) {
        for (IVideoSourceJsonBasicParams source : sources) {
            if (source.getName().equals(watchSource)) {
                return source.isPcUA();
            }
        }
        return false;
    }

    /**
     * Returns null rather than an empty list when no source has the name.
     */
    public List<String> getFlags(String watchSource) {
        for (IVideoSourceJsonBasicParams source : sources) {
            if (source.getName().equals(watchSource)) {
                return source.getFlagFromPriority();
            }
        }
        return null;
    }

    /**
     * With isZy false, or an empty set, every source is returned; with isZy true only the ZY
     * beans. Each call builds a new list, so callers can change it without touching the set, and
     * its order follows ArraySet iteration.
     */
    public List<IVideoSourceJsonBasicParams> getSources(boolean isZy) {
        if (sources == null) {
            // Reloads from the cache without storing the result in the field.
            return new ArrayList<>(loadSources());
        } else {
            if (isZy && sources != null && sources.size() > 0) {
                List<IVideoSourceJsonBasicParams> zySources = new ArrayList<>();
                for (IVideoSourceJsonBasicParams source : sources) {
                    if (source instanceof ZYVideoSourceJsonBean) {
                        zySources.add(source);
                    }
                }
                return zySources;
            } else {
                return new ArrayList<>(sources);
            }
        }
    }

    public boolean needSniff(String watchSource) {
        for (IVideoSourceJsonBasicParams source : sources) {
            if (source.getName().equals(watchSource)) {
                return source.needSniff();
            }
        }
        return false;
    }

    /**
     * Unlike the other lookups, an empty or null name is rejected before the loop; the stored bean
     * itself is returned, so changes to it affect the set.
     */
    public IVideoSourceJsonBasicParams findSource(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        for (IVideoSourceJsonBasicParams s : sources) {
            if (s.getName().equals(source)) {
                return s;
            }
        }
        return null;
    }
}
