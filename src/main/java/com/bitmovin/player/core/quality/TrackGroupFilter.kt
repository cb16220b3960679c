/*
 * Decides whether a track of a track group may be offered, using the player config's audio or
 * video media filter. isAllowedForConfig takes a support value the caller already has.
 * isTrackGroupAllowed first computes that value from the mapped track info through
 * TrackSupportResolver. Both share one rule.
 */
package com.bitmovin.player.core.quality

import com.bitmovin.media3.common.C
import com.bitmovin.media3.common.TrackGroup
import com.bitmovin.media3.exoplayer.trackselection.MappingTrackSelector.MappedTrackInfo
import com.bitmovin.player.api.media.MediaFilter
import com.bitmovin.player.core.source2.CacheKey
import com.bitmovin.player.core.tracks.includes
import com.bitmovin.player.core.tracks.isDialogTranscribed

internal object TrackGroupFilter {

    private fun isFormatAllowed(
        configService: CacheKey,
        trackGroup: TrackGroup,
        trackIndex: Int,
        trackSupport: Int
    ): Boolean {
        val format = trackGroup.getFormat(trackIndex)
        // Formats flagged as dialog-transcribed pass before any filter is consulted.
        if (format.isDialogTranscribed()) return true

        // Types other than audio and video get MediaFilter.None.
        val mediaFilter = when (trackGroup.type) {
            C.TRACK_TYPE_AUDIO -> configService.playerConfig.playbackConfig.audioFilter
            C.TRACK_TYPE_VIDEO -> configService.playerConfig.playbackConfig.videoFilter
            else -> MediaFilter.None
        }
        // The track is allowed when the filter does not include its support value.
        return !mediaFilter.includes(trackSupport)
    }

    fun isAllowedForConfig(
        configService: CacheKey,
        trackGroup: TrackGroup,
        trackIndex: Int,
        trackSupport: Int
    ) = isFormatAllowed(configService, trackGroup, trackIndex, trackSupport)

    fun isTrackGroupAllowed(
        configService: CacheKey,
        mappedTrackInfo: MappedTrackInfo,
        trackGroup: TrackGroup,
        trackIndex: Int
    ): Boolean {
        val trackSupport = TrackSupportResolver.getTrackSupportType(mappedTrackInfo, trackGroup, trackIndex)
        return isFormatAllowed(configService, trackGroup, trackIndex, trackSupport)
    }
}
