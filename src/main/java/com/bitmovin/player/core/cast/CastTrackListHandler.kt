/*
 * Keeps the remote audio and subtitle track lists of the active source in the playback store in
 * step with cast receiver messages. Two handlers are subscribed on construction and both are
 * unsubscribed on dispose. Each incoming track-list event is turned into a list and dispatched for
 * whichever source is active when it arrives.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.playback.SourceAction
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.event.PrivateCastEvent

internal class CastTrackListHandler(
    private val store: PlaybackState,
    private val castMessagingService: CastMessagingService,
) : Disposable {
    /**
     * Stored as fields so dispose can unsubscribe the same function instances that init
     * subscribed.
     */
    private val subtitlesHandler: (PrivateCastEvent.GetAvailableSubtitles) -> Unit = { onSubtitlesEvent(it) }
    private val audioHandler: (PrivateCastEvent.GetAvailableAudio) -> Unit = { onAudioEvent(it) }

    init {
        castMessagingService.subscribe(PrivateCastEvent.GetAvailableSubtitles::class, subtitlesHandler)
        castMessagingService.subscribe(PrivateCastEvent.GetAvailableAudio::class, audioHandler)
    }

    private fun updateSubtitles(subtitlesEvent: PrivateCastEvent.GetAvailableSubtitles) {
        // The received array is turned into a list with toList before it is placed in the action.
        store.dispatch(SourceAction.SetRemoteSubtitleTracks(
            store.playbackState.activeSourceId().value,
            subtitlesEvent.subtitleTracks.toList(),
        ))
    }

    private fun updateAudio(audioEvent: PrivateCastEvent.GetAvailableAudio) {
        store.dispatch(SourceAction.SetRemoteAudioTracks(
            store.playbackState.activeSourceId().value,
            audioEvent.audioTracks.toList(),
        ))
    }

    private fun onAudioEvent(audioEvent: PrivateCastEvent.GetAvailableAudio) {
        updateAudio(audioEvent)
    }

    private fun onSubtitlesEvent(subtitlesEvent: PrivateCastEvent.GetAvailableSubtitles) {
        updateSubtitles(subtitlesEvent)
    }

    override fun dispose() {
        castMessagingService.unsubscribe(audioHandler)
        castMessagingService.unsubscribe(subtitlesHandler)
    }
}
