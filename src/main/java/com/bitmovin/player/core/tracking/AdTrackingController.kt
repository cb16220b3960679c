/*
 * Turns ad events into tracking calls for the URLs the ad declares. Collection of
 * adEventReporter.analyticsSession starts on the main scope as soon as the controller is built.
 * getTrackingTargets maps each event to its tracking events, and every target URL is sent from its
 * own coroutine on the IO scope. Error targets go through TrackEventDispatcher together with the
 * VAST error; all other targets call adTracker.trackEvent directly. dispose cancels both scopes,
 * which ends collection and cancels pending sends.
 */
package com.bitmovin.player.core.tracking

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createIoScope
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.advertising.AdEvent
import com.bitmovin.player.core.ads.events.ResourceHandle
import com.bitmovin.player.core.ads.events.TrackingEvent
import com.bitmovin.player.core.interstitial.InterstitialLinearAd
import com.bitmovin.player.core.scope.PlayerScope2
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

internal class AdTrackingController(
    coroutineScope: PlayerScope2,
    private val adTracker: TrackEventHandler,
    private val adEventReporter: ResourceHandle,
) : Disposable {
    /**
     * Tracking calls run on the IO scope so the collector on the main scope does not wait for
     * them.
     */
    private val ioScope = createIoScope(coroutineScope, "ExampleAdTracker")
    private val mainScope = createMainScope(coroutineScope, "ExampleAdTracker")

    init {
        // Collection runs until dispose cancels mainScope.
        mainScope.launch {
            adEventReporter.analyticsSession.collect(::handleTrackingEvent)
        }
    }

    private fun handleTrackingEvent(sessionEvent: AdEvent) {
        // Only InterstitialLinearAd counts as an interstitial; every other ad is reported as Vast.
        val adType = if (sessionEvent.ad is InterstitialLinearAd) AdType.Interstitial else AdType.Vast
        // A null target list, such as a volume change that did not toggle mute, sends nothing.
        // Separate coroutines let the sends run independently, so they can finish in any order.
        getTrackingTargets(sessionEvent)?.forEach { trackingEvent ->
            ioScope.launch {
                // Both checks are needed because the VAST error exists only on AdEvent.Error.
                if (trackingEvent is TrackingEvent.Error && sessionEvent is AdEvent.Error) {
                    TrackEventDispatcher.dispatchTrackEvent(
                        trackEventHandler = adTracker,
                        trackingUrl = trackingEvent.url,
                        error = sessionEvent.vastError,
                        adType = adType
                    )
                } else {
                    adTracker.trackEvent(trackingEvent.url, adType = adType)
                }
            }
        }
    }

    /**
     * A Started event fires impressions, then matching viewable impressions, then start events,
     * joined in that order.
     */
    @Suppress("CyclomaticComplexMethod")
    private fun getTrackingTargets(sessionEvent: AdEvent) =
        when (sessionEvent) {
            is AdEvent.Paused -> getEventsByClass<TrackingEvent.Pause>(sessionEvent)
            is AdEvent.Resumed -> getEventsByClass<TrackingEvent.Resume>(sessionEvent)
            is AdEvent.Skipped -> getEventsByClass<TrackingEvent.Skip>(sessionEvent)
            is AdEvent.Started -> getAllEvents(sessionEvent) +
                    getOrderedEvents(sessionEvent) +
                    getEventsByClass<TrackingEvent.Start>(sessionEvent)
            is AdEvent.Clicked -> getEventsByClass<TrackingEvent.Click>(sessionEvent)
            is AdEvent.Quartile -> getEventsByClass(sessionEvent, getQuartileEventClass(sessionEvent))
            is AdEvent.VolumeChanged -> getSkipEventClass(sessionEvent)?.let { getEventsByClass(sessionEvent, it) }
            is AdEvent.Error -> getEventsByClass<TrackingEvent.Error>(sessionEvent)
            is AdEvent.Progress -> getTimeRangeEvents(sessionEvent)
            is AdEvent.Loaded -> getEventsByClass<TrackingEvent.Loaded>(sessionEvent)
        }

    private fun getQuartileEventClass(quartileEvent: AdEvent.Quartile): KClass<out TrackingEvent> {
        return when (quartileEvent.quartile) {
            // The second quartile maps to Midpoint and completion maps to Complete.
            com.bitmovin.player.core.ads.events.Quartile.First -> TrackingEvent.FirstQuartile::class
            com.bitmovin.player.core.ads.events.Quartile.Second -> TrackingEvent.Midpoint::class
            com.bitmovin.player.core.ads.events.Quartile.Third -> TrackingEvent.ThirdQuartile::class
            com.bitmovin.player.core.ads.events.Quartile.Completed -> TrackingEvent.Complete::class
        }
    }

    private fun getSkipEventClass(volumeEvent: AdEvent.VolumeChanged): KClass<out TrackingEvent>? {
        // The first branch compares with the previous state, so an unchanged mute state yields
        // null. For example, muted true after false gives Mute, and muted false after true gives
        // Unmute.
        return when(volumeEvent.muted) {
            volumeEvent.previousMutedState -> null
            true -> TrackingEvent.Mute::class
            else -> TrackingEvent.Unmute::class
        }
    }

    override fun dispose() {
        // Once cancelled, the scopes cannot be restarted, so a disposed controller stays inactive.
        mainScope.cancel()
        ioScope.cancel()
    }
}
