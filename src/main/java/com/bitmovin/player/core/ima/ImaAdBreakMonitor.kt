/*
 * Reacts to IMA ad events for scheduled ad items and updates each item's state from them. Each
 * onAdsEvent call starts a coroutine on a named main-thread scope. That coroutine collects the
 * item's event stream from the relay provider until dispose cancels the scope. A ready ad break is
 * built, handled and flagged as playing; a fetch error becomes a player warning and leaves the
 * item marked as requested.
 */
package com.bitmovin.player.core.ima

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.ads2.ScheduledAdItem
import com.bitmovin.player.core.ads4.AdBreakImpl
import com.bitmovin.player.core.ads4.InternalAdItem
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.scope.PlayerScope2
import com.google.ads.interactivemedia.v3.api.AdEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class ImaAdBreakMonitor(
    coroutineScope: PlayerScope2,
    private val eventEmitter: PlayerEventSource,
    private val imaAdEventRelayProvider: AdsManagerHolder,
) : AdsEventListener {

    private val mainScope: CoroutineScope = coroutineScope.createMainScope("ImaAdBreakMonitor")

    /**
     * Shared by both event branches and passed to the factory and event utils, so their warnings
     * reach listeners as PlayerEvent.Warning.
     */
    private val warningHandler: (PlayerWarningCode, String) -> Unit = { code, message ->
        eventEmitter.emit(PlayerEvent.Warning(code, message))
    }

    /**
     * The collect never returns on its own, because a shared flow does not complete; only
     * cancelling mainScope ends it.
     */
    override fun onAdsEvent(scheduledAdItem: ScheduledAdItem) {
        mainScope.launch {
            // The relay may not have a manager yet. Since its flows keep no replay, only events
            // emitted after this collector subscribes are seen.
            imaAdEventRelayProvider.getAdsSession((scheduledAdItem.adItemState.value as InternalAdItem).id)
                .adEvents.collect { event ->
                    when (event.type) {
                        AdEvent.AdEventType.AD_BREAK_READY -> {
                            // The ad break is built from the event's ad data and the item's
                            // progress time. It is stored before the event is handled and before
                            // playing is flagged.
                            scheduledAdItem.setAdBreak(
                                AdBreakFactory.create(
                                    event.adData,
                                    scheduledAdItem.progressTime,
                                    warningHandler,
                                    scheduledAdItem.adBreakState.value as AdBreakImpl,
                                ),
                            )
                            AdEventUtils.handleImaAdEvent(
                                scheduledAdItem = scheduledAdItem,
                                adEvent = event,
                                emitWarning = warningHandler,
                            )
                            scheduledAdItem.setPlaying(true)
                        }
                        // No ad break is set in this branch; the item is only marked as requested
                        // after the warning is emitted.
                        AdEvent.AdEventType.AD_BREAK_FETCH_ERROR -> {
                            eventEmitter.emit(
                                PlayerEvent.Warning(
                                    PlayerWarningCode.AdBreakFetchingFailed,
                                    "An ad break fetch error occurred. The ad break will not play back any ads.",
                                ),
                            )
                            scheduledAdItem.setRequested(true)
                        }
                        else -> Unit
                    }
                }
        }
    }

    override fun dispose() {
        mainScope.cancel()
    }
}
