/*
 * Extends d_2 to install its own playlist bundles and to change load-error handling at two levels.
 * Both this class and each HlsPlaylistBundle answer J_2.RETRY_RESET_ERROR_COUNT when
 * ThrowableUtils.hasNoSpaceCause reports true, and use the inherited answer otherwise.
 * createBundles builds one HlsPlaylistBundle per URL with the separately held bundleFactory, not
 * the extractorFactory passed to the superclass.
 */
package com.bitmovin.player.core.playlist;

import android.net.Uri;

import com.bitmovin.media3.exoplayer.hls.j_2;
import com.bitmovin.media3.exoplayer.hls.playlist.d_2;
import com.bitmovin.media3.exoplayer.hls.playlist.k_2;
import com.bitmovin.media3.exoplayer.upstream.D_2;
import com.bitmovin.media3.exoplayer.upstream.F_2;
import com.bitmovin.media3.exoplayer.upstream.H_2;
import com.bitmovin.media3.exoplayer.upstream.J_2;
import com.bitmovin.media3.exoplayer.upstream.N_2;
import com.bitmovin.player.core.deficiency.ThrowableUtils;

import java.io.IOException;
import java.util.List;

public class HlsPlaylistBundler extends d_2 {

    /**
     * Held here because the superclass constructor does not take it; createBundles gives it to
     * every bundle.
     */
    private final j_2 bundleFactory;

    @Override
    public F_2 onLoadError(H_2 loadable, long elapsedRealtimeMs, long loadDurationMs, IOException exception, int errorCount) {
        // The cast throws ClassCastException for any loadable that is not an N_2.
        return onLoadError((N_2) loadable, elapsedRealtimeMs, loadDurationMs, exception, errorCount);
    }

    @Override
    public F_2 onLoadError(N_2 loadable, long elapsedRealtimeMs, long loadDurationMs, IOException exception, int errorCount) {
        // Checked before the superclass, so these failures get the reset-count answer whatever
        // errorCount is.
        if (ThrowableUtils.hasNoSpaceCause(exception)) {
            return J_2.RETRY_RESET_ERROR_COUNT;
        }
        return super.onLoadError(loadable, elapsedRealtimeMs, loadDurationMs, exception, errorCount);
    }

    public HlsPlaylistBundler(j_2 extractorFactory, j_2 bundleFactory, D_2 loadErrorPolicy, k_2 playlistParserFactory, com.bitmovin.media3.exoplayer.upstream.k_2 streamTracker) {
        super(extractorFactory, loadErrorPolicy, playlistParserFactory, streamTracker);
        this.bundleFactory = bundleFactory;
    }

    @Override
    public void createBundles(List urls) {
        // Size is read once, so the list must not change while bundles are being created.
        int size = urls.size();
        for (int i = 0; i < size; i++) {
            Uri uri = (Uri) urls.get(i);
            HlsPlaylistBundle hlsPlaylistBundle = new HlsPlaylistBundle(uri, bundleFactory);
            // Each URL gets its own new bundle, stored in the inherited playlistBundles under its
            // Uri.
            playlistBundles.put(uri, hlsPlaylistBundle);
        }
    }

    /**
     * Inner class so that each bundle is tied to its enclosing bundler. It applies the same
     * no-space rule to its own playlist loads.
     */
    public class HlsPlaylistBundle extends d_2.a_2 {

        @Override
        public F_2 onLoadError(H_2 loadable, long elapsedRealtimeMs, long loadDurationMs, IOException exception, int errorCount) {
            return onLoadError((N_2) loadable, elapsedRealtimeMs, loadDurationMs, exception, errorCount);
        }

        @Override
        public F_2 onLoadError(N_2 loadable, long elapsedRealtimeMs, long loadDurationMs, IOException exception, int errorCount) {
            // Mirrors the outer check, so per-playlist loads and the outer handler treat this
            // error the same way.
            if (ThrowableUtils.hasNoSpaceCause(exception)) {
                return J_2.RETRY_RESET_ERROR_COUNT;
            }
            return super.onLoadError(loadable, elapsedRealtimeMs, loadDurationMs, exception, errorCount);
        }

        public HlsPlaylistBundle(Uri playlistUrl, j_2 bundleFactory) {
            super(playlistUrl, bundleFactory);
        }
    }
}
