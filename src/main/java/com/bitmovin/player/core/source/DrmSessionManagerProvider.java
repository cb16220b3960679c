/*
 * Declares a per-media-item get that overrides its parent's method, plus a getDrmSessionManager
 * accessor that needs no item.
 */
package com.bitmovin.player.core.source;

import com.bitmovin.media3.common.Q;

public interface DrmSessionManagerProvider extends com.bitmovin.media3.exoplayer.drm.y_2 {
    @Override
    com.bitmovin.media3.exoplayer.drm.x_2 get(Q mediaItem);

    com.bitmovin.media3.exoplayer.drm.x_2 getDrmSessionManager();
}
