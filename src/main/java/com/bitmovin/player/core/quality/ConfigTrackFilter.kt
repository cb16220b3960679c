/*
 * Answers whether a track is supported by passing the track group, track index and support level,
 * plus the held configService, to isAllowedForConfig.
 */
package com.bitmovin.player.core.quality

import com.bitmovin.media3.common.TrackGroup
import com.bitmovin.player.core.source2.CacheKey

internal class ConfigTrackFilter(
    private val configService: CacheKey,
) : TrackFilter {
    override fun isTrackSupported(trackGroup: TrackGroup, trackIndex: Int, trackSupport: Int): Boolean {
        return isAllowedForConfig(configService, trackGroup, trackIndex, trackSupport)
    }
}
