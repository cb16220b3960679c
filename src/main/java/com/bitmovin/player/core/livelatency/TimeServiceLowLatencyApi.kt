/*
 * Exposes a LatencySynchronizer through the LowLatencyApi interface, converting each config to or
 * from its target form on every get and set.
 */
package com.bitmovin.player.core.livelatency

import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import com.bitmovin.player.core.live.LatencySynchronizer

internal class TimeServiceLowLatencyApi(
    private val timeService: LatencySynchronizer,
) : LowLatencyApi {

    override var catchupConfig: LowLatencySynchronizationConfig?
        get() = timeService.catchupConfig?.toLowLatencyConfig()
        set(config) {
            // A null config is passed on as null.
            timeService.setCatchupConfig(config?.toTargetSynchronizationConfig())
        }

    override var fallbackConfig: LowLatencySynchronizationConfig?
        get() = timeService.fallbackConfig?.toLowLatencyConfig()
        set(config) {
            timeService.setFallbackConfig(config?.toTargetSynchronizationConfig())
        }

    /**
     * Reports -1.0 when the synchronizer returns null; targetLatency below does the same.
     */
    override val latency: Double
        get() = timeService.latency ?: -1.0

    override var targetLatency: Double
        get() = timeService.targetLatency ?: -1.0
        set(value) {
            timeService.setTargetLatency(value)
        }
}
