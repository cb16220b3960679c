/*
 * Builds the pieces of a progressive ad. createSource wraps an InternalAdItem in a ScheduledAdItem
 * that holds a break with one ad, and createPlayer returns a fresh AdLoadListener that loads such
 * items. createSession pairs a PlayerWrapper with a new AdEventEmitter inside a
 * ProgressiveAdPlayer. The constructor's services are passed as the same instances to every
 * session, so all sessions share timing, state and the event source.
 */
package com.bitmovin.player.core.adplayback

import android.os.Handler
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.core.ads.PlayerWrapper
import com.bitmovin.player.core.ads2.AdOffsetParser
import com.bitmovin.player.core.ads2.AdType
import com.bitmovin.player.core.ads2.ScheduledAdItem
import com.bitmovin.player.core.ads4.DefaultAdBreak
import com.bitmovin.player.core.ads4.DefaultLinearAd
import com.bitmovin.player.core.ads4.InternalAdItem
import com.bitmovin.player.core.ads4.SourceConfig2
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.live.LatencySynchronizer
import com.bitmovin.player.core.live.LiveTimeSource
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.scope.PlayerScope2
import com.bitmovin.player.core.source2.PlaybackService
import java.util.UUID
import kotlin.time.DurationUnit

/**
 * Factories for creating ad-sessions.
 */
internal class AdManager(
    private val eventEmitter: PlayerEventSource,
    private val timeService: LatencySynchronizer,
    private val playbackTimeProvider: LiveTimeSource,
    private val store: PlaybackState,
    private val coroutineScope: PlayerScope2,
    private val playbackService: PlaybackService,
    private val mainHandler: Handler,
    private val playerConfig: PlayerConfig,
) : ComponentFactory {
    override fun createSource(adItem: InternalAdItem): ScheduledAdItem {
        // The ad break and its single ad share the same id
        val id = UUID.randomUUID().toString()
        return ScheduledAdItem(
            adItem = adItem,
            adType = AdType.Progressive,
            adBreakState = DefaultAdBreak(
                id = id,
                scheduleTime = AdOffsetParser.parseOffset(adItem, timeService.duration) ?: Double.POSITIVE_INFINITY,
                ads = listOf(
                    DefaultLinearAd(
                        id = id,
                        mediaFileUrl = (adItem.sources.first() as SourceConfig2).tag,
                        duration = 0.0,
                        ads = emptyList(),
                    ),
                ),
                replaceContentDuration = adItem.options.replaceContentDuration?.toDouble(DurationUnit.SECONDS),
            ),
        )
    }

    override fun createSession(videoAdPlayer: PlayerWrapper): ProgressiveAdPlayer {
        // Each session gets its own emitter, so its active-break flag is not shared with other
        // sessions.
        val adEventEmitter = AdEventEmitter(
            adPlayer = videoAdPlayer,
            eventEmitter = eventEmitter,
            timeService = timeService,
        )
        return ProgressiveAdPlayer(
            videoAdPlayer = videoAdPlayer,
            mainHandler = mainHandler,
            store = store,
            coroutineScope = coroutineScope,
            timeService = timeService,
            playbackTimeProvider = playbackTimeProvider,
            playbackService = playbackService,
            adEventEmitter = adEventEmitter,
            eventEmitter = eventEmitter,
            shouldPlayAdBreakDelegate = playerConfig.advertisingConfig.shouldPlayAdBreak::shouldPlayAdBreak,
        )
    }

    override fun createPlayer(): AdLoadListener {
        return AdLoadListener()
    }
}
