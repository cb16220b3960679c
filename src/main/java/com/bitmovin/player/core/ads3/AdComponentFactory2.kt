/*
 * Builds the ad pieces the player uses from the dependencies shared through the constructor.
 * toAdBreak wraps an ad item in a fresh AdState, toAdPlayer wires an ad player into a playback
 * controller, and toAdSource creates a loader for one ad schedule. Every call creates new objects,
 * and nothing is cached between calls.
 */
package com.bitmovin.player.core.ads3

import H8.d_2
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.core.ads.PlayerWrapper
import com.bitmovin.player.core.ads.events.PlayerEventRegistry
import com.bitmovin.player.core.ads2.AdSchedule
import com.bitmovin.player.core.ads2.AdState
import com.bitmovin.player.core.ads2.AdType
import com.bitmovin.player.core.ads2.parseOffset
import com.bitmovin.player.core.ads4.DefaultAdBreak
import com.bitmovin.player.core.ads4.InternalAdItem
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.live.LatencySynchronizer
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.scope.PlayerScope2
import com.bitmovin.player.core.vmap.VmapAdConverter
import java.util.UUID
import kotlin.time.DurationUnit

internal class AdComponentFactory2(
    private val coroutineScope: PlayerScope2,
    private val timeService: LatencySynchronizer,
    private val eventEmitter: PlayerEventSource,
    private val controls: AdBreakController,
    private val store: PlaybackState,
    private val adClient: d_2,
    private val adEventConsumer: PlayerEventRegistry,
    private val playerConfig: PlayerConfig,
    private val vastResponseMapper: AdSourceResolver,
) : AdComponentFactory {

    override fun toAdBreak(adItem: InternalAdItem): AdState {
        // The break gets a random id and an empty ad list. If parseOffset yields null for the
        // current duration, the schedule time becomes positive infinity, and a replace duration of
        // 15 seconds becomes 15.0.
        return AdState(
            adItem = adItem,
            adType = AdType.Bitmovin,
            adBreak = DefaultAdBreak(
                id = UUID.randomUUID().toString(),
                scheduleTime = adItem.parseOffset(timeService.getDuration()) ?: Double.POSITIVE_INFINITY,
                ads = listOf(),
                replaceContentDuration = adItem.options.replaceContentDuration?.toDouble(DurationUnit.SECONDS),
            ),
        )
    }

    override fun toAdPlayer(videoAdPlayer: PlayerWrapper): AdPlaybackController {
        // The same forwarder is passed to the inner controller as its event sink and to the outer
        // controller, so both update one shared current ad break state.
        val eventForwarder = AdPlayerEventForwarder(eventEmitter, videoAdPlayer)
        return AdPlaybackController(
            adPlaybackController = AdPlaybackController2(
                adPlayer = videoAdPlayer,
                eventSink = eventForwarder,
                store = store,
                adEventConsumer = adEventConsumer,
            ),
            adBreakController = controls,
            adEventForwarder = eventForwarder,
            adPlayer = videoAdPlayer,
            adEventRegistry = adEventConsumer,
            shouldPlayAdBreak = playerConfig.advertisingConfig.shouldPlayAdBreak::shouldPlayAdBreak,
            coroutineScope = coroutineScope,
        )
    }

    /**
     * A new VmapAdConverter is built for each schedule, using the same emitter and time source as
     * the loader.
     */
    override fun toAdSource(adSchedule: AdSchedule): AdLoader2 = AdLoader2(
        adClient = adClient,
        vmapAdTransformer = vastResponseMapper,
        coroutineScope = coroutineScope,
        timeService = timeService,
        eventSink = eventEmitter,
        adListConverter = VmapAdConverter(
            eventEmitter = eventEmitter,
            timeService = timeService,
        ),
        adSchedule = adSchedule,
    )
}
