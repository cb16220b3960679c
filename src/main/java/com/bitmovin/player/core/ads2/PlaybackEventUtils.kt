/*
 * filterOutPlaybackEvents returns false for the six listed playback event classes and true for any
 * other class. It matches by exact KClass equality, so subclasses are not treated as playback
 * events.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.event.PlayerEvent
import kotlin.reflect.KClass

private val playbackEventClasses = listOf(
    PlayerEvent.Play::class,
    PlayerEvent.Playing::class,
    PlayerEvent.Paused::class,
    PlayerEvent.TimeChanged::class,
    PlayerEvent.StallStarted::class,
    PlayerEvent.StallEnded::class,
)

internal fun filterOutPlaybackEvents(event: KClass<*>): Boolean {
    return isNotPlaybackEvent(event)
}

private fun isNotPlaybackEvent(event: KClass<*>) =
    !playbackEventClasses.contains(event)
