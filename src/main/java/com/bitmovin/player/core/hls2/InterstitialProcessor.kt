/*
 * Watches playback of one source and passes the HLS interstitials from its media playlist to a
 * scheduler. Once the tweak is enabled, every playbackState emission clears the processed set;
 * when the emission equals sourceId, the processor collects a combined flow. That flow yields the
 * playable range only during Playback mode while the player is ready. dispose cancels the scope.
 */
package com.bitmovin.player.core.hls2

import com.bitmovin.media3.common.Player
import com.bitmovin.media3.exoplayer.hls.HlsManifest
import com.bitmovin.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.exoplayer.TimelineExtensions
import com.bitmovin.player.core.live.TimelineRange
import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.playback.collectInScope
import com.bitmovin.player.core.playback2.PlaybackChange
import com.bitmovin.player.core.scope.ContextScope
import com.bitmovin.player.core.util.TimeUnits
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

internal class InterstitialProcessor(
    private val sourceId: String,
    coroutineScope: ContextScope,
    private val store: MediaState,
    private val exoPlayer: MediaPlayerCore,
    playerConfig: PlayerConfig,
    private val interstitialScheduler: PlaylistListener,
) : InterstitialController {

    private val scope = coroutineScope.createMainScope("InterstitialsProcessingService")
    /**
     * Ids of interstitials already passed to onPlaylistProgress; an id in this set is only checked
     * for changes and is never scheduled again.
     */
    private val processedInterstitials = mutableSetOf<String>()

    init {
        if (playerConfig.tweaksConfig.enableHlsInterstitials) {
            scope.launch {
                store.playbackState.collectInScope {
                    processedInterstitials.clear()
                    if (sourceId == it) {
                        observeTimelineChanges()
                    }
                }
            }
        }
    }

    /**
     * Interstitials from the previous pass, used to detect whether an already processed
     * interstitial has changed.
     */
    private var currentInterstitials: List<HlsMediaPlaylist.Interstitial> = listOf()

    private suspend fun observeTimelineChanges() {
        combine(
            store.source.playableRange.asFlow(),
            store.playbackState.playheadMode.asFlow(),
            exoPlayer.playbackStateFlow,
        ) { timeline, change, state ->
            if (change == PlaybackChange.Playback && state == Player.STATE_READY) {
                timeline
            } else {
                null
            }
        }.filterNotNull()
            .collect {
                // The flow value is the playable range. The manifest is read from the current
                // timeline, and the emission is skipped when the timeline has none for this
                // source.
                val timeline = TimelineExtensions.getHlsManifest(exoPlayer.currentTimeline, sourceId) ?: return@collect
                processInterstitials(timeline, it)
            }
    }

    private fun processInterstitials(timeline: HlsManifest, playableRange: TimelineRange) {
        val currentTime = store.playbackState.playbackTime.value

        val newInterstitials = timeline.mediaPlaylist.interstitials
        // Splits by id: the first list holds interstitials that were already scheduled, and the
        // second holds unseen ones.
        val (updatedInterstitials, newInterstitials2) = newInterstitials.partition {
            processedInterstitials.contains(it.id)
        }

        newInterstitials2.forEach { interstitial ->
            val startTime = elapsedSince(playableRange, TimeUnits.secondsFromMillis(interstitial.startDateUnixUs))

            // only schedule interstitials at or ahead of the playhead, PRE and POST cues always
            if (interstitial.isPreOrPostCue() || startTime >= currentTime) {
                // An interstitial that is not scheduled here stays out of the set, so later
                // emissions check it again.
                interstitialScheduler.onPlaylistProgress(interstitial, startTime)
                processedInterstitials.add(interstitial.id)
            }
        }

        updatedInterstitials.forEach { updatedInterstitial ->
            val oldInterstitial = currentInterstitials.find { it.id == updatedInterstitial.id }
            // Relies on Interstitial equality; a missing previous entry (null) also counts as a
            // change.
            if (oldInterstitial != updatedInterstitial) {
                interstitialScheduler.onPlaylistLoaded(updatedInterstitial)
            }
        }

        // Stored after both passes so that the next comparison sees this playlist.
        currentInterstitials = timeline.mediaPlaylist.interstitials
    }

    override fun dispose() {
        scope.cancel()
    }
}
