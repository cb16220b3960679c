/*
 * Implements LowLatencyApi with no backing player. Getters return fixed values, and each setter
 * ignores its argument and emits a no-active-session warning naming the call.
 */
package com.bitmovin.player.core.livelatency

import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import com.bitmovin.player.core.deficiency.emitNoActiveSessionWarning
import com.bitmovin.player.core.events.PlayerEventSource

internal class UnsupportedLowLatencyApi(private val eventEmitter: PlayerEventSource) : LowLatencyApi {
    /**
     * Both configs always read as null.
     */
    override var catchupConfig: LowLatencySynchronizationConfig?
        get() {
            return null
        }

        set(_) {
            eventEmitter.emitNoActiveSessionWarning("setCatchupConfig")
        }

    override var fallbackConfig: LowLatencySynchronizationConfig?
        get() {
            return null
        }

        set(_) {
            eventEmitter.emitNoActiveSessionWarning("setFallbackConfig")
        }

    /**
     * Latency reads as negative infinity, whereas targetLatency below reads as -1.0.
     */
    override val latency: Double
        get() {
            return Double.NEGATIVE_INFINITY
        }

    override var targetLatency: Double
        get() {
            return -1.0
        }

        set(_) {
            eventEmitter.emitNoActiveSessionWarning("setTargetLatency")
        }
}
