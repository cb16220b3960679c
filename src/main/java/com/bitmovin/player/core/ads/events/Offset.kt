package com.bitmovin.player.core.ads.events

/**
 * Progress point, expressed either as a percentage or in seconds.
 */
internal sealed class Offset {
    data class Fraction(val percentage: Double) : Offset()
    data class Time(val second: Double) : Offset()
}
