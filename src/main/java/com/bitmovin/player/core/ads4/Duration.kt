/*
 * Variants share a nullable length; Fixed always has a value.
 */
package com.bitmovin.player.core.ads4

internal sealed interface Duration {
    val duration: kotlin.time.Duration?

    data class Fixed(override val duration: kotlin.time.Duration) : Duration
}
