/*
 * Routes low-latency controls between a local player and an optional cast player. Every read goes
 * to whichever player is active, chosen again on each access from the casting state. Catchup and
 * fallback config writes go to both players, so both hold the same config whichever is active.
 * Target latency goes to the cast player only while casting, and always to the local player.
 */
package com.bitmovin.player.core.livelatency

import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import com.bitmovin.player.core.cast.CastEventSink
import com.bitmovin.player.core.player.InternalPlayer
import com.bitmovin.player.core.source2.CastPlaybackAdapter
import com.bitmovin.player.core.source2.PlayerImpl

internal class RoutingLowLatencyApi(
    private val localPlayer: PlayerImpl,
    private val castPlayer: CastPlaybackAdapter?,
    private val remoteControl: CastEventSink?,
) : LowLatencyApi {

    /**
     * A null castPlayer or remoteControl means local. Casting with no castPlayer also falls back
     * to local.
     */
    private val activePlayer: InternalPlayer
        get() = if (castPlayer != null && remoteControl?.isCasting == true) castPlayer else localPlayer

    override var catchupConfig: LowLatencySynchronizationConfig?
        get() = activePlayer.lowLatency.catchupConfig
        set(config) {
            castPlayer?.lowLatency?.catchupConfig = config
            localPlayer.lowLatency.catchupConfig = config
        }

    override var fallbackConfig: LowLatencySynchronizationConfig?
        get() = activePlayer.lowLatency.fallbackConfig
        set(config) {
            castPlayer?.lowLatency?.fallbackConfig = config
            localPlayer.lowLatency.fallbackConfig = config
        }

    override val latency: Double
        get() = activePlayer.lowLatency.latency

    override var targetLatency: Double
        get() = activePlayer.lowLatency.targetLatency
        set(value) {
            if (castPlayer != null && remoteControl?.isCasting == true) {
                castPlayer.lowLatency.targetLatency = value
            }
            localPlayer.lowLatency.targetLatency = value
        }
}
