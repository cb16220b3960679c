/*
 * Stores interstitial tracking events per trigger in a mutable map. register prepends new events
 * to a trigger's list, trackingEvents reads that list back, and copy snapshots the map into a new
 * registry.
 */
package com.bitmovin.player.core.interstitial3

import com.bitmovin.player.api.advertising.interstitials.tracking.InterstitialTrackingEvent
import com.bitmovin.player.api.advertising.interstitials.tracking.InterstitialTrackingEventTrigger
import com.bitmovin.player.api.advertising.interstitials.tracking.InterstitialTrackingRegistry

internal class TrackingEventRegistry private constructor(
    trackingEventsByTrigger: Map<InterstitialTrackingEventTrigger, List<InterstitialTrackingEvent>>
) : InterstitialTrackingRegistry {
    /**
     * The constructor argument is copied into a fresh mutable map, so a registry never shares its
     * map with the one it was copied from.
     */
    val trackingEventsByTrigger = trackingEventsByTrigger.toMutableMap()

    constructor() : this(mutableMapOf())

    override fun register(
        trackingEvents: List<InterstitialTrackingEvent>,
        eventTrigger: InterstitialTrackingEventTrigger,
    ) {
        // New events go in front of the existing ones, so registering [b] after [a] yields [b, a].
        trackingEventsByTrigger.compute(eventTrigger) { _, current ->
            trackingEvents + current.orEmpty()
        }
    }

    override fun register(
        trackingEvent: InterstitialTrackingEvent,
        eventTrigger: InterstitialTrackingEventTrigger
    ) {
        register(listOf(trackingEvent), eventTrigger)
    }

    override fun trackingEvents(eventTrigger: InterstitialTrackingEventTrigger): List<InterstitialTrackingEvent> {
        // A trigger with nothing registered gives an empty list rather than null.
        return trackingEventsByTrigger[eventTrigger] ?: emptyList()
    }

    fun copy(): TrackingEventRegistry = TrackingEventRegistry(trackingEventsByTrigger)
}
