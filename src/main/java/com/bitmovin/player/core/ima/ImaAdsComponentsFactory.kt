/*
 * Builds the IMA pieces from the injected collaborators. createSession turns an ad item into a
 * scheduled IMA ad break and wires up its teardown. createAdsTracker assembles the ads manager
 * side and createAdsHandler the ad player side, both through the component factory, and dispose
 * shuts down the shared collaborators. The same controller, holder and loader provider instances
 * go to every object built here, so they carry the state shared across sessions.
 */
package com.bitmovin.player.core.ima

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.AdTagType
import com.bitmovin.player.core.ads.PlayerWrapper
import com.bitmovin.player.core.ads2.AdBreakState
import com.bitmovin.player.core.ads2.AdContainer
import com.bitmovin.player.core.ads2.AdOffsetParser
import com.bitmovin.player.core.ads2.AdType
import com.bitmovin.player.core.ads2.InternalAdConfig
import com.bitmovin.player.core.ads2.ScheduledAdItem
import com.bitmovin.player.core.ads4.InternalAdItem
import com.bitmovin.player.core.deficiency.PlayerErrorSender
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.live.LatencySynchronizer
import com.bitmovin.player.core.live.LiveTimeSource
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.scope.PlayerScope2
import com.bitmovin.player.core.source2.PlaybackService
import com.google.android.gms.internal.ads.k90

internal class ImaAdsComponentsFactory(
    private val imaDependencyCreator: ImaComponentFactory,
    private val coroutineScope: PlayerScope2,
    private val store: PlaybackState,
    private val eventEmitter: PlayerEventSource,
    private val deficiencyService: PlayerErrorSender,
    private val playerConfig: PlayerConfig,
    private val adConfig: InternalAdConfig,
    private val timeService: LatencySynchronizer,
    private val playbackTimeProvider: LiveTimeSource,
    private val playbackService: PlaybackService,
    private val adViewGroupHolder: AdContainer,
    private val imaAdEventRelayProvider: AdsManagerHolder,
    private val imaAdBreakTranslator: AdsEventListener,
    private val imaAdsComponentsProvider: AdsManagerController,
    private val imaMainContentObserver: AdStateNotifier,
    private val imaAdLoaderProvider: ImaAdsController2
) : AdsProvider {

    override fun createSession(adItem: InternalAdItem): ScheduledAdItem {
        // When the parser returns null, the break below is scheduled at positive infinity, which
        // is later than any finite playback time.
        val adBreakDuration = AdOffsetParser.parseOffset(adItem, timeService.duration)
        val scheduledAdItem = ScheduledAdItem(
            adItem,
            AdType.Ima,
            DefaultImaAdBreak(
                id = k90.j("toString(...)"),
                scheduledAt = adBreakDuration ?: Double.POSITIVE_INFINITY,
                position = adItem.position,
                adTag = AdTag(uri = "", type = AdTagType.Vast)
            )
        )
        // Reports the newly created break to imaAdBreakTranslator right away, before its teardown
        // listener is registered.
        imaAdBreakTranslator.onAdsEvent(scheduledAdItem)
        // On DESTROYED the item's ads manager is detached and the item is passed to setSource.
        // With ImaAdsLoaderProvider, that call releases only a loader made for this item, not a
        // shared one.
        scheduledAdItem.addStatusListener { item, status ->
            if (status == AdBreakState.DESTROYED) {
                imaAdsComponentsProvider.detach(item)
                imaAdLoaderProvider.setSource(item)
            }
        }
        return scheduledAdItem
    }

    /**
     * The ad player adapter is made first, with a callback that forwards each of its events
     * straight to eventEmitter. It is then passed to createAdsManager together with the ad view
     * group and the shared holder, controller and loader provider.
     */
    override fun createAdsTracker(videoAdPlayer: PlayerWrapper): ImaAdsController {
        return imaDependencyCreator.createAdsManager(
            store,
            eventEmitter,
            deficiencyService,
            adConfig,
            timeService,
            imaDependencyCreator.createAdPlayerAdapter(
                videoAdPlayer,
                imaMainContentObserver
            ) {
                eventEmitter.emit(it)
            },
            imaDependencyCreator,
            adViewGroupHolder.viewGroup,
            imaAdEventRelayProvider,
            imaAdsComponentsProvider,
            coroutineScope,
            imaAdLoaderProvider
        )
    }

    /**
     * The steps run in a fixed order. The event sender must exist before the ad player that takes
     * it, and the relay needs both, so callbacks can only be attached last.
     */
    override fun createAdsHandler(videoAdPlayer: PlayerWrapper): ImaPlayer {
        val relayAdPlayer = imaDependencyCreator.createAdEventSender(eventEmitter, timeService)
        val imaAdPlayer = imaDependencyCreator.createImaAdPlayer(
            videoAdPlayer,
            store,
            coroutineScope,
            eventEmitter,
            playerConfig,
            adConfig,
            timeService,
            playbackTimeProvider,
            playbackService,
            relayAdPlayer,
            imaAdEventRelayProvider,
            imaAdsComponentsProvider
        )
        val relay = imaDependencyCreator.createAdEventRelay(imaAdPlayer, relayAdPlayer)
        // The one relay fills both callback arguments.
        imaAdPlayer.attachCallbacks(relay, relay)
        return imaAdPlayer
    }

    /**
     * Disposes the relay provider, the break translator, the ads manager controller and the main
     * content observer, in that order.
     */
    override fun dispose() {
        imaAdEventRelayProvider.dispose()
        imaAdBreakTranslator.dispose()
        imaAdsComponentsProvider.dispose()
        imaMainContentObserver.dispose()
    }
}
