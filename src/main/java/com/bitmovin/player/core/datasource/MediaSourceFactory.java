/*
 * Creates one media source from the supplied drmProvider argument.
 */
package com.bitmovin.player.core.datasource;

import com.bitmovin.media3.exoplayer.drm.y_2;
import com.bitmovin.media3.exoplayer.source.J_2;

public interface MediaSourceFactory {
    J_2 createMediaSource2(y_2 drmProvider);
}
