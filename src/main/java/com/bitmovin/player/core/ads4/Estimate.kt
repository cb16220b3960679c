/*
 * Duration variant whose length may be unknown, held as null.
 */
package com.bitmovin.player.core.ads4

internal data class Estimate(override val duration: kotlin.time.Duration?) : Duration
