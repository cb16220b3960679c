/*
 * Finds how the renderers support one track of a group and maps that value through
 * AudioTrackMapper.
 */
package com.bitmovin.player.core.quality

import com.bitmovin.media3.common.C
import com.bitmovin.media3.common.TrackGroup
import com.bitmovin.media3.exoplayer.trackselection.MappingTrackSelector.MappedTrackInfo

internal object TrackSupportResolver {
    fun getTrackSupportType(mappedTrackInfo: MappedTrackInfo, trackGroup: TrackGroup, trackIndex: Int): Int {
        // Only renderers of the group's track type are checked. The first one whose groups contain
        // this group decides, using the group's index within that renderer.
        for (i in 0 until mappedTrackInfo.rendererCount) {
            if (mappedTrackInfo.getRendererType(i) != trackGroup.type) continue

            val trackGroupArray = mappedTrackInfo.getTrackGroups(i)
            val trackIndexInRenderer = trackGroupArray.indexOf(trackGroup)
            if (trackIndexInRenderer != -1) {
                return AudioTrackMapper.toTrackSupport(mappedTrackInfo.getTrackSupport(i, trackIndexInRenderer, trackIndex))
            }
        }
        // If no renderer of that type contains the group, the unsupported-type constant is mapped
        // instead.
        return AudioTrackMapper.toTrackSupport(C.FORMAT_UNSUPPORTED_TYPE)
    }
}
