/*
 * Selects which of an ad's tracking events an ad event should trigger. Every selection starts from
 * event.ad.trackingEvents, filtered by class. Some selections are then sorted by id, some filtered
 * by viewability, and progress events are kept only if playback has just passed their offset.
 */
package com.bitmovin.player.core.tracking

import com.bitmovin.player.core.advertising.AdEvent
import com.bitmovin.player.core.advertising.Offset
import com.bitmovin.player.core.ads.events.TrackingEvent
import kotlin.reflect.KClass

/**
 * Returns only the ad's Impression tracking events, in ascending id order.
 */
internal fun getAllEvents(event: AdEvent) =
    getEventsByClass<TrackingEvent.Impression>(event).sortedBy { it.id }

internal inline fun <reified T : TrackingEvent> getEventsByClass(event: AdEvent): List<T> =
    getEventsByClass(event, T::class)

/**
 * filterIsInstance keeps subclasses of kClass as well and preserves the ad's list order.
 */
internal fun <T : TrackingEvent> getEventsByClass(event: AdEvent, kClass: KClass<T>): List<T> =
    event.ad.trackingEvents.filterIsInstance(kClass.java)

/**
 * An offset fires when it lies in the window after the last time and up to the current time.
 * Example: duration 20, last time 4, current time 6. The fractions are 0.2 and 0.3, so Fraction
 * 0.25 fires, Time 5 fires, and Time 4 does not, because it was reached earlier. The exclusive
 * lower bound keeps one offset from firing on two consecutive progress events.
 */
internal fun getTimeRangeEvents(event: AdEvent.Progress): List<TrackingEvent> {
    return getEventsByClass<TrackingEvent.Progress>(event).filter {
        // Nothing is reached unless playback moved forward
        if (event.lastPlaybackTime != null && event.lastPlaybackTime >= event.playbackTime) {
            return@filter false
        }
        // Null on the first progress event; then every offset at or before the current position
        // counts as reached.
        val oldFraction = event.lastPlaybackTime?.let { (it / event.duration) }
        val newFraction = event.playbackTime / event.duration

        when (val offset = it.offset) {
            is Offset.Fraction -> (oldFraction == null || oldFraction < offset.percentage) &&
                    offset.percentage <= newFraction
            is Offset.Time -> (event.lastPlaybackTime == null || event.lastPlaybackTime < offset.second) && offset.second <= event.playbackTime
        }
    }
}

/**
 * Keeps the viewable impressions whose viewable value equals the start event's, in ascending id
 * order.
 */
internal fun getOrderedEvents(event: AdEvent.Started): List<TrackingEvent.ViewableImpression> =
    getEventsByClass<TrackingEvent.ViewableImpression>(event)
        .sortedBy { it.id }
        .filter { it.viewable == event.viewable }
