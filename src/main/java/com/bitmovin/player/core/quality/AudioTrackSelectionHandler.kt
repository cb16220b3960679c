/*
 * Turns a track selection for a period into the selected audio track and quality in the media
 * state store. It takes the first non-null audio selection and finds the track whose id equals the
 * name FormatMapper gives its track group. It then finds the quality whose id equals the selected
 * format's id and dispatches both.
 */
package com.bitmovin.player.core.quality

import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection
import com.bitmovin.player.core.audio.FormatMapper
import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.playback.SourceAction
import com.bitmovin.player.core.source.CombinedPeriodId

internal class AudioTrackSelectionHandler(
    private val sourceId: String,
    private val store: MediaState,
    private val audioTrackIdStorage: FormatMapper
) : TrackSelectionListener {
    override fun onTracksSelected(exoTrackSelections: Array<ExoTrackSelection?>, periodId: CombinedPeriodId) {
        val currentSelection = exoTrackSelections.firstOrNull { it != null && AudioTrackUtil.isAudioSelected(it) } ?: return
        // If there is no entry for this period, nothing is dispatched.
        val qualitiesMap = store.source.availableAudioQualities.value[periodId] ?: return
        val audioTrackName = audioTrackIdStorage.toName(currentSelection.trackGroup)
        val audioTrack = qualitiesMap.keys.find { it.id == audioTrackName }
        val audioQuality = audioTrack?.let { qualitiesMap[it]?.find { it.id == currentSelection.selectedFormat.id } }
        // The action is dispatched even when nothing changed, and this flag tells the store
        // whether the quality differs. An unknown track leaves both track and quality null.
        val qualitiesHaveChanged = store.source.selectedAudioQuality.value != audioQuality
        store.dispatch(
            SourceAction.UpdateSelectedAudio(
                sourceId = sourceId,
                periodUid = periodId,
                audioTrack = audioTrack,
                audioQuality = audioQuality,
                qualityHasChanged = qualitiesHaveChanged
            )
        )
    }
}
