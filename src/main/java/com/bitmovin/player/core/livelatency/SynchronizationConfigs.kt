/*
 * Converts between the public low-latency synchronization config and the target synchronization
 * config, copying only seekThreshold and playbackRate each way.
 */
package com.bitmovin.player.core.livelatency

import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import com.bitmovin.player.api.live.TargetSynchronizationConfig

fun LowLatencySynchronizationConfig.toTargetSynchronizationConfig() =
    TargetSynchronizationConfig(seekThreshold = seekThreshold, playbackRate = playbackRate)

fun TargetSynchronizationConfig.toLowLatencyConfig() =
    LowLatencySynchronizationConfig(seekThreshold = seekThreshold, playbackRate = playbackRate)
