package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.ads2.isSourceSkippable
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.live.LiveTimeSource
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.playback.onPause
import com.bitmovin.player.core.playback.onPlay
import com.bitmovin.player.core.playbackstate.PlaybackState2
import com.bitmovin.player.core.source2.PlaybackService
import com.bitmovin.player.core.source2.replaceContentDuration
import kotlin.time.Duration

/**
 * Picks a replace-content-duration policy for the played ad breaks and schedules the resulting replacement on the
 * playback service.
 */
internal class AdReplaceContentDurationHandler(
    private val store: PlaybackState,
    private val eventEmitter: PlayerEventSource,
    private val playbackTimeProvider: LiveTimeSource,
    private val playbackService: PlaybackService,
    private val defaultReplaceContentDurationPolicy: DefaultReplaceContentDurationPolicy,
    private val interstitialsReplaceContentDurationPolicy: InterstitialsReplaceContentDurationPolicy,
) : AdBreakController {

    override fun scheduleAdBreaks(playedAdBreaks: List<PlayedAdBreak>) {
        // With no played breaks, nothing is scheduled.
        if (playedAdBreaks.isEmpty()) return

        // A single non-skippable item forces the default policy, which looks only at the last
        // break. The interstitials policy is used only when every item is skippable.
        val converter = if (playedAdBreaks.any { !it.scheduledAdItem.isSourceSkippable() }) {
            eventEmitter.emit(PlayerEvent.Info("Detected mix of SGAI (interstitials) and CSAI."))
            defaultReplaceContentDurationPolicy
        } else {
            interstitialsReplaceContentDurationPolicy
        }

        // A null result from the policy leaves the content duration unchanged.
        val result = converter.mapAdBreaks(playedAdBreaks)
            ?: return

        schedule(result.replacementStartPosition, result.replaceDuration)
    }

    override fun pause() {
        store.onPause(eventEmitter, ended = false)
    }

    override fun resume() {
        // Once playback has finished, resume does nothing, so finished content is not played
        // again.
        if (store.playbackState.status.value == PlaybackState2.Finished) return
        store.onPlay(eventEmitter)
    }

    /**
     * Hands the new ad content duration to the playback service and emits an info event once it is applied.
     *
     * @param afterPlaybackTime playback time from which the replacement applies
     * @param adReplaceContentDuration the new ad content duration
     */
    private fun schedule(afterPlaybackTime: Duration, adReplaceContentDuration: Duration) {
        // The info event is emitted from the callback, so it appears only when the playback
        // service applies the replacement.
        playbackService.replaceContentDuration(
            store,
            playbackTimeProvider,
            afterPlaybackTime,
            adReplaceContentDuration,
        ) { emitDurationReplacedInfo() }
    }

    private fun emitDurationReplacedInfo() {
        eventEmitter.emit(PlayerEvent.Info("Applied ad content duration replacement."))
    }
}
