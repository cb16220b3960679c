/*
 * Turns the playback time flow into TimeChanged events, throttled by a minimum change interval
 * taken from the tweaks config after clamping. The init block starts collection on a main scope.
 * Each value passes through PlaybackTimeCollector, which drops it unless the playback change is
 * Playback, and then through updateTime, which emits only when the time has moved by at least the
 * interval since the last emitted value. dispose cancels that scope.
 */
package com.bitmovin.player.core.live

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.playback2.PlaybackChange
import com.bitmovin.player.core.scope.PlayerScope2
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.math.abs

internal class PlaybackTimeTracker(
    coroutineScope: PlayerScope2,
    private val store: PlaybackState,
    playerConfig: PlayerConfig,
    private val eventEmitter: PlayerEventSource,
) : Disposable {

    private val mainScope = coroutineScope.createMainScope()

    private val minTimeChangeInterval =
        LatencyClamp.clampLatency(playerConfig.tweaksConfig.timeChangedInterval)
    /**
     * Starting at 0.0 means the first event needs a time at least one interval away from zero.
     */
    private var lastTime = 0.0

    init {
        mainScope.launch {
            store.playbackState.playbackTime.asStateFlow().collect(PlaybackTimeCollector(this@PlaybackTimeTracker))
        }
    }

    private fun updateTime(time: Double) {
        // abs lets backward jumps emit too: with an interval of 0.5 and lastTime 10.0, a time of
        // 9.4 emits, while 10.3 is skipped and leaves lastTime at 10.0.
        if (abs(time - lastTime) >= minTimeChangeInterval) {
            lastTime = time
            eventEmitter.emit(PlayerEvent.TimeChanged(time))
        }
    }

    override fun dispose() {
        mainScope.cancel()
    }

    private class PlaybackTimeCollector(
        private val owner: PlaybackTimeTracker,
    ) : kotlinx.coroutines.flow.FlowCollector<Double> {
        override suspend fun emit(value: Double) {
            // The state is read as each value arrives; dropped values do not update lastTime.
            val state = owner.store.playbackState.playbackChange.value
            if (state != PlaybackChange.Playback) return
            owner.updateTime(value)
        }
    }
}
