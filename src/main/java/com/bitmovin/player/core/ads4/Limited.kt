package com.bitmovin.player.core.ads4

/**
 * For example, a 30 s limit with a 45 s estimate gives 30 s, and with a 20 s estimate gives 20 s.
 */
internal data class Limited(
    val limit: kotlin.time.Duration,
    val estimatedDuration: kotlin.time.Duration?,
) : Duration {
    // Without an estimate the limit itself is used.
    override val duration: kotlin.time.Duration
        get() = minOf(limit, estimatedDuration ?: limit)
}
