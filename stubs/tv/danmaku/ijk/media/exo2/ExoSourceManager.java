// Stand-in for GSYVideoPlayer's exo2 module (com.shuyu:gsyvideoplayer-exo2), which no registry serves: only the members this app calls.
package tv.danmaku.ijk.media.exo2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.source.MediaSource;

import java.io.File;

import java.util.Map;

/**
 * The static intercept listener, the MediaSource it gives and the HTTP data-source factory of the
 * exo2 player.
 */
@UnstableApi
public class ExoSourceManager {

    private static ExoMediaSourceInterceptListener sExoMediaSourceInterceptListener;

    public static void setExoMediaSourceInterceptListener(ExoMediaSourceInterceptListener exoMediaSourceInterceptListener) {
        sExoMediaSourceInterceptListener = exoMediaSourceInterceptListener;
    }

    public static void resetExoMediaSourceInterceptListener() {
        sExoMediaSourceInterceptListener = null;
    }

    /**
     * The MediaSource the intercept listener builds for the url (the app's own data sources and
     * cache), or null when no listener is set or it gives none.
     */
    public static MediaSource getInterceptedMediaSource(Context context, String url, boolean cacheEnable) {
        if (sExoMediaSourceInterceptListener == null) {
            return null;
        }
        // This stub always asks the listener with preview and looping false and a cache folder
        // named exo under the context's cache dir, whatever the player is set to.
        return sExoMediaSourceInterceptListener.getMediaSource(url, false, cacheEnable, false,
                new File(context.getCacheDir(), "exo"));
    }

    /**
     * A C.CONTENT_TYPE_* value from overrideExtension when it is given, else from the url.
     */
    public static int inferContentType(String fileName, String overrideExtension) {
        if (!TextUtils.isEmpty(overrideExtension)) {
            return Util.inferContentTypeForExtension(overrideExtension);
        }
        return Util.inferContentType(Uri.parse(fileName == null ? "" : fileName));
    }

    /**
     * The intercept listener's factory when it gives one, else a DefaultHttpDataSource factory
     * with the user agent and headers, following cross-protocol redirects.
     */
    public static DataSource.Factory getHttpDataSourceFactory(Context context, boolean preview, String userAgent, Map<String, String> mapHeadData) {
        if (sExoMediaSourceInterceptListener != null) {
            // Unlike GSYVideoPlayer, which hands the listener a bandwidth meter when not
            // previewing, this stub always passes a null TransferListener and the fixed default
            // timeouts, and uses neither context nor preview.
            DataSource.Factory factory = sExoMediaSourceInterceptListener.getHttpDataSourceFactory(userAgent, null,
                    DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS, DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS,
                    mapHeadData, true);
            if (factory != null) {
                return factory;
            }
        }
        DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true);
        if (!TextUtils.isEmpty(userAgent)) {
            factory.setUserAgent(userAgent);
        }
        if (mapHeadData != null && !mapHeadData.isEmpty()) {
            factory.setDefaultRequestProperties(mapHeadData);
        }
        return factory;
    }
}
