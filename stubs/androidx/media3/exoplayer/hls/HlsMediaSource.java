// Stand-in for media3's HLS module (androidx.media3:media3-exoplayer-hls), which no registry serves at any version: only the members this app calls.
package androidx.media3.exoplayer.hls;

import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.upstream.Allocator;

import java.io.IOException;

/**
 * An HLS MediaSource that can be built but not played: this build has no HLS playlist and segment
 * loader, so preparing it reports an IOException to the player (a player error) instead of
 * playing an m3u8 as something it is not.
 */
@UnstableApi
public final class HlsMediaSource extends BaseMediaSource {

    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;
        private boolean allowChunklessPreparation = true;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public Factory setAllowChunklessPreparation(boolean allowChunklessPreparation) {
            this.allowChunklessPreparation = allowChunklessPreparation;
            return this;
        }

        public HlsMediaSource createMediaSource(MediaItem mediaItem) {
            return new HlsMediaSource(mediaItem, dataSourceFactory, allowChunklessPreparation);
        }
    }

    private final MediaItem mediaItem;
    private final DataSource.Factory dataSourceFactory;
    private final boolean allowChunklessPreparation;
    @Nullable
    private IOException sourceError;

    private HlsMediaSource(MediaItem mediaItem, DataSource.Factory dataSourceFactory, boolean allowChunklessPreparation) {
        this.mediaItem = mediaItem;
        this.dataSourceFactory = dataSourceFactory;
        // This flag is kept but never read, and so is dataSourceFactory. Unlike media3, neither
        // changes anything, because no playlist is ever loaded.
        this.allowChunklessPreparation = allowChunklessPreparation;
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    @Override
    protected void prepareSourceInternal(@Nullable TransferListener mediaTransferListener) {
        String uri = mediaItem.localConfiguration != null ? mediaItem.localConfiguration.uri.toString() : mediaItem.mediaId;
        sourceError = new IOException("HLS playback is not available in this build: " + uri);
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        if (sourceError != null) {
            throw sourceError;
        }
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        // Media3 returns an HlsMediaPeriod here. This stub never reports a timeline, so a player
        // is given no period to ask for.
        throw new IllegalStateException("HlsMediaSource has no timeline in this build");
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
    }

    @Override
    protected void releaseSourceInternal() {
        sourceError = null;
    }
}
