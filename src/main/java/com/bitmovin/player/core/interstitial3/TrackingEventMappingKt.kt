/*
 * Flattens interstitial tracking events grouped by trigger into player TrackingEvent objects, one
 * per URL. flattenTrackingEvents walks each trigger's list. For every event it emits one
 * TrackingEvent per URL by passing the trigger, URL and event to toTrackingEvent, which picks the
 * matching subtype.
 */
package com.bitmovin.player.core.interstitial3

import com.bitmovin.player.api.advertising.interstitials.tracking.InterstitialTrackingEvent
import com.bitmovin.player.api.advertising.interstitials.tracking.InterstitialTrackingEventTrigger
import com.bitmovin.player.core.ads.events.Offset
import com.bitmovin.player.core.ads.events.TrackingEvent

/**
 * Maps one trigger to its TrackingEvent subtype for a single URL; the trackingEvent argument is
 * read only for Progress.
 */
private fun toTrackingEvent(
    eventTrigger: InterstitialTrackingEventTrigger,
    url: String,
    trackingEvent: InterstitialTrackingEvent
): TrackingEvent = when (eventTrigger) {
    InterstitialTrackingEventTrigger.Start -> TrackingEvent.Start(url)
    InterstitialTrackingEventTrigger.Complete -> TrackingEvent.Complete(url)
    InterstitialTrackingEventTrigger.Pause -> TrackingEvent.Pause(url)
    InterstitialTrackingEventTrigger.Resume -> TrackingEvent.Resume(url)
    InterstitialTrackingEventTrigger.FirstQuartile -> TrackingEvent.FirstQuartile(url)
    InterstitialTrackingEventTrigger.Midpoint -> TrackingEvent.Midpoint(url)
    InterstitialTrackingEventTrigger.ThirdQuartile -> TrackingEvent.ThirdQuartile(url)
    InterstitialTrackingEventTrigger.Error -> TrackingEvent.Error(url)
    // Impression and Click take a second argument, which is always passed as null here.
    InterstitialTrackingEventTrigger.Impression -> TrackingEvent.Impression(url, null)
    InterstitialTrackingEventTrigger.Clicked -> TrackingEvent.Click(url, null)
    // Progress turns the event's offset into a time offset and uses 0.0 when it is absent; an
    // offset of 5.0 gives Offset.Time(5.0).
    InterstitialTrackingEventTrigger.Progress -> TrackingEvent.Progress(url, Offset.Time((trackingEvent.offset ?: 0.0)))
    InterstitialTrackingEventTrigger.Mute -> TrackingEvent.Mute(url)
    InterstitialTrackingEventTrigger.Unmute -> TrackingEvent.Unmute(url)
    InterstitialTrackingEventTrigger.Skip -> TrackingEvent.Skip(url)
    InterstitialTrackingEventTrigger.Loaded -> TrackingEvent.Loaded(url)
}

/**
 * Output order follows the map's iteration order, then each list's order, then each event's URL
 * order. An event with no URLs adds nothing, and two events with two URLs each give four entries.
 */
internal fun Map<InterstitialTrackingEventTrigger, List<InterstitialTrackingEvent>>.flattenTrackingEvents(): List<TrackingEvent> {
    val trackingEvents = mutableListOf<TrackingEvent>()

    forEach { (eventTrigger, trackingEventList) ->
        trackingEvents.addAll(
            trackingEventList.flatMap { trackingEvent ->
                trackingEvent.urls.map { url ->
                    toTrackingEvent(
                        eventTrigger,
                        url,
                        trackingEvent
                    )
                }
            }
        )
    }

    return trackingEvents
}
