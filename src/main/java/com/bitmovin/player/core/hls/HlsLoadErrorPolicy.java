/*
 * Extends v_2 and changes how it answers chunk load errors. When ThrowableUtils.hasNoSpaceCause
 * reports true for the IOException, the answer is J_2.RETRY_RESET_ERROR_COUNT. Any other error
 * gets the inherited answer. The H_2 overload casts and forwards to the chunk-loadable overload,
 * so both entry points share that check. The constructor passes its thirteen arguments unchanged
 * to the superclass.
 */
package com.bitmovin.player.core.hls;

import com.bitmovin.media3.exoplayer.drm.x_2;
import com.bitmovin.media3.exoplayer.hls.t_2;
import com.bitmovin.media3.exoplayer.hls.v_2;
import com.bitmovin.media3.exoplayer.source.P;
import com.bitmovin.media3.exoplayer.upstream.D_2;
import com.bitmovin.media3.exoplayer.upstream.F_2;
import com.bitmovin.media3.exoplayer.upstream.H_2;
import com.bitmovin.media3.exoplayer.upstream.J_2;
import com.bitmovin.player.core.deficiency.ThrowableUtils;

import java.io.IOException;
import java.util.Map;

public class HlsLoadErrorPolicy extends v_2 {
    @Override
    public F_2 onLoadError(H_2 loadable, long elapsedRealtimeMs, long loadDurationMs, IOException exception, int errorCount) {
        // The cast throws ClassCastException if the loadable is not an f_2, so this overload only
        // works for chunk loadables.
        return onLoadError((com.bitmovin.media3.exoplayer.source.chunk.f_2) loadable, elapsedRealtimeMs, loadDurationMs, exception, errorCount);
    }

    @Override
    public F_2 onLoadError(com.bitmovin.media3.exoplayer.source.chunk.f_2 loadable, long elapsedRealtimeMs, long loadDurationMs, IOException exception, int errorCount) {
        // This check runs before the superclass sees the error, so such failures get the
        // reset-count answer whatever errorCount is.
        if (ThrowableUtils.hasNoSpaceCause(exception)) {
            return J_2.RETRY_RESET_ERROR_COUNT;
        }
        // Every other IOException keeps the inherited retry or fail decision, with errorCount
        // passed through unchanged.
        return super.onLoadError(loadable, elapsedRealtimeMs, loadDurationMs, exception, errorCount);
    }

    public HlsLoadErrorPolicy(String id, int type, t_2 callback, com.bitmovin.media3.exoplayer.hls.g_2 chunkSource, Map drmInitData,
            com.bitmovin.media3.exoplayer.upstream.c_2 allocator, long positionUs, com.bitmovin.media3.common.v_2 format, x_2 drmSessionManager,
            com.bitmovin.media3.exoplayer.drm.t_2 drmEventDispatcher, D_2 loadErrorPolicy, P eventDispatcher, int metadataType) {
        super(id, type, callback, chunkSource, drmInitData, allocator, positionUs, format, drmSessionManager, drmEventDispatcher, loadErrorPolicy, eventDispatcher, metadataType);
    }
}
