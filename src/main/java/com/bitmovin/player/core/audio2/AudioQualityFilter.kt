/*
 * Builds the audio qualities of one track group for one source. Formats the TrackFilter rejects
 * are dropped, and a warning is emitted for each one. The source config is read once and is used
 * to resolve each kept quality's label.
 */
package com.bitmovin.player.core.audio2

import com.bitmovin.media3.common.TrackGroup
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.deficiency.SourceWarningSender
import com.bitmovin.player.core.quality.AudioTrackMapper
import com.bitmovin.player.core.quality.TrackFilter
import com.bitmovin.player.core.source.toList
import com.bitmovin.player.core.source2.PlaylistSources

internal class AudioQualityFilter(
    sourceId: String,
    sourceProvider: PlaylistSources,
    private val mediaFormatFilter: TrackFilter,
    private val deficiencyService: SourceWarningSender,
) : QualityFilter<AudioQuality> {

    /**
     * This lookup runs at construction, so the source with sourceId must already be registered
     * with the provider.
     */
    private val config: SourceConfig = sourceProvider.getSourceById(sourceId).config

    override fun filterQualities(
        trackGroup: TrackGroup,
        getFormatSupport: (Int) -> AudioTrackMapper,
    ): List<AudioQuality> = trackGroup.toList().mapIndexedNotNull { index, format ->
        if (mediaFormatFilter.isFiltered(trackGroup, index, getFormatSupport(index).support)) {
            emitFilteredWarning(deficiencyService, format)
            null
        } else {
            toAudioQuality(format, config)
        }
    }
}
