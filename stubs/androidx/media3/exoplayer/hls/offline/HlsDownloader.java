// Stand-in for media3's HLS module (androidx.media3:media3-exoplayer-hls), which no registry serves at any version: only the members this app calls
// (DefaultDownloaderFactory builds this downloader by reflection for every HLS download request).
package androidx.media3.exoplayer.hls.offline;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.UriUtil;
import androidx.media3.datasource.DataSourceUtil;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.CacheKeyFactory;
import androidx.media3.datasource.cache.CacheWriter;
import androidx.media3.exoplayer.offline.Downloader;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Downloads an HLS stream into the cache: the playlist (a multivariant playlist's every variant
 * playlist), then each segment with its key and init section, one after another. Progress is the
 * share of segments cached. remove() drops them all from the cache again.
 */
@UnstableApi
public final class HlsDownloader implements Downloader {

    private static final Pattern URI_ATTRIBUTE = Pattern.compile("URI=\"([^\"]+)\"");

    private final DataSpec playlistSpec;
    private final CacheDataSource.Factory cacheDataSourceFactory;
    private volatile boolean canceled;
    @Nullable
    private volatile CacheWriter currentWriter;

    /**
     * The executor is ignored, and segments are cached one at a time on the calling thread. Media3
     * instead can spread the requests over the executor's threads.
     */
    public HlsDownloader(MediaItem mediaItem, CacheDataSource.Factory cacheDataSourceFactory, Executor executor) {
        MediaItem.LocalConfiguration local = mediaItem.localConfiguration;
        // The item's stream keys are not read, so every variant is fetched. Media3 downloads only
        // the variants that the stream keys select.
        playlistSpec = new DataSpec.Builder().setUri(local.uri).setKey(local.customCacheKey).build();
        this.cacheDataSourceFactory = cacheDataSourceFactory;
    }

    @Override
    public void download(@Nullable ProgressListener progressListener) throws IOException, InterruptedException {
        CacheDataSource dataSource = cacheDataSourceFactory.createDataSourceForDownloading();
        List<DataSpec> playlists = new ArrayList<>();
        List<DataSpec> segments = new ArrayList<>();
        collect(dataSource, playlistSpec, playlists, segments);
        long[] bytesCached = {0};
        for (int i = 0; i < segments.size(); i++) {
            if (canceled || Thread.interrupted()) {
                throw new InterruptedException();
            }
            CacheWriter writer = new CacheWriter(dataSource, segments.get(i), null,
                    (requestLength, cached, newBytesCached) -> bytesCached[0] += newBytesCached);
            currentWriter = writer;
            writer.cache();
            if (progressListener != null) {
                progressListener.onProgress(C.LENGTH_UNSET, bytesCached[0], 100f * (i + 1) / segments.size());
            }
        }
    }

    @Override
    public void cancel() {
        canceled = true;
        CacheWriter writer = currentWriter;
        if (writer != null) {
            writer.cancel();
        }
    }

    @Override
    public void remove() {
        Cache cache = cacheDataSourceFactory.getCache();
        CacheKeyFactory keys = cacheDataSourceFactory.getCacheKeyFactory();
        List<DataSpec> playlists = new ArrayList<>();
        List<DataSpec> segments = new ArrayList<>();
        try {
            collect(cacheDataSourceFactory.createDataSourceForRemovingDownload(), playlistSpec, playlists, segments);
        } catch (IOException e) {
            // Only what was read can be removed; the playlist itself goes below.
        }
        playlists.add(playlistSpec);
        segments.addAll(playlists);
        for (DataSpec spec : segments) {
            cache.removeResource(keys.buildCacheKey(spec));
        }
    }

    /** Reads (and caches) the playlist, following variant playlists; its segments go to segments. */
    private static void collect(CacheDataSource dataSource, DataSpec playlist, List<DataSpec> playlists,
                                List<DataSpec> segments) throws IOException {
        playlists.add(playlist);
        String text;
        try {
            dataSource.open(playlist);
            text = new String(DataSourceUtil.readToEnd(dataSource), StandardCharsets.UTF_8);
        } finally {
            dataSource.close();
        }
        String base = playlist.uri.toString();
        boolean variantNext = false;
        for (String raw : text.split("\n")) {
            String line = raw.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("#")) {
                variantNext |= line.startsWith("#EXT-X-STREAM-INF");
                Matcher uri = URI_ATTRIBUTE.matcher(line);
                // Only #EXT-X-KEY and #EXT-X-MAP URIs are taken from tags. Media3 also fetches the
                // rendition playlists that #EXT-X-MEDIA tags name.
                if ((line.startsWith("#EXT-X-KEY") || line.startsWith("#EXT-X-MAP")) && uri.find()) {
                    segments.add(new DataSpec(UriUtil.resolveToUri(base, uri.group(1))));
                }
                continue;
            }
            Uri target = UriUtil.resolveToUri(base, line);
            if (variantNext) {
                collect(dataSource, new DataSpec(target), playlists, segments);
                variantNext = false;
            } else {
                segments.add(new DataSpec(target));
            }
        }
    }
}
