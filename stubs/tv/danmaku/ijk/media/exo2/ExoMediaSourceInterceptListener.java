// Stand-in for GSYVideoPlayer's exo2 module (com.shuyu:gsyvideoplayer-exo2), which no registry serves: only the members this app calls.
package tv.danmaku.ijk.media.exo2;

import androidx.annotation.Nullable;
import androidx.media3.datasource.DataSink;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.source.MediaSource;

import java.io.File;
import java.util.Map;

/**
 * Lets the app build the MediaSource and data sources itself; a null answer means "use the
 * default".
 */
public interface ExoMediaSourceInterceptListener {

    MediaSource getMediaSource(String dataSource, boolean preview, boolean cacheEnable, boolean isLooping, File cacheDir);

    DataSource.Factory getHttpDataSourceFactory(String userAgent, @Nullable TransferListener listener,
                                                int connectTimeoutMillis, int readTimeoutMillis,
                                                Map<String, String> mapHeadData, boolean allowCrossProtocolRedirects);

    DataSink.Factory cacheWriteDataSinkFactory(String cachePath, String url);
}
