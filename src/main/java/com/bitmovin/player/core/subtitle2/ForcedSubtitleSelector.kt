/*
 * Switches a source's subtitle selection to a forced track in the language of the audio playing in
 * the active period. The selected subtitle track and the audio selection are combined, the audio
 * selection entry for the active period is looked up, and its language goes with the subtitle
 * track to selectForcedTrack. That method dispatches SetSelectedSubtitleTrack when a matching
 * forced track exists. The dispatch makes the combine emit again, but the new track is forced in
 * the audio language, so the second pass returns early.
 */
package com.bitmovin.player.core.subtitle2

import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.playback.SourceAction
import com.bitmovin.player.core.playback.getMergedTrackList
import com.bitmovin.player.core.scope.ContextScope
import com.bitmovin.player.core.source.matches
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

internal class ForcedSubtitleSelector(
    private val sourceId: String,
    private val store: MediaState,
    coroutineScope: ContextScope,
) : Disposable {

    private val scope = coroutineScope.createMainScope()

    init {
        scope.launch {
            combine(
                store.source.selectedSubtitleTrack.stateFlow,
                store.source.selectedAudio.stateFlow,
            ) { subtitleTrack, audioSelection ->
                val activePeriodId = store.source.activePeriodId.value
                // Keys come from the current selectedAudio value and are matched against the
                // active period id; if none matches, the audio language is null and nothing is
                // selected.
                val activePeriodUid = store.source.selectedAudio.value.keys.firstOrNull { key ->
                    key.matches(activePeriodId)
                }
                subtitleTrack to activePeriodUid?.let { audioSelection[it] }
            }.collect { (subtitleTrack, selectedAudioSegment) ->
                selectForcedTrack(selectedAudioSegment?.track?.language, subtitleTrack)
            }
        }
    }

    // Selects the forced subtitle track in the audio language, unless another suitable track is already selected
    private fun selectForcedTrack(currentAudioLanguage: String?, selectedSubtitleTrack: SubtitleTrack?) {
        // Example: audio "de" with a forced "en" subtitle selected goes on to search, as does
        // having no subtitle selected; a non-forced "fr" selection returns here and keeps that
        // choice.
        if (
            currentAudioLanguage == null ||
            (selectedSubtitleTrack != null && !selectedSubtitleTrack.isForcedInOtherLanguage(currentAudioLanguage))
        ) {
            return
        }

        // The first forced track with exactly the audio language wins; with none, the selection
        // stays as it is.
        val forcedTrack = store.source.getMergedTrackList().firstOrNull {
            it.isForced && it.language == currentAudioLanguage
        } ?: return

        store.dispatch(SourceAction.SetSelectedSubtitleTrack(sourceId, forcedTrack))
    }

    override fun dispose() {
        scope.cancel()
    }
}
