/*
 * Builds the ad pipeline's parts and wires them into one AdService. The AdSchedule is handed to
 * the break loader, the rescheduler and the seeked-over handler, so they can share one schedule.
 * The build order follows the parameter types: createAdsRescheduler and
 * createSeekedOverAdsSelector feed createSeekedOverAdsHandler, and that handler, the loader and
 * the player all feed createAdsService. Every method that takes an AdBreakScheduler calls
 * require() on it, so none of them can run until that value is available.
 */
package com.bitmovin.player.core.factories

import android.content.Context
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.core.adevents.AdController
import com.bitmovin.player.core.ads.events.PlayerEventRegistry
import com.bitmovin.player.core.ads2.AdBreakRepository
import com.bitmovin.player.core.ads2.AdBreakScheduler
import com.bitmovin.player.core.ads2.AdContainer
import com.bitmovin.player.core.ads2.AdErrorCallback
import com.bitmovin.player.core.ads2.AdPlayback
import com.bitmovin.player.core.ads2.AdPlayerView
import com.bitmovin.player.core.ads2.AdQueue
import com.bitmovin.player.core.ads2.AdRescheduler
import com.bitmovin.player.core.ads2.AdScheduleController
import com.bitmovin.player.core.ads2.AdScheduler
import com.bitmovin.player.core.ads2.AdSchedule
import com.bitmovin.player.core.ads2.AdSeekFilter
import com.bitmovin.player.core.ads2.AdService
import com.bitmovin.player.core.ads2.CompositeAdLoader
import com.bitmovin.player.core.ads2.CompositeAdPlayer
import com.bitmovin.player.core.ads2.DiscardSeekedOverAdsHandler
import com.bitmovin.player.core.ads2.FirstLoadableAdFilter
import com.bitmovin.player.core.ads2.SeekedOverAdItemFilter
import com.bitmovin.player.core.ads2.SeekedOverAdsHandler
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.scope.PlayerScope2
import com.bitmovin.player.core.source2.PlaylistSources

internal abstract class AdComponentsFactory {
    companion object {
        /**
         * The AdContainer's viewGroup is read once, here, so AdScheduler keeps whatever view group
         * is set at creation time; createAdController instead checks the holder each time it asks.
         */
        fun createAdsService(
            store: PlaybackState,
            eventEmitter: PlayerEventSource,
            coroutineScope: PlayerScope2,
            playerConfig: PlayerConfig,
            adLoader: AdScheduleController,
            adPlayer: AdPlayback,
            viewGroupHolder: AdContainer,
            adSchedule: AdSchedule,
            discardedAdsReschedulingHandler: AdQueue,
            discardSeekedOverAdsHandler: DiscardSeekedOverAdsHandler,
            sourceProvider: PlaylistSources,
        ): AdService = AdScheduler(
            store = store,
            eventEmitter = eventEmitter,
            coroutineScope = coroutineScope,
            playerConfig = playerConfig,
            adLoader = adLoader,
            adPlayer = adPlayer,
            adContainer = viewGroupHolder.viewGroup,
            adSchedule = adSchedule,
            discardedAdsReschedulingHandler = discardedAdsReschedulingHandler,
            discardSeekedOverAdsHandler = discardSeekedOverAdsHandler,
            sourceProvider = sourceProvider,
        )

        fun createAdLoader(
            lazyVideoAdPlayer: AdBreakScheduler,
            eventEmitter: PlayerEventSource,
            advertisingFactory: AdBreakRepository,
            adErrorCallback: AdErrorCallback,
            adSchedule: AdSchedule,
        ): AdScheduleController {
            // The break loader gets the required video ad player and the same schedule that is
            // passed in, so loading follows that schedule's breaks.
            val adBreakLoader = advertisingFactory.createBreakLoader(lazyVideoAdPlayer.require(), adSchedule)
            // The error listener is set inside apply, so the loader is returned with errorListener
            // already assigned.
            return CompositeAdLoader(adBreakLoader, eventEmitter).apply {
                errorListener = adErrorCallback
            }
        }

        fun createAdPlayer(
            lazyVideoAdPlayer: AdBreakScheduler,
            eventEmitter: PlayerEventSource,
            advertisingFactory: AdBreakRepository,
        ): AdPlayback {
            // The internal ad player is built on the same required video ad player that the loader
            // uses, then wrapped together with the event emitter.
            val internalAdPlayer = advertisingFactory.createAdPlayer(lazyVideoAdPlayer.require())
            return CompositeAdPlayer(internalAdPlayer, eventEmitter)
        }

        /**
         * As in createAdsService, the view group is read once, when this is called, and not looked
         * up again later.
         */
        fun createAdView(
            context: Context,
            lazyVideoAdPlayer: AdBreakScheduler,
            adViewGroupHolder: AdContainer,
        ) = AdPlayerView(context, lazyVideoAdPlayer.require(), adViewGroupHolder.viewGroup)

        /**
         * Uses the default filter if no shouldPlaySeekedOverAdItems callback is set,
         * otherwise the callback selects the seeked-over ad items to play.
         */
        fun createSeekedOverAdsSelector(playerConfig: PlayerConfig): AdSeekFilter {
            // The elvis operator returns from the function early, so SeekedOverAdItemFilter is
            // only ever built with a non-null callback.
            val shouldPlaySeekedOverAdItems = playerConfig.advertisingConfig.shouldPlaySeekedOverAdItems ?: return FirstLoadableAdFilter()

            return SeekedOverAdItemFilter(shouldPlaySeekedOverAdItems)
        }

        fun createSeekedOverAdsHandler(
            adSchedule: AdSchedule,
            adsReschedulingHandler: AdQueue,
            selectSeekedOverAdsToPlay: AdSeekFilter,
        ): DiscardSeekedOverAdsHandler {
            return SeekedOverAdsHandler(
                adSchedule,
                adsReschedulingHandler,
                selectSeekedOverAdsToPlay,
            )
        }

        /**
         * The rescheduler is bound to the given schedule; passing the same schedule to
         * createSeekedOverAdsHandler keeps both working on one set of breaks.
         */
        fun createAdsRescheduler(adSchedule: AdSchedule): AdQueue {
            return AdRescheduler(adSchedule)
        }

        fun createAdController(
            lazyVideoAdPlayer: AdBreakScheduler,
            adEventConsumer: PlayerEventRegistry,
            adViewGroupHolder: AdContainer
        ): AdController {
            // Both lambdas run each time they are invoked, so the ad context and the attached
            // state are current when AdController asks. Publishing goes through a bound reference
            // to the registry.
            return AdController(
                lazyVideoAdPlayer.require(),
                { adEventConsumer.adContext() },
                // Tells whether an ad view group is currently attached
                { adViewGroupHolder.viewGroup != null },
                adEventConsumer::publish,
            )
        }
    }
}
