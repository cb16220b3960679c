/*
 * Listens to the player's analytics events for one source and turns each reported track change
 * into a translation call for that source's matching period. On construction it registers its
 * listener on the player core, and dispose removes the same listener, so the two calls must be
 * paired. When onTracksChanged fires, the handler drops events without a period or from another
 * media item. It then looks up the period among the source's known video and audio entries through
 * PeriodTrackLookup and passes the match and the tracks to MediaTrackTranslator. Every other
 * callback has an empty body.
 */
package com.bitmovin.player.core.quality

import audio.AudioTrackConfig
import com.bitmovin.media3.common.AudioAttributes
import com.bitmovin.media3.common.DeviceInfo
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.MediaMetadata
import com.bitmovin.media3.common.Metadata
import com.bitmovin.media3.common.PlaybackException
import com.bitmovin.media3.common.PlaybackParameters
import com.bitmovin.media3.common.Player
import com.bitmovin.media3.common.TrackSelectionParameters
import com.bitmovin.media3.common.Tracks
import com.bitmovin.media3.common.VideoSize
import com.bitmovin.media3.exoplayer.DecoderCounters
import com.bitmovin.media3.exoplayer.DecoderReuseEvaluation
import com.bitmovin.media3.exoplayer.analytics.AnalyticsListener
import com.bitmovin.media3.exoplayer.analytics.AnalyticsListener.EventTime
import com.bitmovin.media3.exoplayer.source.LoadEventInfo
import com.bitmovin.media3.exoplayer.source.MediaLoadData
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.exoplayer.getMediaItemId
import com.bitmovin.player.core.playback.MediaState
import java.io.IOException
import text.CueGroup

/**
 * Each instance is bound to one sourceId and starts receiving events as soon as it is constructed,
 * because registration happens in init. The owner must call dispose to stop the callbacks.
 */
internal class SourceTrackListener(
    private val sourceId: String,
    private val store: MediaState,
    private val mediaTrackTranslator: MediaTrackTranslator,
    private val exoPlayer: MediaPlayerCore,
) : Disposable {

    /**
     * Kept in a field so that init and dispose pass the very same object to addAnalyticsListener
     * and removeAnalyticsListener; a new object created in dispose would leave the registered one
     * attached.
     */
    private val analyticsListener = object : AnalyticsListener {
        override fun onTracksChanged(eventTime: EventTime, tracks: Tracks) {
            // Events not tied to a media period carry a null mediaPeriodId and are dropped, since
            // the lookup below needs a period uid.
            val periodId = eventTime.mediaPeriodId ?: return
            // The player reports events for every item in its timeline, so the media item id
            // resolved from the period is compared with this listener's sourceId. For example,
            // with sources "a" and "b" loaded, a listener built for "a" returns here on a track
            // change in a period of "b".
            if (sourceId != eventTime.timeline.getMediaItemId(periodId)) return
            // The state is read when the event arrives, so the lookup sees the qualities and audio
            // entries the store holds now rather than at construction.
            val sourceState = store.source
            // A null result means no known video or audio entry matches this period yet, and the
            // change is skipped instead of being translated against another period.
            val matchingPeriodId = PeriodTrackLookup.findTrack(sourceState, periodId) ?: return
            // Hands the combined id found in the store, not the raw player period id, to the
            // translator together with the full Tracks snapshot.
            mediaTrackTranslator.translate(matchingPeriodId, tracks)
        }

        // The deprecated overloads are overridden with empty bodies, like their newer counterparts
        // below, so neither variant reacts to the event.
        @Deprecated("Deprecated in Java")
        override fun onLoadStarted(eventTime: EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {}

        @Deprecated("Deprecated in Java")
        override fun onPositionDiscontinuity(eventTime: EventTime, reason: Int) {}

        @Deprecated("Deprecated in Java")
        override fun onAudioDecoderInitialized(eventTime: EventTime, decoderName: String, initializedTimestampMs: Long) {}

        @Deprecated("Deprecated in Java")
        override fun onVideoDecoderInitialized(eventTime: EventTime, decoderName: String, initializedTimestampMs: Long) {}

        @Deprecated("Deprecated in Java")
        override fun onVideoSizeChanged(eventTime: EventTime, width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {}

        // Cue updates are ignored here; this listener reacts to tracks only through
        // onTracksChanged.
        override fun onCues(eventTime: EventTime, cues: CueGroup) {}

        @Deprecated("Deprecated in Java")
        override fun onCues(eventTime: EventTime, cues: List<CueGroup>) {}

        @Deprecated("Deprecated in Java")
        override fun onDrmSessionAcquired(eventTime: EventTime) {}

        // Errors reported here neither change the store nor call the translator.
        override fun onAudioCodecError(eventTime: EventTime, error: Exception) {}

        override fun onAudioDecoderInitialized(eventTime: EventTime, decoderName: String, initializedTimestampMs: Long, initializationDurationMs: Long) {}

        override fun onLoadStarted(
            eventTime: EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData,
            loadTaskId: Int,
        ) {}

        override fun onVideoDecoderInitialized(eventTime: EventTime, decoderName: String, initializedTimestampMs: Long, initializationDurationMs: Long) {}

        override fun onDrmSessionAcquired(eventTime: EventTime, state: Int) {}

        override fun onPositionDiscontinuity(eventTime: EventTime, oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {}

        override fun onVideoSizeChanged(eventTime: EventTime, videoSize: VideoSize) {}

        override fun onAudioAttributesChanged(eventTime: EventTime, audioAttributes: AudioAttributes) {}

        override fun onAudioDecoderReleased(eventTime: EventTime, decoderName: String) {}

        override fun onAudioDisabled(eventTime: EventTime, decoderCounters: DecoderCounters) {}

        override fun onAudioEnabled(eventTime: EventTime, decoderCounters: DecoderCounters) {}

        override fun onAudioInputFormatChanged(eventTime: EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {}

        override fun onAudioPositionAdvancing(eventTime: EventTime, playoutStartSystemTimeMs: Long) {}

        override fun onAudioSessionIdChanged(eventTime: EventTime, audioSessionId: Int) {}

        override fun onAudioSinkError(eventTime: EventTime, error: Exception) {}

        override fun onAudioTrackInitialized(eventTime: EventTime, audioTrackConfig: AudioTrackConfig) {}

        override fun onAudioTrackReleased(eventTime: EventTime, audioTrackConfig: AudioTrackConfig) {}

        override fun onAudioUnderrun(eventTime: EventTime, bufferSize: Int, bufferSizeMs: Long, elapsedSinceLastFeedMs: Long) {}

        override fun onAvailableCommandsChanged(eventTime: EventTime, availableCommands: Player.Commands) {}

        override fun onBandwidthEstimate(eventTime: EventTime, totalLoadTimeMs: Int, totalBytesLoaded: Long, bitrateEstimate: Long) {}

        override fun onDeviceInfoChanged(eventTime: EventTime, deviceInfo: DeviceInfo) {}

        override fun onDeviceVolumeChanged(eventTime: EventTime, volume: Int, muted: Boolean) {}

        override fun onDownstreamFormatChanged(eventTime: EventTime, mediaLoadData: MediaLoadData) {}

        override fun onDrmKeysLoaded(eventTime: EventTime) {}

        override fun onDrmKeysRemoved(eventTime: EventTime) {}

        override fun onDrmKeysRestored(eventTime: EventTime) {}

        override fun onDrmSessionManagerError(eventTime: EventTime, error: Exception) {}

        override fun onDrmSessionReleased(eventTime: EventTime) {}

        override fun onDroppedVideoFrames(eventTime: EventTime, droppedFrames: Int, elapsedMs: Long) {}

        // onEvents receives the batched events after the individual callbacks; its body is empty,
        // so nothing is handled a second time.
        override fun onEvents(player: Player, events: AnalyticsListener.Events) {}

        override fun onIsLoadingChanged(eventTime: EventTime, isLoading: Boolean) {}

        override fun onIsPlayingChanged(eventTime: EventTime, isPlaying: Boolean) {}

        override fun onLoadCanceled(eventTime: EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {}

        override fun onLoadCompleted(eventTime: EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {}

        override fun onLoadError(eventTime: EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData, error: IOException, wasCanceled: Boolean) {}

        @Deprecated("Deprecated in Java")
        override fun onLoadingChanged(eventTime: EventTime, isLoading: Boolean) {}

        override fun onMaxSeekToPreviousPositionChanged(eventTime: EventTime, maxSeekToPreviousPositionMs: Long) {}

        // A media item transition does not trigger a lookup; translation waits for the next
        // onTracksChanged that carries the new period.
        override fun onMediaItemTransition(eventTime: EventTime, mediaItem: MediaItem?, reason: Int) {}

        override fun onMediaMetadataChanged(eventTime: EventTime, mediaMetadata: MediaMetadata) {}

        override fun onMetadata(eventTime: EventTime, metadata: Metadata) {}

        override fun onPlayWhenReadyChanged(eventTime: EventTime, playWhenReady: Boolean, reason: Int) {}

        override fun onPlaybackParametersChanged(eventTime: EventTime, playbackParameters: PlaybackParameters) {}

        override fun onPlaybackStateChanged(eventTime: EventTime, state: Int) {}

        override fun onPlaybackSuppressionReasonChanged(eventTime: EventTime, playbackSuppressionReason: Int) {}

        override fun onPlayerError(eventTime: EventTime, error: PlaybackException) {}

        override fun onPlayerErrorChanged(eventTime: EventTime, error: PlaybackException?) {}

        // Player release does not dispose this object, so dispose still has to be called to remove
        // the listener.
        override fun onPlayerReleased(eventTime: EventTime) {}

        @Deprecated("Deprecated in Java")
        override fun onPlayerStateChanged(eventTime: EventTime, playWhenReady: Boolean, playbackState: Int) {}

        override fun onPlaylistMetadataChanged(eventTime: EventTime, playlistMetadata: MediaMetadata) {}

        override fun onRenderedFirstFrame(eventTime: EventTime, output: Any, renderTimeMs: Long) {}

        override fun onRendererReadyChanged(eventTime: EventTime, rendererIndex: Int, rendererType: Int, ready: Boolean) {}

        override fun onRepeatModeChanged(eventTime: EventTime, repeatMode: Int) {}

        override fun onSeekBackIncrementChanged(eventTime: EventTime, seekBackIncrementMs: Long) {}

        override fun onSeekForwardIncrementChanged(eventTime: EventTime, seekForwardIncrementMs: Long) {}

        @Deprecated("Deprecated in Java")
        override fun onSeekStarted(eventTime: EventTime) {}

        override fun onShuffleModeChanged(eventTime: EventTime, shuffleModeEnabled: Boolean) {}

        override fun onSkipSilenceEnabledChanged(eventTime: EventTime, skipSilenceEnabled: Boolean) {}

        override fun onSurfaceSizeChanged(eventTime: EventTime, width: Int, height: Int) {}

        // Timeline changes do not refresh anything here; the timeline is read only inside
        // onTracksChanged through eventTime.
        override fun onTimelineChanged(eventTime: EventTime, reason: Int) {}

        // Changes to track selection parameters are not forwarded; only the Tracks delivered in
        // onTracksChanged reach the translator.
        override fun onTrackSelectionParametersChanged(eventTime: EventTime, trackSelectionParameters: TrackSelectionParameters) {}

        override fun onUpstreamDiscarded(eventTime: EventTime, mediaLoadData: MediaLoadData) {}

        override fun onVideoCodecError(eventTime: EventTime, error: Exception) {}

        override fun onVideoDecoderReleased(eventTime: EventTime, decoderName: String) {}

        override fun onVideoDisabled(eventTime: EventTime, decoderCounters: DecoderCounters) {}

        override fun onVideoEnabled(eventTime: EventTime, decoderCounters: DecoderCounters) {}

        override fun onVideoFrameProcessingOffset(eventTime: EventTime, totalProcessingOffsetUs: Long, frameCount: Int) {}

        override fun onVideoInputFormatChanged(eventTime: EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {}

        override fun onVolumeChanged(eventTime: EventTime, volume: Float) {}
    }

    /**
     * Property initializers and init blocks run in declaration order, so analyticsListener,
     * declared above, is already set when it is registered. Moving the field below this block
     * would register null.
     */
    init {
        exoPlayer.addAnalyticsListener(analyticsListener)
    }

    /**
     * Removes the listener registered in init, after which this instance makes no more calls to
     * the translator.
     */
    override fun dispose() {
        exoPlayer.removeAnalyticsListener(analyticsListener)
    }
}
