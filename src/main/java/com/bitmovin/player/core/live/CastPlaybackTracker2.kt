/*
 * Tracks cast playback timing from player-state messages: the handler registered in init stores
 * the latest state and emits a cast time update when current time or duration changed. The
 * duration, time shift and maximum time shift getters read that stored state and fall back to
 * defaults until a message has arrived, while latency is fixed at null. playbackService must be
 * assigned before duration is read, and dispose clears the state and unregisters the handler.
 */
package com.bitmovin.player.core.live

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.live.TargetSynchronizationConfig
import com.bitmovin.player.casting.PlayerState
import com.bitmovin.player.core.cast.CastMessagingService
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.source2.CacheKey
import com.bitmovin.player.core.source2.PlaybackService
import com.bitmovin.player.event.PrivateCastEvent

internal class CastPlaybackTracker2(
    private val castMessagingService: CastMessagingService,
    private val eventEmitter: PlayerEventSource,
    private val configService: CacheKey,
) : LatencySynchronizer {

    private var state: PlayerState? = null

    override val liveOffset: Double
        get() = 0.0

    override lateinit var playbackService: PlaybackService
    override val latency: Double? = null
    override var targetLatency: Double? = null
    override var fallbackConfig: TargetSynchronizationConfig? = null
    override var catchupConfig: TargetSynchronizationConfig? = null

    override val duration: Double
        get() = when {
            playbackService.isLive() -> Double.POSITIVE_INFINITY
            else -> state?.duration ?: -1.0
        }

    override val maxTimeShift: Double
        get() = state
            ?.maxTimeShift
            ?.takeIf { configService.source.playbackConfig.isTimeShiftEnabled }
            ?.takeIf { it <= configService.timeShiftThreshold }
            ?: 0.0

    override val timeShift: Double
        get() = state?.timeShift ?: 0.0

    init {
        castMessagingService.register(PrivateCastEvent.PlayerState::class, ::onPlayerState)
    }

    override fun dispose() {
        state = null
        castMessagingService.unregister(::onPlayerState)
    }

    private fun onPlayerState(event: PrivateCastEvent.PlayerState) {
        // Compared before the assignment so the new state is checked against the previous one.
        val hasChanged = hasStateChanged(event.playerState, state)
        state = event.playerState

        if (hasChanged) eventEmitter.emit(PlayerEvent.CastTimeUpdated())
    }
}
