/*
 * Adapts the player's playback interface to a session running on a cast device. Reads come from
 * the shared PlaybackState store (state and playback time) and from the injected time, playback
 * and quality services. Commands go to playbackService or to the shared onPlay/onPause helpers. Ad
 * scheduling, ad skipping and bitrate or size limits only emit an unsupported report through
 * eventEmitter. release tears down the injected services that the adapter disposes.
 */
package com.bitmovin.player.core.source2

import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.core.audio2.PlaybackAudioProvider
import com.bitmovin.player.core.cast.CastMessagingService
import com.bitmovin.player.core.cast.CastPlaybackController
import com.bitmovin.player.core.cast.CastPlayerStateHandler
import com.bitmovin.player.core.cast.CastSessionUtils
import com.bitmovin.player.core.cast.CastSourcesManager
import com.bitmovin.player.core.cast.CastSourcesMapper
import com.bitmovin.player.core.cast.CastTrackListHandler
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.live.LatencySynchronizer
import com.bitmovin.player.core.live.LiveTimeSource
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.playback.onPause
import com.bitmovin.player.core.playback.onPlay
import com.bitmovin.player.core.playback2.PlaybackStates
import com.bitmovin.player.core.player.IPlaybackState
import com.bitmovin.player.core.quality2.PlaybackQualitySource

internal class CastPlaybackAdapter(
    private val store: PlaybackState,
    private val castContext: la.c_2,
    private val castMessagingService: CastMessagingService,
    private val eventEmitter: PlayerEventSource,
    private val configService: CacheKey,
    private val timeService: LatencySynchronizer,
    private val playbackTimeProvider: LiveTimeSource,
    private val playbackService: PlaybackService,
    private val videoQualityService: PlaybackQualitySource,
    private val audioQualityService: PlaybackAudioProvider,
    private val remoteTrackChangeObserver: CastTrackListHandler,
    private val remoteDurationObserver: CastPlayerStateHandler,
    lowLatencyApi: LowLatencyApi,
    vrApi: VrApi,
    private val castSourcesManager: CastSourcesManager,
    private val castSourcesMapper: CastSourcesMapper,
    private val cafStateConverter: CastPlaybackController
) : IPlaybackState {

    /**
     * A constant false, so isAd never reports an ad while casting.
     */
    private val adState: Boolean get() = false

    override val isLive: Boolean
        get() {
            return playbackService.isLive
        }

    override val currentVideoFrameRate: Float
        get() {
            // The frame rate is not taken from any service and is always 0.
            return 0F
        }

    override val vrApi: VrApi = vrApi

    override val lowLatency: LowLatencyApi = lowLatencyApi

    /**
     * Disposes eleven collaborators (castSourcesMapper through destroy). The store, castContext
     * and eventEmitter are left untouched.
     */
    override fun release() {
        castMessagingService.dispose()
        castSourcesManager.dispose()
        castSourcesMapper.destroy()
        cafStateConverter.dispose()
        remoteTrackChangeObserver.dispose()
        playbackService.dispose()
        playbackTimeProvider.dispose()
        timeService.dispose()
        videoQualityService.dispose()
        audioQualityService.dispose()
        remoteDurationObserver.dispose()
    }

    /**
     * Reads the current value of the store's state flow. isPlaying, isPaused, isStalled and play
     * all go through it, so they follow the store rather than querying the receiver.
     */
    private fun currentPlaybackState(): com.bitmovin.player.core.playback2.PlaybackState {
        return store.playbackState.state.value
    }

    override val playbackTimeOffsetToAbsoluteTime: Double
        get() = playbackTimeProvider.targetLatency

    override val playbackTimeOffsetToRelativeTime: Double
        get() = playbackTimeProvider.liveOffset

    override val currentTime: Double
        get() = store.playbackState.playbackTime.value.toDouble()

    /**
     * No time-shift offset is provided on this path. timeShift and maxTimeShift still come from
     * timeService.
     */
    override val timeShiftOffset: Double? get() = null
    override val timeShift: Double get() = timeService.timeShift
    override val maxTimeShift: Double get() = timeService.maxTimeShift
    override val isAd: Boolean get() = adState
    /**
     * A new empty list each call, matching isAd being always false.
     */
    override val schedule: List<AdItem> get() = listOf()

    override val droppedVideoFrames: Int get() = playbackService.droppedVideoFrames
    override val playbackSpeed: Float get() = playbackService.playbackSpeed

    override val playbackAudioData: AudioQuality
        get() = audioQualityService.playbackAudioData

    override val playbackVideoData: VideoQuality
        get() = videoQualityService.playbackVideoData

    override val isPlaying: Boolean
        get() = PlaybackStates.isActive(currentPlaybackState())

    override val isPaused: Boolean
        get() = currentPlaybackState() == com.bitmovin.player.core.playback2.PlaybackState.Paused

    override val isStalled: Boolean
        get() = currentPlaybackState() == com.bitmovin.player.core.playback2.PlaybackState.Stalled

    override fun scheduleAd(adItem: AdItem) {
        // adItem is ignored. The call only emits the unsupported report and schedules nothing.
        CastUnsupported.report(
            eventEmitter,
            "Scheduling an ad is not supported while connected to a cast-compatible device."
        )
    }

    override fun skipAd() {
        CastUnsupported.report(
            eventEmitter,
            "Skipping an ad is not supported while connected to a cast-compatible device."
        )
    }

    override fun setPlaybackSpeed(speed: Float) {
        playbackService.setPlaybackSpeed(speed)
    }

    override fun play() {
        // Once playback has Finished, play restarts through playbackService instead of the normal
        // play path. For example, pressing play after the media ended starts it again.
        if (currentPlaybackState() == com.bitmovin.player.core.playback2.PlaybackState.Finished) {
            playbackService.restart()
        } else {
            onPlay(store, eventEmitter)
        }
    }

    override fun pause() {
        // Pausing goes through the same store-and-emitter helper family as play.
        onPause(store, eventEmitter, true)
    }

    override fun seek(time: Double) {
        playbackService.seek(time)
    }

    override fun timeShift(offset: Double) {
        playbackService.timeShift(offset)
    }

    override fun limitMaxVideoBitrate(maxVideoBitrate: Int) {
        CastUnsupported.report(
            eventEmitter,
            "Limiting the maximum selectable video bitrate is not supported while connected to a cast-compatible device."
        )
    }

    override fun limitMaxVideoSize(width: Int, height: Int) {
        CastUnsupported.report(
            eventEmitter,
            "Limiting the maximum selectable video size is not supported while connected to a cast-compatible device."
        )
    }

    override fun stopRemoteMedia() {
        // If there is no current cast session or it has no remote media client, the null-safe
        // chain makes this call do nothing.
        CastSessionUtils.getCurrentCastSession2(castContext)?.remoteMediaClient?.stop(null)
    }
}
