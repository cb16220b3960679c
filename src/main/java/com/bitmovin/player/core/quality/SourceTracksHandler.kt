/*
 * On each tracks change for a period, translates the player's track groups into video qualities,
 * audio tracks and subtitle tracks and dispatches them into the source store, keyed by sourceId
 * and the combined period id. Video runs first, then audio, then subtitles. Each step reads only
 * the passed tracks, except audio, which also reads the store's current audio tracks for the
 * period. If no selected video group is found, a warning is emitted and only the video update is
 * skipped.
 */
package com.bitmovin.player.core.quality

import com.bitmovin.media3.common.C
import com.bitmovin.media3.common.Tracks
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.audio.ParameterMapper
import com.bitmovin.player.core.events.EventSource
import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.playback.SourceAction
import com.bitmovin.player.core.quality2.TrackGroupFilter
import com.bitmovin.player.core.source.CombinedPeriodId
import com.bitmovin.player.core.subtitle2.SubtitleListFactory

internal class SourceTracksHandler(
    private val sourceId: String,
    private val sourceStore: MediaState,
    private val videoQualityTranslator: TrackGroupFilter,
    private val subtitleTrackTranslator: SubtitleListFactory,
    private val audioTrackTranslator: ParameterMapper,
    private val eventEmitter: EventSource,

) : MediaTrackTranslator {

    override fun onTracksChanged(
        combinedPeriodId: CombinedPeriodId,
        tracks: Tracks,
    ) {
        // The three steps are independent calls, so the early return in emitVideoTracks does not
        // stop the audio and subtitle updates.
        emitVideoTracks(combinedPeriodId, tracks)
        emitAudioTracks(combinedPeriodId, tracks)
        emitSubtitleTracks(combinedPeriodId, tracks)
    }

    private fun emitAudioTracks(
        combinedPeriodId: CombinedPeriodId,
        tracks: Tracks,
    ) {
        // Audio tracks already stored for this period; null when none are stored yet, which makes
        // the default id below null.
        val availableAudioTracks = sourceStore.source.availableAudioTracks.value[combinedPeriodId]
        // The default id comes from the first stored track flagged as default and is handed to
        // buildMap together with the new track groups.
        val defaultAudioTrackId = availableAudioTracks?.keys?.find { it.isDefault }?.id

        val mappedTrackList = audioTrackTranslator.buildMap(tracks.groups, defaultAudioTrackId)

        sourceStore.dispatch(SourceAction.UpdateAvailableAudio(sourceId, combinedPeriodId, mappedTrackList))
    }

    /**
     * Translates the track groups into subtitle tracks and updates the store with the
     * side-loaded subtitle tracks of the source and the manifest subtitle tracks of the period.
     *
     * @param combinedPeriodId The period the manifest subtitle tracks belong to.
     *
     * @param tracks The current tracks of the player.
     */
    private fun emitSubtitleTracks(
        combinedPeriodId: CombinedPeriodId,
        tracks: Tracks,
    ) {
        // A single translation yields both the side-loaded and the manifest subtitle lists.
        val mapResult = subtitleTrackTranslator.create(tracks.groups)

        // Side-loaded tracks are set per source without a period id, while manifest tracks are
        // updated per combinedPeriodId.
        sourceStore.dispatch(
            SourceAction.SetSideLoadedSubtitleTracks(
                sourceId,
                mapResult.sideLoadedSubtitleTracks,
            ),
        )
        sourceStore.dispatch(
            SourceAction.UpdateManifestSubtitleTracks(
                sourceId,
                combinedPeriodId,
                mapResult.manifestSubtitleTracks,
            ),
        )
    }

    private fun emitVideoTracks(
        combinedPeriodId: CombinedPeriodId,
        tracks: Tracks,
    ) {
        // Only groups whose media type is video are considered; audio and text groups are handled
        // by the other two steps.
        val videoTrackGroups = tracks.groups.filter { it.mediaTrackGroup.type == C.TRACK_TYPE_VIDEO }

        // If several video groups are selected, only the first in tracks.groups order is used.
        val singleVideoTrackGroup = videoTrackGroups.firstOrNull { it.isSelected }

        // When no video group is selected, the stored video qualities for this period stay
        // unchanged and a general warning is emitted instead.
        if (singleVideoTrackGroup == null) {
            eventEmitter.emit(
                SourceEvent.Warning(
                    SourceWarningCode.General,
                    "No single selected video track group found.",
                ),
            )
            return
        }

        // Each track index of the selected group is paired with its support level from the player,
        // wrapped in FormatSupport, for the filter to use.
        val mappedTracks = videoQualityTranslator
            .filterTrackGroups(singleVideoTrackGroup.mediaTrackGroup) { trackIndex ->
                FormatSupport(singleVideoTrackGroup.getTrackSupport(trackIndex))
            }
        sourceStore.dispatch(
            SourceAction.UpdateAvailableVideoQualities(
                sourceId,
                combinedPeriodId,
                mappedTracks,
            ),
        )
    }
}
