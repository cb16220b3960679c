/*
 * Implements PlaybackState by routing most calls either to the ad service or to content playback,
 * depending on whether an ad is currently active. Content state is read live from the CoreStore's
 * playback state. Ad state comes from the nullable ad service; when it is absent, ad queries fall
 * back to false, null or empty, and ad commands emit a warning instead. The init block applies
 * configuration once at construction, and dispose tears down the collaborator services one after
 * another.
 */
package com.bitmovin.player.core.source2

import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.core.abr.AdAwareTrackSelector
import com.bitmovin.player.core.ads2.AdItemConverter
import com.bitmovin.player.core.ads2.AdPlaybackManager
import com.bitmovin.player.core.ads2.VolumeController
import com.bitmovin.player.core.audio2.AudioQualityComponent
import com.bitmovin.player.core.errors.PlayerErrorHandler
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.live.LatencySynchronizer
import com.bitmovin.player.core.live.LiveTimeSource
import com.bitmovin.player.core.live.PlaybackTimeTracker
import com.bitmovin.player.core.playback.CoreStore
import com.bitmovin.player.core.playback.onPause
import com.bitmovin.player.core.playback.onPlay
import com.bitmovin.player.core.playback2.PlaybackStates
import com.bitmovin.player.core.playback2.State
import com.bitmovin.player.core.player.PlaybackState
import com.bitmovin.player.core.quality2.VideoFrameRateSource
import com.bitmovin.player.core.quality2.VideoQualityBase
import com.bitmovin.player.core.retry.ResolutionCallback
import com.bitmovin.player.core.subtitle2.SubtitleTrackDefaults
import com.bitmovin.player.core.vr.VrHandle
import app.dispatch5.LanguageNormalization

/**
 * This class is a internal-facing API for the [Player].
 *
 * This class will evaluate best how any requests should be processed and
 * which handler should be used, and delegate it to the chosen handler.
 */
internal class PlayerImpl(
    private val store: CoreStore,
    private val eventEmitter: PlayerEventSource,
    private val configService: ConfigService,
    private val timeService: LiveTimeSource,
    private val playbackTimeProvider: PlaybackTimeTracker,
    private val timeChangedEventEmittingService: LatencySynchronizer,
    private val playbackService: PlaybackService,
    private val subtitleService: SubtitleTrackDefaults,
    private val videoQualityService: VideoQualityBase,
    private val audioQualityService: AudioQualityComponent,
    private val adService: AdPlaybackManager?,
    private val adLoader: VolumeController?,
    private val frameRateService: VideoFrameRateSource,
    private val exoPlayerErrorHandler: PlayerErrorHandler,
    private val exoPlaybackExceptionHandler: ResolutionCallback,
    lowLatencyApi: LowLatencyApi,
    private val vrService: VrHandle,
    val vrApi: VrApi,
    private val trackSelector: AdAwareTrackSelector,
    private val exoPlayer: MediaPlayerCore,
) : PlaybackState {

    override val lowLatency: LowLatencyApi = lowLatencyApi

    /**
     * Read from the store on every access rather than cached, so every content-side predicate
     * below sees the current state.
     */
    private val playbackState: State
        get() = store.playbackState.state.value

    init {
        // The seek mode is taken from the config once here, at construction.
        playbackService.setSeekMode(configService.config.playbackConfig.seekMode)

        // The value is assigned to LanguageNormalization through its type name, so it is shared
        // state rather than a per-instance setting.
        LanguageNormalization.normalizeLanguageCode =
            configService.config.tweaksConfig.languagePropertyNormalization

        // The listener is registered only when this tweak is enabled, so FrameAboutToBeRendered
        // events are emitted only in that case; the last two listener arguments are ignored.
        if (configService.config.tweaksConfig.enableFrameAboutToBeRenderedEvent) {
            exoPlayer.setVideoFrameMetadataListener { presentationTimeUs, releaseTimeNs, _, _ ->
                eventEmitter.emit(
                    PlayerEvent.FrameAboutToBeRendered(
                        presentationTimeUs,
                        releaseTimeNs,
                    ),
                )
            }
        }
    }

    /**
     * Null whenever content is playing, because takeIf keeps the ad duration only while isAd is
     * true; it is also null when there is no ad service.
     */
    override val duration: Double?
        get() = adService?.duration.takeIf { isAd }

    override val schedule: List<AdItem>
        get() = adService?.schedule ?: emptyList()

    /**
     * Falls back to 0.0 if the ad-side lookup yields null.
     */
    override val currentTime: Double
        get() = if (isAd) {
            adService?.currentTime ?: 0.0
        } else {
            store.playbackState.currentTime.value
        }

    override val currentVideoFrameRate: Float
        get() = frameRateService.currentVideoFrameRate

    override val droppedVideoFrames: Int
        get() = playbackService.droppedVideoFrames

    override val maxTimeShift: Double
        get() = timeService.maxTimeShift

    override val playbackAudioData: AudioQuality
        get() = store.playbackState.audioQuality.value

    override val playbackSpeed: Float
        get() = playbackService.playbackSpeed

    override val playbackTimeOffsetToAbsoluteTime: Double
        get() = playbackTimeProvider.targetLatency

    override val playbackTimeOffsetToRelativeTime: Double
        get() = playbackTimeProvider.liveOffset

    override val playbackVideoData: VideoQuality
        get() = store.playbackState.videoQuality.value

    override val timeShift: Double
        get() = timeService.timeShift

    /**
     * False when there is no ad service, so every ad-or-content switch below then takes the
     * content branch.
     */
    override val isAd: Boolean
        get() = adService?.isAd ?: false

    override val isLive: Boolean
        get() = playbackService.isLive()

    override val isPaused: Boolean
        get() = if (isAd) isAdPaused else isContentPaused

    override val isPlaying: Boolean
        get() = if (isAd) isAdPlaying else isContentPlaying

    /**
     * Content counts as stalled only in the exact Stalled state.
     */
    override val isStalled: Boolean
        get() = if (isAd) {
            isAdStalled
        } else {
            playbackState == State.Stalled
        }

    /**
     * Used only by play(), so that an ad that is available but not yet active can still be
     * started.
     */
    private val isAdAvailable: Boolean
        get() = adService?.isAvailable ?: false
    private val isAdPaused: Boolean
        get() = adService?.isPaused ?: false
    private val isAdPlaying: Boolean
        get() = adService?.isPlaying ?: false
    private val isAdStalled: Boolean
        get() = adService?.isStalled ?: false
    private val isContentPaused: Boolean
        get() = playbackState == State.Paused
    /**
     * Uses PlaybackStates.isActive rather than a single state comparison, unlike isContentPaused.
     */
    private val isContentPlaying: Boolean
        get() = PlaybackStates.isActive(playbackState)

    private fun pauseAd() {
        adService?.pause()
    }

    private fun pauseContent() {
        store.onPause(eventEmitter, isDelayRequired = false)
    }

    // Replays from the start once playback has finished, otherwise resumes content playback.
    private fun playContent() {
        // After playback has finished, the initial source is loaded again instead of resuming. Any
        // other state forwards a play request to the store.
        if (playbackState == State.Finished) {
            playbackService.loadInitialSource()
        } else {
            store.onPlay(eventEmitter)
        }
    }

    fun setPlaybackSpeed(speed: Float) = playbackService.setPlaybackSpeed(speed)

    /**
     * The order matters: playback is stopped, seeked to 0 while stopped, and prepare comes last,
     * so it reloads from the start.
     */
    fun restart() {
        exoPlayer.stop()
        exoPlayer.seekTo(0)
        exoPlayer.prepare()
    }

    /**
     * Building on the current parameters changes only the bitrate cap and keeps every other
     * selection setting.
     */
    fun setMaxVideoBitrate(maxBitrate: Int) {
        trackSelector.setParameters(
            trackSelector.buildUponParameters()
                .setMaxVideoBitrate(maxBitrate),
        )
    }

    /**
     * Passing false makes track selection use width and height exactly as given, without also
     * considering the rotated viewport.
     */
    fun setViewportSize(width: Int, height: Int) {
        trackSelector.setParameters(
            trackSelector.buildUponParameters()
                .setViewportSize(width, height, /* viewportOrientationMayChange */ false),
        )
    }

    /**
     * Only the side that is currently active is paused.
     */
    override fun pause() {
        if (isAd) {
            pauseAd()
        } else {
            pauseContent()
        }
    }

    override fun play() {
        // An ad takes priority when one is active or merely available, so a pending ad starts
        // before content does.
        if (isAd || isAdAvailable) {
            adService?.play()
        } else {
            playContent()
        }
    }

    override fun scheduleAd(adItem: AdItem) {
        // Without an ad service the call only emits a warning and returns.
        if (adService == null) {
            PlayerWarnings.warn(
                eventEmitter,
                "Scheduling an ad is not supported as the interactive media ads SDK dependency is " +
                    "not available.",
            )
            return
        }

        // If the conversion yields null, the method returns without scheduling anything.
        val coreAdItem = AdItemConverter.toCoreAdItem(adItem, eventEmitter) ?: return
        // adService is a val, so the null check above smart-casts it to non-null here.
        adService.addAd(coreAdItem)
    }

    override fun seek(position: Double) {
        // Seek requests are ignored while an ad is playing.
        if (isAd) {
            return
        }

        playbackService.seek(position)
    }

    override fun skipAd() {
        // As in scheduleAd, a missing ad service produces a warning instead of a skip.
        if (adService == null) {
            PlayerWarnings.warn(
                eventEmitter,
                "Skipping an ad is not supported as the interactive media ads SDK dependency is " +
                    "not available.",
            )
            return
        }

        adService.skipAd()
    }

    override fun timeShift(offset: Double) {
        // Unlike seek, this is forwarded even while an ad is active.
        playbackService.timeShift(offset)
    }

    fun dispose() {
        // The ad loader and ad service are disposed only if they are present. The store, track
        // selector and exoPlayer are not released here.
        adLoader?.dispose()
        adService?.dispose()
        frameRateService.dispose()
        subtitleService.dispose()
        videoQualityService.dispose()
        audioQualityService.dispose()
        vrService.dispose()
        timeChangedEventEmittingService.dispose()
        playbackService.dispose()
        playbackTimeProvider.dispose()
        timeService.dispose()
        exoPlayerErrorHandler.dispose()
        exoPlaybackExceptionHandler.dispose()
    }
}
