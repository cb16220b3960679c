package com.bitmovin.player.core.ads3

import kotlin.time.Duration

/**
 * The start position from which content is replaced and the duration for which it is replaced.
 *
 * @see ReplaceContentDurationCalculator
 * @see PlayedAdBreak
 */
internal data class ReplaceContentDurationResult(
    val replacementStartPosition: Duration,
    val replaceDuration: Duration,
)
