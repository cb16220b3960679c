/*
 * Tracks one source through the player's timeline: it reports when the source is loaded, prepared
 * and released, and turns track selections for its media periods into player tracks. A player
 * listener writes each new timeline into a state flow, and updateSource waits on that flow to find
 * the period it needs. The waits and all listener notifications run as coroutines in a scope that
 * dispose cancels. Three flags keep the order of events: preparation is reported once, the active
 * period is dispatched once, and removal stops any later timeline or track work.
 */
package com.bitmovin.player.core.source

import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.mapNotNull

import com.bitmovin.media3.common.AudioAttributes
import com.bitmovin.media3.common.DeviceInfo
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.MediaMetadata
import com.bitmovin.media3.common.Metadata
import com.bitmovin.media3.common.PlaybackException
import com.bitmovin.media3.common.PlaybackParameters
import com.bitmovin.media3.common.Player
import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.common.TrackSelectionParameters
import com.bitmovin.media3.common.Tracks
import com.bitmovin.media3.common.VideoSize
import com.bitmovin.media3.exoplayer.source.H_2
import com.bitmovin.media3.exoplayer.source.MediaPeriod
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.buffer.SourceResultMapper
import com.bitmovin.player.core.abr.AdAwareTrackSelector
import com.bitmovin.player.core.events.EventSource
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.exoplayer.findWindow
import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.playback.SourceAction
import com.bitmovin.player.core.quality.MediaTrackTranslator
import com.bitmovin.player.core.quality.TrackSelectionListener
import com.bitmovin.player.core.scope.ContextScope
import com.bitmovin.player.core.scope.PlaybackThreadHolder
import com.bitmovin.player.core.source2.SourceLoadListener

/**
 * Follows the player's timeline for a single source, reports its preparation and release
 * and translates the track selections of its media periods.
 */
internal class MediaSourceStateAggregator(
    private val sourceId: String,
    parentCoroutineScope: ContextScope,
    private val store: MediaState,
    private val exoPlayer: MediaPlayerCore,
    private val sourceStateListener: SourceLoadListener,
    private val mediaTrackTranslator: MediaTrackTranslator,
    private val bufferUpdateService: SourceResultMapper,
    private val trackSelectionTranslator: TrackSelectionListener,
    private val trackSelector: AdAwareTrackSelector,
    private val eventEmitter: EventSource,
    private val exoPlayerDispatcherProvider: PlaybackThreadHolder,
) : MediaSourceManager {

    /**
     * Every launch in this class runs in this scope, so cancelling it in dispose also stops waits
     * in updateSource that have not finished.
     */
    private val scope = createMainScope(parentCoroutineScope, "MediaSourceStateAggregator")
    /**
     * Read once when the object is built, then reused for every track selection.
     */
    private val rendererCapabilities = exoPlayer.rendererCapabilities
    /**
     * Starts as null until the first onTimelineChanged. Because a state flow replays its current
     * value, a wait that starts after a timeline is set sees that timeline at once.
     */
    private val selectedSourceFlow = MutableStateFlow<Timeline?>(null)

    /**
     * Becomes true once the source's window is no longer a placeholder. After that,
     * onTimelineChanged skips the preparation check.
     */
    private var prepared = false
    /**
     * Set by removeSource. After that, new timelines are ignored and track selection returns
     * early.
     */
    private var released = false
    /**
     * Makes sure SetActivePeriodId is dispatched for at most one period. removeSource sets it so
     * that a selection still in progress cannot dispatch after removal.
     */
    private var trackInfoReported = false

    /**
     * Runs asynchronously in the scope, so the mapping happens after this call returns.
     */
    override fun reset() {
        scope.launch {
            bufferUpdateService.map()
        }
    }

    override fun addSource(mediaSource: MediaSource) {
        scope.launch {
            sourceStateListener.onLoaded()
        }
    }

    override fun addSource(mediaSource: MediaSource, timeline: Timeline) {
        // Intentionally left empty.
    }

    override fun updateSource(initialPeriodUid: Any, mediaPeriod: MediaPeriod) {
        scope.launch {
            // Drops null timelines and timelines with no period matching initialPeriodUid for this
            // source, then suspends until one matches. For example, if the first timeline lacks
            // the period and the second has it, the second one is used. If the timeout passes
            // first, the result is null.
            val (timeline, periodId) = withTimeoutOrNull(EXOPLAYER_SOURCE_INITIALIZATION_TIMEOUT) {
                selectedSourceFlow
                    .mapNotNull { timeline ->
                        timeline?.let {
                            findPeriodId(timeline, initialPeriodUid, sourceId)?.let { periodId ->
                                timeline to periodId
                            }
                        }
                    }
                    .first()
            } ?: run {
                // Without a matching period no track selection can run, so the user only gets a
                // warning and the coroutine stops.
                eventEmitter.emit(
                    SourceEvent.Warning(
                        code = SourceWarningCode.General,
                        message = "Timing information for the source is missing. " +
                            "Track information might be incomplete or missing.",
                    ),
                )
                return@launch
            }

            selectTracksForPeriod(periodId, mediaPeriod, timeline)
        }
    }

    override fun selectTracks(periodUid: Any, exoTrackSelections: Array<ExoTrackSelection>) {
        scope.launch {
            // Suspends until an emission of periodTimings has a key matching this uid, and takes
            // the first such key. If the flow ends without a match, nothing is forwarded.
            val periodId = store.source.state.periodTimings
                .mapNotNull { periodTimings ->
                    periodTimings.keys.firstOrNull {
                        it.matches(PeriodUid.create(periodUid))
                    }
                }
                .firstOrNull() ?: return@launch

            trackSelectionTranslator.onTracksSelected(exoTrackSelections, periodId)
        }
    }

    /**
     * Executes the track selection on the [trackSelector] and forwards
     * the result to the [mediaTrackTranslator] for further processing to
     * translate it into player readable tracks
     *
     * @param periodId The current [PeriodId] which was activated
     * @param mediaPeriod The media period representing a period within a given media source
     * @param timeline The underlying Timeline
     */
    private suspend fun selectTracksForPeriod(periodId: PeriodId, mediaPeriod: MediaPeriod, timeline: Timeline) {
        // Catches waits in updateSource that finish after removeSource has run.
        if (released) return

        val trackGroups = mediaPeriod.trackGroups
        // The selector runs on the playback thread's dispatcher. Execution then resumes in this
        // scope for translating and dispatching.
        val trackSelections = withContext(exoPlayerDispatcherProvider.playbackThreadDispatcher) {
            trackSelector.selectTracks(
                rendererCapabilities,
                trackGroups,
                H_2(periodId.playlist.uid),
                timeline,
                true,
            )
        }

        // Every selected period is translated, even when the active period has already been
        // reported.
        mediaTrackTranslator.translate(
            periodId,
            trackSelections.tracks,
        )

        // The first period whose tracks get selected becomes the active period. Later periods only
        // get translated.
        if (!trackInfoReported) {
            trackInfoReported = true

            store.dispatch(
                SourceAction.SetActivePeriodId(
                    sourceId,
                    periodId.playlist,
                ),
            )
        }
    }

    override fun removeSource(mediaSource: MediaSource) {
        // All three flags are set at once, before the release is reported, so any callback that
        // runs afterwards sees the removed state.
        trackInfoReported = true
        released = true
        prepared = false

        scope.launch {
            sourceStateListener.onReleased()
        }
    }

    /**
     * The listener is removed first, so no later callback can launch into a scope that is being
     * cancelled.
     */
    override fun dispose() {
        exoPlayer.removeListener(playerListener)
        scope.cancel()
    }

    /**
     * Only onTimelineChanged acts here. Every other callback is implemented as a no-op.
     */
    private val playerListener: Player.Listener = object : Player.Listener {
        override fun onMetadata(metadata: Metadata) { /* intentionally left empty */ }
        override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {}
        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
        override fun onTracksChanged(tracks: Tracks) { /* intentionally left empty */ }
        override fun onVideoSizeChanged(videoSize: VideoSize) {}
        override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {}
        override fun onVolumeChanged(volume: Float) {}
        override fun onIsPlayingChanged(isPlaying: Boolean) {}
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {}
        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {}
        override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {}
        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {}
        override fun onPlaybackStateChanged(playbackState: Int) {}
        override fun onRepeatModeChanged(repeatMode: Int) {}
        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
        override fun onPlayerError(error: PlaybackException) {}
        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {}
        override fun onPlayerErrorChanged(error: PlaybackException?) {}
        override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {}
        override fun onAudioSessionIdChanged(audioSessionId: Int) {}
        override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {}
        override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {}
        override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {}
        override fun onIsLoadingChanged(isLoading: Boolean) {}
        override fun onLoadingChanged(isLoading: Boolean) {}
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {}
        override fun onPositionDiscontinuity(reason: Int) {}
        override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {}
        override fun onCues(cueGroup: b7.c_2) {}
        override fun onSurfaceSizeChanged(width: Int, height: Int) {}
        override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {}
        override fun onRenderedFirstFrame() {}
        override fun onEvents(player: Player, events: Player.Events) {

        }

        // Publishes the timeline for waiting coroutines, then checks once whether the source has
        // been prepared.
        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            if (released) {
                return
            }
            // Updated even after preparation, so later waits in updateSource can find periods that
            // only appear in later timelines.
            selectedSourceFlow.value = timeline

            if (prepared) {
                return
            }

            // If the source has no window yet, prepared stays false and the next timeline is
            // checked. A placeholder window also leaves it false; the first non-placeholder window
            // sets it true and reports onPrepared exactly once.
            timeline.findWindow(sourceId)?.let {
                prepared = !it.isPlaceholder

                if (prepared) {
                    scope.launch {
                        sourceStateListener.onPrepared()
                    }
                }
            }
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}

        override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {}
    }

    /**
     * Property initialisers run in the order they are declared, so playerListener is already
     * assigned when this block registers it.
     */
    init {
        exoPlayer.addListener(playerListener)
    }
}
