/*
 * Keeps the playback store's audio and video quality in step with the media player and turns the
 * store's quality changes into player events. Two paths feed the store. One is the player's
 * decoder input format changes, reported through the analytics listener. The other is each
 * emission of the active source id, which makes the collectors re-read the current formats. Both
 * paths map formats with the active source's config. Separate coroutines watch the store's quality
 * values and pass each change to a collector, which emits an event and updates the last known
 * quality here. Dispose sets a flag, detaches the listener and cancels the scope.
 */
package com.bitmovin.player.core.quality

import com.bitmovin.media3.common.Format
import com.bitmovin.media3.exoplayer.DecoderReuseEvaluation
import com.bitmovin.media3.exoplayer.analytics.AnalyticsListener
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.audio2.toAudioQuality
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.playback.PlaybackAction
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.quality2.VideoQualityMapper
import com.bitmovin.player.core.scope.PlayerScope2
import com.bitmovin.player.core.source2.PlaylistSources
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

internal class QualityTracker(
    coroutineScope: PlayerScope2,
    internal val store: PlaybackState,
    private val sourceProvider: PlaylistSources,
    internal val eventEmitter: PlayerEventSource,
    internal val exoPlayer: MediaPlayerCore,
) : Disposable {
    /**
     * This holds the last quality reported in an event. Only the video quality collector writes
     * it, and it reads it as the old value of the next event. It is null until the first change.
     */
    internal var videoQuality: VideoQuality? = null
    /**
     * This is the audio counterpart of videoQuality, and only the audio quality collector updates
     * it.
     */
    internal var audioQuality: AudioQuality? = null
    /**
     * This flag makes listener callbacks that arrive after dispose return without dispatching.
     */
    private var disposed = false

    private val scope = coroutineScope.createMainScope()

    /**
     * Both callbacks map the new decoder input format and dispatch it to the store. They do
     * nothing once disposed or when the event is about a window other than the current one.
     */
    private val analyticsListener: AnalyticsListener = object : AnalyticsListener {
        override fun onVideoInputFormatChanged(
            eventTime: AnalyticsListener.EventTime,
            format: Format,
            decoderReuseEvaluation: DecoderReuseEvaluation?,
        ) {
            if (disposed) return

            // Only format changes of the currently playing item are relevant.
            if (eventTime.currentWindowIndex != eventTime.windowIndex) return

            store.dispatch(
                PlaybackAction.SetPlaybackVideoQuality(
                    videoQuality = VideoQualityMapper.toVideoQuality(
                        format,
                        resolveSourceConfig(),
                    ),
                ),
            )
        }

        override fun onAudioInputFormatChanged(
            eventTime: AnalyticsListener.EventTime,
            format: Format,
            decoderReuseEvaluation: DecoderReuseEvaluation?,
        ) {
            if (disposed) return

            // Only format changes of the currently playing item are relevant.
            if (eventTime.currentWindowIndex != eventTime.windowIndex) return

            store.dispatch(
                PlaybackAction.SetPlaybackAudioQuality(
                    audioQuality = format.toAudioQuality(resolveSourceConfig()),
                ),
            )
        }
    }

    init {
        // The listener is registered before the observers are launched. Launching does not block,
        // so each observer runs in its own coroutine on the main scope.
        exoPlayer.addAnalyticsListener(analyticsListener)

        observeVideoFormat()
        observeAudioFormat()
        observeVideoQuality()
        observeAudioQuality()
    }

    private fun observeAudioQuality() {
        scope.launch {
            // The initial value is skipped so that only changes are reported.
            store.playbackState.playbackAudioQuality().stateFlow().drop(1).collect(AudioQualityCollector(this@QualityTracker))
        }
    }

    private fun observeVideoQuality() {
        scope.launch {
            // The initial value is skipped so that only changes are reported.
            store.playbackState.playbackVideoQuality().stateFlow().drop(1).collect(VideoQualityCollector(this@QualityTracker))
        }
    }

    private fun observeAudioFormat() {
        scope.launch {
            store.playbackState.activeSourceId().stateFlow().collect(AudioFormatCollector(this@QualityTracker))
        }
    }

    private fun observeVideoFormat() {
        scope.launch {
            store.playbackState.activeSourceId().stateFlow().collect(VideoFormatCollector(this@QualityTracker))
        }
    }

    /**
     * Reads the active source id at the moment of the call and returns that source's config. Both
     * the listener callbacks and the format collectors use it to map formats.
     */
    internal fun resolveSourceConfig(): SourceConfig {
        return store.playbackState.activeSourceId().value.let { sourceProvider.getSourceById(it).config }
    }

    override fun dispose() {
        // The flag is set first so that any later listener callback returns early. Cancelling the
        // scope then stops all four observer coroutines, so no further quality events are emitted.
        disposed = true
        exoPlayer.removeAnalyticsListener(analyticsListener)
        scope.cancel()
    }
}
