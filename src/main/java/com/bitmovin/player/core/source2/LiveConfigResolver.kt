/*
 * Builds the SourceLiveConfig a source uses for live playback. A config given for the source is
 * used as is. Otherwise one is derived from the player-wide LiveConfig, taking low-latency values
 * where they exist and fixed defaults where they don't.
 */
package com.bitmovin.player.core.source2

import com.bitmovin.player.api.live.LiveConfig
import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.api.live.TargetSynchronizationConfig
import com.bitmovin.player.core.livelatency.SynchronizationConfigs

internal object LiveConfigResolver {
    fun resolveSourceLiveConfig(config: SourceLiveConfig?, liveConfig: LiveConfig): SourceLiveConfig {
        return config ?: createSourceLiveConfig(liveConfig)
    }

    private fun createSourceLiveConfig(config: LiveConfig): SourceLiveConfig {
        // Low-latency targetLatency takes priority. Failing that, liveEdgeOffset is used only when
        // it is non-negative: 0.0 or 3.0 pass through, while -1.0 leaves liveEdgeOffset null.
        val liveEdgeOffset = config.lowLatencyConfig
            ?.targetLatency
            ?: run {
                val liveEdgeOffset = config.liveEdgeOffset

                if (liveEdgeOffset >= 0.0) {
                    liveEdgeOffset
                } else {
                    null
                }
            }
        return SourceLiveConfig(
            liveEdgeOffset = liveEdgeOffset,
            catchupConfig = config.lowLatencyConfig
                ?.catchupConfig
                ?.let(SynchronizationConfigs::toTargetSynchronizationConfig)
                ?: defaultCatchupConfig,
            fallbackConfig = config.lowLatencyConfig
                ?.fallbackConfig
                ?.let(SynchronizationConfigs::toTargetSynchronizationConfig)
                ?: defaultFallbackConfig,
            minTimeShiftBufferDepth = config.minTimeShiftBufferDepth,
        )

    }

    /**
     * Used when there is no low-latency catchupConfig: infinite targetLatency with speed 1.2.
     */
    private val defaultCatchupConfig = TargetSynchronizationConfig(
        targetLatency = Double.POSITIVE_INFINITY,
        speed = 1.2f,
    )

    /**
     * Used when there is no low-latency fallbackConfig: infinite targetLatency with speed 0.95.
     */
    private val defaultFallbackConfig = TargetSynchronizationConfig(
        targetLatency = Double.POSITIVE_INFINITY,
        speed = 0.95f,
    )
}
