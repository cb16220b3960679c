/*
 * Supplies thumbnails for one source from one of three origins: a WebVTT thumbnail track in the
 * source config, image streams listed in an HLS multivariant playlist, or a DASH manifest queried
 * on each request. Once the source is loaded, the configured track is tried first, and the HLS
 * path runs on that load and on later timeline changes. Loaded WebVTT or HLS thumbnails go into
 * thumbnailTimelineStore, which getThumbnail reads whenever no configured track has started
 * loading and no DASH manifest is present. dispose detaches the listener, cancels pending loads
 * and clears the store.
 */
package com.bitmovin.player.core.thumbnail

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import com.bitmovin.media3.common.Player
import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.exoplayer.hls.HlsManifest
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.deficiency.SourceWarningSender
import com.bitmovin.player.core.dash.StringListConverter
import com.bitmovin.player.core.events.EventSource
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.exoplayer.findPeriodIndexAt
import com.bitmovin.player.core.exoplayer.findWindow
import com.bitmovin.player.core.exoplayer.getDashManifest
import com.bitmovin.player.core.image.ImageStreamInfoResult
import com.bitmovin.player.core.image.ThumbnailLoader
import com.bitmovin.player.core.image.parseImageStreamInfo
import com.bitmovin.player.core.live.LiveTimeSource
import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.playback.launchOnLoaded
import com.bitmovin.player.core.scope.ContextScope
import com.bitmovin.player.core.session.DashThumbnailResolver
import com.bitmovin.player.core.session.ThumbnailResult
import com.bitmovin.player.core.source2.PlaylistSources
import com.bitmovin.player.core.sources.ThumbnailTrackLoader
import com.bitmovin.player.core.util.HeaderParser
import com.bitmovin.player.core.util.ResolutionSource

internal class SourceThumbnailProvider(
    private val sourceId: String,
    coroutineScope: ContextScope,
    private val store: MediaState,
    private val eventEmitter: EventSource,
    private val sourceProvider: PlaylistSources,
    private val playerConfig: PlayerConfig,
    private val exoPlayer: MediaPlayerCore,
    private val deviceInformationProvider: ResolutionSource,
    private val deficiencyService: SourceWarningSender,
    private val thumbnailTimelineStore: ThumbnailControl,
    private val webVttThumbnailTrackParser: ThumbnailTrackLoader,
    private val impThumbnailParser: ThumbnailLoader,
    private val dashThumbnailTranslator: DashThumbnailResolver,
    private val hlsManifestParser: HeaderParser,
    private val dashBaseUrlRetrievalStrategy: StringListConverter,
    private val playbackTimeProvider: LiveTimeSource,
) : ThumbnailSource {

    /**
     * Parsing and loading coroutines all run here, so cancelling this scope in dispose stops them
     * together.
     */
    private val mainScope = coroutineScope.createMainScope()

    /**
     * Last manifest seen for this source, kept so that an unchanged manifest is not parsed again
     * on every timeline change.
     */
    private var hlsMultivariantManifest: HlsManifest? = null
    /**
     * At most one load runs at a time; starting a new one cancels the previous job.
     */
    private var thumbnailJob: Job? = null
    /**
     * Set as soon as the configured WebVTT track starts loading, not when it finishes. While true,
     * HLS manifests are ignored and getThumbnail skips the DASH lookup.
     */
    private var thumbnailTrackLoaded = false

    private fun isSourceUnloaded() =
        store.source.loadingState.value == LoadingState.Unloaded

    private val playerListener = object : Player.Listener {
        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            updateHlsManifest(timeline)
        }
    }

    init {
        // The configured track is loaded first so the flag is already set when updateHlsManifest
        // runs, which makes a configured track win over HLS image streams.
        launchOnLoaded(store.source, coroutineScope) {
            loadThumbnailTrack()
            updateHlsManifest(exoPlayer.currentTimeline)
        }

        exoPlayer.addListener(playerListener)
    }

    private fun updateHlsManifest(timeline: Timeline) {
        // Avoid updating the hls manifest if the thumbnail track is loaded or if the source is already unloaded
        if (thumbnailTrackLoaded || isSourceUnloaded()) {
            return
        }

        // Null when the source has no window in the timeline or its manifest is not HLS.
        val newHlsManifest = timeline.findWindow(sourceId)?.manifest as? HlsManifest

        // A change to null is stored as well, so a manifest that appears again later is parsed
        // again; only non-null manifests are parsed.
        if (hlsMultivariantManifest != newHlsManifest) {
            hlsMultivariantManifest = newHlsManifest

            if (newHlsManifest != null) {
                parseHlsManifest(newHlsManifest)
            }
        }
    }

    private fun parseHlsManifest(hlsManifest: HlsManifest) {
        mainScope.launch {
            val streamTags = hlsManifest.multivariantPlaylist.tags.filter {
                it.startsWith("#EXT-X-IMAGE-STREAM-INF")
            }

            // Tags that fail to parse are reported as errors and dropped; the playlist is still
            // built from the rest, even if none remain.
            val infoResults = streamTags.mapNotNull { streamTag ->
                when (val result = parseImageStreamInfo(hlsManifestParser, streamTag)) {
                    is ImageStreamInfoResult.Success -> result.info
                    is ImageStreamInfoResult.Failure -> {
                        deficiencyService.emitError(result.error)
                        null
                    }
                }
            }

            val playlistBaseUri = hlsManifest.multivariantPlaylist.baseUri
            val thumbnailPlaylist = ThumbnailPlaylist.ImageMediaPlaylist(playlistBaseUri, infoResults)
            startThumbnailLoading(thumbnailPlaylist)
        }
    }

    private fun startThumbnailLoading(playlist: ThumbnailPlaylist) {
        thumbnailJob?.cancel()
        thumbnailJob = mainScope.launch {
            val thumbnailSource = when (playlist) {
                is ThumbnailPlaylist.WebVtt -> webVttThumbnailTrackParser.loadThumbnails(playlist)
                is ThumbnailPlaylist.ImageMediaPlaylist -> impThumbnailParser.loadThumbnails(playlist)
            }
            // A null result leaves whatever thumbnail source the store already holds.
            if (thumbnailSource == null) return@launch
            thumbnailTimelineStore.setThumbnailSource(thumbnailSource)
        }
    }

    private fun loadThumbnailTrack() {
        val track = sourceProvider.getSourceById(sourceId).config.thumbnailTrack
        if (track != null) {
            // A track without a URL only raises a warning; the flag stays false, so the HLS and
            // DASH paths stay in use.
            if (track.url == null) {
                eventEmitter.emit(
                    SourceEvent.Warning(
                        SourceWarningCode.ThumbnailLoadingFailed,
                        "Thumbnail track was provided without an url."
                    )
                )
                return
            }
            val thumbnailPlaylist = ThumbnailPlaylist.WebVtt(track.url)
            startThumbnailLoading(thumbnailPlaylist)
            thumbnailTrackLoaded = true
        }
    }

    /**
     * The listener is removed before the scope is cancelled, so a late timeline change cannot
     * start parsing in a cancelled scope.
     */
    override fun dispose() {
        exoPlayer.removeListener(playerListener)
        mainScope.cancel()
        thumbnailTimelineStore.clear()
    }

    override fun getThumbnail(time: Double): Thumbnail? {
        val liveStreamOffset = playbackTimeProvider.targetLatency
        // Requested times are shifted by the live target latency, e.g. time 10.0 with a
        // targetLatency of 3.0 looks up position 13.0.
        val seekPosition = time + liveStreamOffset
        val currentResolution = deviceInformationProvider.getResolution()

        // Without a configured track, a DASH manifest answers the request by itself; only when
        // there is no DASH manifest does the store answer.
        if (!thumbnailTrackLoaded) {
            // use manifest / timeline
            val timeline = exoPlayer.currentTimeline
            val currentManifest = timeline.getDashManifest(sourceId)
            if (currentManifest != null) {
                val periodIndex =
                    timeline.findPeriodIndexAt(
                        position = seekPosition,
                        sourceId
                    )
                        ?: return null
                val thumbnailResult =
                    dashThumbnailTranslator.resolveThumbnail(
                        absolutePosition = seekPosition,
                        resolution = currentResolution,
                        dashManifest = currentManifest,
                        periodIndex = periodIndex,
                        getBaseUrl = dashBaseUrlRetrievalStrategy::selectBaseUrl
                    )
                when (thumbnailResult) {
                    is ThumbnailResult.Success -> return thumbnailResult.thumbnail
                    is ThumbnailResult.Failure -> {
                        // A failure emits a warning and returns null; the store is not used as a
                        // fallback.
                        deficiencyService.emitWarning(
                            SourceEvent.Warning(
                                SourceWarningCode.ThumbnailParsingFailed, thumbnailResult.message
                            )
                        )
                        return null
                    }
                }
            }
        }

        // Reached when a configured track is in use or the source has no DASH manifest; the store
        // may still be empty while loading runs.
        return thumbnailTimelineStore.getThumbnail(seekPosition)
    }
}
