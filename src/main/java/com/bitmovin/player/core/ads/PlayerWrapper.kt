/*
 * Decorates a Player so that ad code can follow its playback through AdProgressListener callbacks,
 * while every Player member overridden here passes straight to the wrapped instance. At
 * construction it subscribes bound handlers to the wrapped player's play, pause, finish, stall,
 * time, source and error events. Each handler walks the current listener set, except the time
 * handler, which hands the event to a QuartileEventListener. A sourceChangePending flag is raised
 * by loadSource and cleared by the next Play event, and it decides which callback that Play
 * triggers. loadUrl turns a URL into a SourceConfig and then goes through loadSource.
 */
package com.bitmovin.player.core.ads

import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import android.view.ViewGroup
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdvertisingApi
import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.drm.NagraConnectConfig
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.playlist.PlaylistApi
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.core.ads2.AdProgressListener
import com.bitmovin.player.core.source2.SourceFactory2
import kotlin.reflect.KClass

/**
 * Wraps a [Player], passing calls through to it and forwarding certain playback events
 * to the registered video ad player callbacks.
 */
internal class PlayerWrapper(private val player: Player) : Player {

    /**
     * A read-only Set held in a var, so += and -= build a new set and reassign it rather than
     * mutating it. A handler that is already iterating keeps the old snapshot even if a listener
     * is added or removed during the loop. Adding the same listener twice leaves one entry, and
     * removing an absent one changes nothing.
     */
    private var videoAdPlayerCallbacks: Set<AdProgressListener> = emptySet()

    /**
     * Takes property references rather than current values, so the dispatcher can read the live
     * listener set, current time and duration whenever it handles an event. Declared after
     * videoAdPlayerCallbacks, so that property exists when the reference is captured.
     */
    private val adEventDispatcher: QuartileEventListener =
        QuartileEventListener(this::videoAdPlayerCallbacks, this::currentTime, this::duration)

    // True until the first Play event after a source has been loaded
    private var sourceChangePending = true

    /**
     * Handlers are attached to the wrapped player directly rather than through this wrapper's
     * on(). Each one is a bound method reference created here.
     */
    init {
        player.on(PlayerEvent.Error::class, ::onPlayerError)
        player.on(PlayerEvent.Paused::class, ::onPaused)
        player.on(PlayerEvent.Play::class, ::onPlay)
        player.on(PlayerEvent.Playing::class, ::onPlaying)
        player.on(PlayerEvent.PlaybackFinished::class, ::onPlaybackFinished)
        player.on(SourceEvent.Loaded::class, ::onSourceLoaded)
        player.on(SourceEvent.Error::class, ::onSourceError)
        player.on(PlayerEvent.TimeChanged::class, ::onTimeChanged)
        player.on(PlayerEvent.StallStarted::class, ::onStallStarted)
        player.on(PlayerEvent.StallEnded::class, ::onStallEnded)
    }

    private fun onPlaying(event: PlayerEvent.Playing) {
        videoAdPlayerCallbacks.forEach {
            it.onAdSkipTime(event.time)
        }
    }

    /**
     * Picks one branch for all listeners from the flag as it stands on entry. Example: after
     * loadSource, the first Play sends the player's duration to each listener, and a later Play
     * after a pause sends event.time instead.
     */
    private fun onPlay(event: PlayerEvent.Play) {
        videoAdPlayerCallbacks.forEach {
            if (sourceChangePending) {
                it.onAdTimeout(this.duration)
            } else {
                it.onAdPauseAt(event.time)
            }
        }

        // Cleared after the loop even when no listeners are registered. A Play that arrives with
        // an empty set still consumes the pending source change.
        sourceChangePending = false
    }

    private fun onPlaybackFinished(event: PlayerEvent.PlaybackFinished) {
        videoAdPlayerCallbacks.forEach {
            it.onAdSkip()
        }
    }

    private fun onSourceLoaded(event: SourceEvent.Loaded) {
        videoAdPlayerCallbacks.forEach {
            it.onAdComplete()
        }
    }

    /**
     * Unlike the other handlers, this one does not loop over listeners itself. Quartile tracking
     * is left entirely to adEventDispatcher, which reads the listener set through its property
     * reference.
     */
    private fun onTimeChanged(event: PlayerEvent.TimeChanged) {
        adEventDispatcher.onEvent(event)
    }

    private fun onStallStarted(event: PlayerEvent.StallStarted) {
        videoAdPlayerCallbacks.forEach {
            it.onAdFinish()
        }
    }

    private fun onStallEnded(event: PlayerEvent.StallEnded) {
        videoAdPlayerCallbacks.forEach {
            it.onAdClick()
        }
    }

    private fun onPaused(event: PlayerEvent.Paused) {
        videoAdPlayerCallbacks.forEach {
            it.onAdProgress(event.time)
        }
    }

    /**
     * Source errors and player errors both end in notifyError, so listeners cannot tell the two
     * apart.
     */
    private fun onSourceError(event: SourceEvent.Error) {
        notifyError()
    }

    private fun onPlayerError(event: PlayerEvent.Error) {
        notifyError()
    }

    // PLAYER WRAPPER-SPECIFIC AND AD API METHODS
    // In addition to the ad-specific events outlined above, some Ad APIs are also implemented here
    // that dispatch ad-specific events upon their invocation.

    fun loadSource(source: Source) {
        // Listeners are told about the new source's config before the wrapped player starts
        // loading it.
        videoAdPlayerCallbacks.forEach { it.onSourceLoaded(source.config) }
        load(source)
        // Raised only after load returns, so the next Play event the handlers see takes the
        // first-play branch in onPlay.
        sourceChangePending = true
    }

    /**
     * The URL is handed to SourceConfig.fromUrl without any checks here.
     */
    fun loadUrl(url: String) {
        // The url could be DASH, HLS, or progressive. SourceConfig factory returns the correct one.
        val sourceConfig = try {
            SourceConfig.fromUrl(url)
        } catch (e: IllegalArgumentException) {
            // But if not able to determine we will default to progressive
            SourceConfig(url, SourceType.Progressive)
        }

        // Goes through loadSource rather than load, so listeners are notified and the first-play
        // flag is reset just as for a caller-built Source.
        loadSource(SourceFactory2.createSource(sourceConfig))
    }

    /**
     * Can be called at any time. A listener added midway sees only the events dispatched after its
     * addition.
     */
    fun addVideoAdPlayerCallback(videoAdPlayerCallback: AdProgressListener) {
        videoAdPlayerCallbacks += videoAdPlayerCallback
    }

    fun removeVideoAdPlayerCallback(videoAdPlayerCallback: AdProgressListener) {
        videoAdPlayerCallbacks -= videoAdPlayerCallback
    }

    private fun notifyError() {
        videoAdPlayerCallbacks.forEach {
            it.onAdStart()
        }
    }

    /**
     * Public, unlike notifyError, so code outside the class decides when this fan-out happens.
     */
    fun notifyReady() {
        videoAdPlayerCallbacks.forEach {
            it.onAdPause()
        }
    }

    // MAIN PLAYER PASS-THROUGH METHODS
    // These methods simply pass through to the main player.

    override fun load(sourceConfig: SourceConfig) = player.load(sourceConfig)

    override fun load(playlistConfig: PlaylistConfig) = player.load(playlistConfig)

    override fun <T : Event> next(eventClass: KClass<T>, action: (T) -> Unit) =
        player.next(eventClass, action)

    override fun <T : Event> next(eventClass: Class<T>, eventListener: EventListener<in T>) =
        player.next(eventClass, eventListener)

    override fun off(eventListener: EventListener<*>) = player.off(eventListener)

    override fun <T : Event> on(eventClass: Class<T>, eventListener: EventListener<in T>) =
        player.on(eventClass, eventListener)

    override fun setSurface(surface: Surface?) = player.setSurface(surface)

    /**
     * A plain pass-through. Calling it directly skips the listener notification and the reset of
     * sourceChangePending that loadSource performs.
     */
    override fun load(source: Source) = player.load(source)

    override fun <T : Event> on(eventClass: KClass<T>, action: (T) -> Unit) = player.on(eventClass, action)

    override fun <T : Event> off(eventClass: Class<T>, eventListener: EventListener<in T>) =
        player.off(eventClass, eventListener)

    override fun <T : Event> off(eventClass: KClass<T>, action: (T) -> Unit) = player.off(eventClass, action)

    override fun setSurface(surfaceHolder: SurfaceHolder?) = player.setSurface(surfaceHolder)

    override fun <T : Event> off(action: (T) -> Unit) = player.off(action)

    override fun castStop() = player.castStop()

    override fun castVideo() = player.castVideo()

    /**
     * Destroys only the wrapped player. The listener set and the handlers attached in init are
     * left as they are.
     */
    override fun destroy() = player.destroy()

    override val ads: AdvertisingApi
        get() = player.ads

    override val audio: AudioTrack?
        get() = player.audio

    override val audioQuality: AudioQuality?
        get() = player.audioQuality

    override val availableAudio: List<AudioTrack>
        get() = player.availableAudio

    override val availableAudioQualities: List<AudioQuality>
        get() = player.availableAudioQualities

    override val availableSubtitles: List<SubtitleTrack>
        get() = player.availableSubtitles

    override val availableVideoQualities: List<VideoQuality>
        get() = player.availableVideoQualities

    override val buffer: BufferApi
        get() = player.buffer

    override val config: PlayerConfig
        get() = player.config

    /**
     * Read by adEventDispatcher through its property reference, so it always reflects the wrapped
     * player's position at the moment of reading.
     */
    override val currentTime: Double
        get() = player.currentTime

    override val currentVideoFrameRate: Float
        get() = player.currentVideoFrameRate

    override val droppedVideoFrames: Int
        get() = player.droppedVideoFrames

    /**
     * Read both by adEventDispatcher and by onPlay on the first Play after a source change.
     */
    override val duration: Double
        get() = player.duration

    override val lowLatency: LowLatencyApi
        get() = player.lowLatency

    override val maxTimeShift: Double
        get() = player.maxTimeShift

    override val playbackAudioData: AudioQuality
        get() = player.playbackAudioData

    override val playbackSpeed: Float
        get() = player.playbackSpeed

    override val playbackTimeOffsetToAbsoluteTime: Double
        get() = player.playbackTimeOffsetToAbsoluteTime

    override val playbackTimeOffsetToRelativeTime: Double
        get() = player.playbackTimeOffsetToRelativeTime

    override val playbackVideoData: VideoQuality
        get() = player.playbackVideoData

    override val playlist: PlaylistApi
        get() = player.playlist

    override val source: Source?
        get() = player.source

    override val subtitle: SubtitleTrack?
        get() = player.subtitle

    override fun getThumbnail(time: Double): Thumbnail? = player.getThumbnail(time)

    override val timeShift: Double
        get() = player.timeShift

    override val videoQuality: VideoQuality?
        get() = player.videoQuality

    override val volume: Int
        get() = player.volume

    override val vr: VrApi
        get() = player.vr

    override val isAd: Boolean
        get() = player.isAd

    override val isCastAvailable: Boolean
        get() = player.isCastAvailable

    override val isCasting: Boolean
        get() = player.isCasting

    override val isDestroyed: Boolean
        get() = player.isDestroyed

    override val isLive: Boolean
        get() = player.isLive

    override val isMuted: Boolean
        get() = player.isMuted

    override val isPaused: Boolean
        get() = player.isPaused

    override val isPlaying: Boolean
        get() = player.isPlaying

    override val isStalled: Boolean
        get() = player.isStalled

    override fun mute() = player.mute()

    override fun onPause() = player.onPause()

    override fun onResume() = player.onResume()

    override fun onStart() = player.onStart()

    override fun onStop() = player.onStop()

    override fun pause() = player.pause()

    override fun play() = player.play()

    override fun preload() = player.preload()

    override fun preloadDrmLicense(drmConfig: NagraConnectConfig) =
        player.preloadDrmLicense(drmConfig)

    override fun removeSubtitle(trackId: String) = player.removeSubtitle(trackId)

    /**
     * Passes straight through, so no AdProgressListener callback is sent from here.
     */
    override fun scheduleAd(adItem: AdItem) = player.scheduleAd(adItem)

    override fun seek(timeSeconds: Double) = player.seek(timeSeconds)

    override fun setAdViewGroup(adViewGroup: ViewGroup?) = player.setAdViewGroup(adViewGroup)

    override fun setAudio(trackId: String) = player.setAudio(trackId)

    override fun setAudioQuality(qualityId: String) = player.setAudioQuality(qualityId)

    override fun setMaxSelectableVideoBitrate(maxBitrateBps: Int) =
        player.setMaxSelectableVideoBitrate(maxBitrateBps)

    override fun setMaxSelectableVideoQualityForViewportSize(width: Int, height: Int) =
        player.setMaxSelectableVideoQualityForViewportSize(width, height)

    override fun setPlaybackSpeed(speed: Float) = player.setPlaybackSpeed(speed)

    override fun setSubtitle(subtitleId: String?) = player.setSubtitle(subtitleId)

    override fun setTextureView(textureView: TextureView?) =
        player.setTextureView(textureView)

    override fun setVideoQuality(qualityId: String) = player.setVideoQuality(qualityId)

    override fun setVolume(volume: Int) = player.setVolume(volume)

    /**
     * Passes straight through without notifying the registered listeners.
     */
    override fun skipAd() = player.skipAd()

    override fun timeShift(offsetSeconds: Double) = player.timeShift(offsetSeconds)

    /**
     * Leaves sourceChangePending untouched. Apart from its initial value, only loadSource sets it
     * back to true.
     */
    override fun unload() = player.unload()

    override fun unmute() = player.unmute()

}
