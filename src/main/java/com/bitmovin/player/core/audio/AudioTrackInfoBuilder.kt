/*
 * Turns the audio track groups of a media3 track list into player audio tracks, each paired with
 * its quality mappers. Each group gets a string id from the shared id storage, and its selection
 * state comes from the preferred id or, failing that, from the group itself. Its qualities pass
 * through the quality filter. Groups left with no qualities are reported as filtered-out warnings
 * and left out of the returned map.
 */
package com.bitmovin.player.core.audio

import com.bitmovin.media3.common.C
import com.bitmovin.media3.common.TrackGroup
import com.bitmovin.media3.common.Tracks
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.core.audio2.QualityFilter
import com.bitmovin.player.core.deficiency.SourceWarningSender
import com.bitmovin.player.core.quality.AudioTrackMapper
import com.bitmovin.player.core.source2.SourceProvider

internal class AudioTrackInfoBuilder(
    sourceId: String,
    sourceProvider: SourceProvider,
    private val audioQualityTranslator: QualityFilter,
    private val deficiencyService: SourceWarningSender,
    private val audioTrackIdStorage: FormatMapper<TrackGroup>,
) : ParameterMapper {

    /**
     * The config is looked up once, when the builder is constructed, so every map built later uses
     * that same source's config.
     */
    private val sourceConfig = sourceProvider.getSourceById(sourceId).config

    override fun buildMap(
        trackGroups: List<Tracks.Group>,
        preferredId: String?,
    ): Map<AudioTrack, List<AudioTrackMapper>> {
        // Groups that are not audio, or that hold no formats, are skipped without any warning.
        return trackGroups
            .filter { it.mediaTrackGroup.type == C.TRACK_TYPE_AUDIO && it.mediaTrackGroup.length > 0 }
            .map { trackGroup ->
                val bitmovinId = audioTrackIdStorage.toName(trackGroup.mediaTrackGroup)
                // A non-null preferredId overrides the group's own flag. With preferredId "2", the
                // group with id "0" is unselected even if media3 marks it selected.
                val isSelected = preferredId?.let { it == bitmovinId } ?: trackGroup.isSelected

                val playerQualities = audioQualityTranslator.filterQualities(
                    trackGroup.mediaTrackGroup,
                ) { index -> AudioTrackMapper(trackGroup.c[index]) }

                trackGroup.mediaTrackGroup.buildAudioTrack(
                    config = sourceConfig,
                    bitmovinId = bitmovinId,
                    isSelected = isSelected,
                    qualities = playerQualities,
                ) to playerQualities
            }
            .partition { (_, playerQualities) -> playerQualities.isEmpty() }
            .apply {
                // first holds the tracks whose qualities were all filtered out; they are only
                // reported, and second becomes the result.
                first.forEach { (audioTrack, _) ->
                    deficiencyService.sendFilteredAudioTrack(audioTrack)
                }
            }
            .second
            .toMap()
    }
}
