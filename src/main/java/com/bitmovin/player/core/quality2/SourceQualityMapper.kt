/*
 * Turns a track group's formats into video qualities for one source, dropping each format the
 * track filter rejects and reporting it to the warning sender instead. The source's config is read
 * once, at construction, and used for every conversion.
 */
package com.bitmovin.player.core.quality2

import com.bitmovin.media3.common.TrackGroup
import com.bitmovin.player.core.deficiency.SourceWarningSender
import com.bitmovin.player.core.quality.AudioTrackMapper
import com.bitmovin.player.core.quality.TrackFilter
import com.bitmovin.player.core.source.toList
import com.bitmovin.player.core.source2.SourceProvider

internal class SourceQualityMapper(
    sourceId: String,
    sourceProvider: SourceProvider,
    private val mediaFormatFilter: TrackFilter,
    private val deficiencyService: SourceWarningSender,
) : TrackGroupFilter {
    private val sourceConfig = sourceProvider.getSourceById(sourceId).config

    override fun filterTrackGroups(
        trackGroup: TrackGroup,
        getFormatSupport: (trackIndex: Int) -> AudioTrackMapper,
    ) = trackGroup.toList()
        .mapIndexedNotNull { i, format ->
            val supportedFormats = getFormatSupport(i).getSupportedFormats()

            if (mediaFormatFilter.isFiltered(trackGroup, i, supportedFormats)) {
                deficiencyService.reportFilteredQuality(format)
                null
            } else {
                format.toVideoQuality(sourceConfig)
            }
        }
}
