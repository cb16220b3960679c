/*
 * Turns media3 metadata into player-level and source-level metadata events. The analytics callback
 * onMetadata emits PlayerEvent.Metadata through a coroutine on a main scope. The source callback
 * onSourceEvent emits SourceEvent.MetadataParsed directly on the owning source's emitter. Both
 * callbacks resolve a PlaylistUid period and a ManagedSource, then call buildMetadata.
 * buildMetadata converts a set presentation time to seconds and adjusts it, or falls back to a
 * position supplied by the caller. dispose cancels the scope, so playback emissions launched after
 * it do not run.
 */
package com.bitmovin.player.core.metadata2

import com.bitmovin.media3.common.AudioAttributes
import com.bitmovin.media3.common.C
import com.bitmovin.media3.common.DeviceInfo
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.MediaMetadata
import com.bitmovin.media3.common.PlaybackException
import com.bitmovin.media3.common.PlaybackParameters
import com.bitmovin.media3.common.Player
import com.bitmovin.media3.common.TrackSelectionParameters
import com.bitmovin.media3.common.Tracks
import com.bitmovin.media3.common.VideoSize
import com.bitmovin.media3.common.text.Cue
import com.bitmovin.media3.common.text.CueGroup
import com.bitmovin.media3.exoplayer.DecoderCounters
import com.bitmovin.media3.exoplayer.DecoderReuseEvaluation
import com.bitmovin.media3.exoplayer.analytics.AnalyticsListener
import com.bitmovin.media3.exoplayer.analytics.AnalyticsListener.EventTime
import com.bitmovin.media3.exoplayer.audio.AudioSink
import com.bitmovin.media3.exoplayer.source.LoadEventInfo
import com.bitmovin.media3.exoplayer.source.MediaLoadData
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.exoplayer.getMediaItemId
import com.bitmovin.player.core.exoplayer.getSourceId
import com.bitmovin.player.core.exoplayer.getWindowOrNull
import com.bitmovin.player.core.id3.Id3MetadataConverter
import com.bitmovin.player.core.id3.SourceEventListener
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.scope.PlayerScope2
import com.bitmovin.player.core.source.PeriodUid
import com.bitmovin.player.core.source2.ManagedSource
import com.bitmovin.player.core.source2.PlaylistSources
import com.bitmovin.player.core.util.microsToSeconds
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.IOException
import java.util.Objects

/**
 * Registered both as an AnalyticsListener and as a SourceEventListener. store supplies the
 * fallback playback time, sourceProvider maps ids to ManagedSource instances, and exoPlayer
 * supplies the current timeline and is passed on to position resolution.
 */
internal class MetadataEventListener(
    coroutineScope: PlayerScope2,
    private val store: PlaybackState,
    private val sourceProvider: PlaylistSources,
    private val eventEmitter: PlayerEventSource,
    private val exoPlayer: MediaPlayerCore
) : SourceEventListener,
    AnalyticsListener,
    Disposable {

    /**
     * Created from the injected scope by createMainScope. Only onMetadata launches on it, and once
     * dispose cancels it, coroutines launched here are cancelled before their bodies run.
     */
    private val scope = createMainScope(coroutineScope)

    override fun onMetadata(eventTime: EventTime, exoMetadata: com.bitmovin.media3.common.Metadata) {
        // Returns before any lookup when `a` is empty, so nothing is built or emitted.
        if (exoMetadata.a.isEmpty()) return

        // Metadata without a media period cannot be tied to a period or a source, so it is
        // dropped.
        val mpId = eventTime.mediaPeriodId ?: return

        // Only period uids that the factory turns into a PeriodUid.PlaylistUid continue; any other
        // kind ends the callback silently.
        val sourcePeriodUid = PeriodUid.factory.create(mpId.periodUid) as? PeriodUid.PlaylistUid ?: return

        val timeline = eventTime.timeline
        // The media item id comes from the timeline carried by the event, not from the player's
        // current timeline, so it belongs to the period the metadata was read from. A null id
        // drops the event.
        val mediaItemId = timeline.getMediaItemId(mpId) ?: return

        // The source found here is used only to adjust the event position.
        val source = sourceProvider
            .getSourceById(mediaItemId)

        // The fallback lambda is invoked only when presentationTimeUs is C.TIME_UNSET, and it then
        // yields the store's current playback time as the event position.
        val metadata = buildMetadata(
            exoMetadata, source, sourcePeriodUid
        ) { store.playbackState.time.value }

        // The event needs both values, so a null from the converter or from
        // MetadataUtils.getMetadataType ends the callback with nothing emitted.
        val type = metadata?.let { MetadataUtils.getMetadataType(it) }
        if (metadata == null || type == null) {
            return
        }

        // Emission is launched on the main scope rather than done inline, so listeners receive the
        // event asynchronously, and it is skipped once dispose has cancelled the scope.
        scope.launch {
            eventEmitter.emit(PlayerEvent.Metadata(metadata, type))
        }
    }

    /**
     * Here the event goes to the owning source's emitter synchronously on the calling thread, and
     * the main scope is not used.
     */
    override fun onSourceEvent(
        exoMetadata: com.bitmovin.media3.common.Metadata,
        windowIndex: Int?,
        mediaPeriodId: MediaSource.MediaPeriodId
    ) {
        // Same emptiness check as onMetadata.
        if (exoMetadata.a.isEmpty()) return

        // Without a window index, no window and therefore no source can be found, so the event is
        // dropped.
        if (windowIndex == null) {
            Objects.toString(mediaPeriodId)
            return
        }
        // As in onMetadata, only playlist period uids continue.
        val sourcePeriodUid = PeriodUid.factory.create(mediaPeriodId.periodUid) as? PeriodUid.PlaylistUid ?: return

        // No event timeline is available here, so the window is read from the player's current
        // timeline. A null window drops the event.
        val window = exoPlayer.currentTimeline.getWindowOrNull(windowIndex) ?: return
        // The source id read from the window's media item selects the ManagedSource whose emitter
        // receives the event.
        val sourceId = window.mediaItem.getSourceId()
        val source = sourceProvider.getSourceById(sourceId)

        // Without a presentation time the event position is reported as -1.0
        val metadata = buildMetadata(exoMetadata, source, sourcePeriodUid) { -1.0 }

        val type = metadata?.let { MetadataUtils.getMetadataType(it) }
        if (metadata == null || type == null) {
            return
        }

        // This goes to the source's own emitter, not the player-level eventEmitter used by
        // onMetadata.
        source.eventEmitter.emit(SourceEvent.MetadataParsed(metadata, type))
    }

    /**
     * Shared by both callbacks: it picks the event position and passes it, together with the raw
     * metadata, to Id3MetadataConverter. A null from the converter is returned unchanged.
     */
    private fun buildMetadata(
        exoMetadata: com.bitmovin.media3.common.Metadata,
        source: ManagedSource,
        sourcePeriodUid: PeriodUid.PlaylistUid,
        defaultPositionValue: () -> Double
    ): Metadata? {
        // presentationTimeUs is in microseconds, and C.TIME_UNSET means no time is attached.
        val rawEventPosition = exoMetadata.presentationTimeUs

        // A set time is converted to seconds and adjusted. An unset time skips the adjustment and
        // uses the caller's default, which is the store's playback time for onMetadata and -1.0
        // for onSourceEvent.
        val eventPosition = if (rawEventPosition != C.TIME_UNSET) {
            sourcePeriodUid.let { adjustPosition(rawEventPosition.microsToSeconds(), source, it) }
        } else defaultPositionValue.invoke()

        return Id3MetadataConverter.toMetadata(exoMetadata, eventPosition)
    }

    /**
     * Delegates to MetadataUtils.resolvePresentationTime with the store and the player. When that
     * returns null, the unadjusted position is kept; for example, 12.0 stays 12.0.
     */
    private fun adjustPosition(
        sourcePosition: Double,
        source: ManagedSource,
        sourcePeriodUid: PeriodUid.PlaylistUid
    ): Double {
        return MetadataUtils.resolvePresentationTime(
            presentationTime = sourcePosition,
            source = source,
            sourcePeriodId = sourcePeriodUid,
            store = store,
            exoPlayer = exoPlayer
        ) ?: sourcePosition
    }

    /**
     * Only cancels the scope: onMetadata emissions launched afterwards are dropped, while
     * onSourceEvent emits without the scope and is not affected.
     */
    override fun dispose() {
        scope.cancel()
    }

    // region NO IMPL

    override fun onAudioDecoderInitialized(
        eventTime: EventTime,
        decoderName: String,
        initializedTimestampMs: Long
    ) {
    }

    /**
     * Like the overload above, this and every later AnalyticsListener override has an empty body,
     * so among the analytics callbacks only onMetadata does any work.
     */
    override fun onAudioDecoderInitialized(
        eventTime: EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
    }

    override fun onCues(eventTime: EventTime, cues: CueGroup) {
    }

    override fun onCues(eventTime: EventTime, cues: MutableList<Cue>) {
    }

    override fun onDrmSessionAcquired(eventTime: EventTime) {
    }

    override fun onDrmSessionAcquired(eventTime: EventTime, state: Int) {
    }

    override fun onLoadStarted(eventTime: EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
    }

    override fun onLoadStarted(
        eventTime: EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        retryCount: Int
    ) {
    }

    override fun onPositionDiscontinuity(eventTime: EventTime, reason: Int) {
    }

    override fun onPositionDiscontinuity(
        eventTime: EventTime,
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
    }

    override fun onVideoDecoderInitialized(
        eventTime: EventTime,
        decoderName: String,
        initializedTimestampMs: Long
    ) {
    }

    override fun onVideoDecoderInitialized(
        eventTime: EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
    }

    override fun onVideoSizeChanged(
        eventTime: EventTime,
        width: Int,
        height: Int,
        unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float
    ) {
    }

    override fun onVideoSizeChanged(eventTime: EventTime, videoSize: VideoSize) {
    }

    override fun onAudioAttributesChanged(eventTime: EventTime, audioAttributes: AudioAttributes) {
    }

    override fun onAudioCodecError(eventTime: EventTime, error: Exception) {
    }

    override fun onAudioDecoderReleased(eventTime: EventTime, decoderName: String) {
    }

    override fun onAudioDisabled(eventTime: EventTime, decoderCounters: DecoderCounters) {
    }

    override fun onAudioEnabled(eventTime: EventTime, decoderCounters: DecoderCounters) {
    }

    override fun onAudioInputFormatChanged(
        eventTime: EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation
    ) {
    }

    override fun onAudioPositionAdvancing(eventTime: EventTime, playoutStartSystemTimeMs: Long) {
    }

    override fun onAudioSessionIdChanged(eventTime: EventTime, audioSessionId: Int) {
    }

    override fun onAudioSinkError(eventTime: EventTime, audioSinkError: Exception) {
    }

    override fun onAudioTrackInitialized(eventTime: EventTime, audioTrackConfig: AudioSink.AudioTrackConfig) {
    }

    override fun onAudioTrackReleased(eventTime: EventTime, audioTrackConfig: AudioSink.AudioTrackConfig) {
    }

    override fun onAudioUnderrun(
        eventTime: EventTime,
        bufferSize: Int,
        bufferSizeMs: Long,
        elapsedSinceLastFeedMs: Long
    ) {
    }

    override fun onAvailableCommandsChanged(eventTime: EventTime, availableCommands: Player.Commands) {
    }

    override fun onBandwidthEstimate(
        eventTime: EventTime,
        totalLoadTimeMs: Int,
        totalBytesLoaded: Long,
        bitrateEstimate: Long
    ) {
    }

    override fun onDeviceInfoChanged(eventTime: EventTime, deviceInfo: DeviceInfo) {
    }

    override fun onDeviceVolumeChanged(eventTime: EventTime, volume: Int, muted: Boolean) {
    }

    override fun onDownstreamFormatChanged(eventTime: EventTime, mediaLoadData: MediaLoadData) {
    }

    override fun onDrmKeysLoaded(eventTime: EventTime) {
    }

    override fun onDrmKeysRemoved(eventTime: EventTime) {
    }

    override fun onDrmKeysRestored(eventTime: EventTime) {
    }

    override fun onDrmSessionManagerError(eventTime: EventTime, error: Exception) {
    }

    override fun onDrmSessionReleased(eventTime: EventTime) {
    }

    override fun onDroppedVideoFrames(eventTime: EventTime, droppedFrames: Int, elapsedMs: Long) {
    }

    override fun onEvents(player: Player, events: AnalyticsListener.Events) {
    }

    override fun onIsLoadingChanged(eventTime: EventTime, isLoading: Boolean) {
    }

    override fun onIsPlayingChanged(eventTime: EventTime, isPlaying: Boolean) {
    }

    override fun onLoadCanceled(eventTime: EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
    }

    override fun onLoadCompleted(eventTime: EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
    }

    override fun onLoadError(
        eventTime: EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
    }

    override fun onLoadingChanged(eventTime: EventTime, isLoading: Boolean) {
    }

    override fun onMaxSeekToPreviousPositionChanged(
        eventTime: EventTime,
        maxSeekToPreviousPositionMs: Long
    ) {
    }

    override fun onMediaItemTransition(eventTime: EventTime, mediaItem: MediaItem?, reason: Int) {
    }

    override fun onMediaMetadataChanged(eventTime: EventTime, mediaMetadata: MediaMetadata) {
    }

    override fun onPlayWhenReadyChanged(eventTime: EventTime, playWhenReady: Boolean, reason: Int) {
    }

    override fun onPlaybackParametersChanged(eventTime: EventTime, playbackParameters: PlaybackParameters) {
    }

    override fun onPlaybackStateChanged(eventTime: EventTime, state: Int) {
    }

    override fun onPlaybackSuppressionReasonChanged(eventTime: EventTime, playbackSuppressionReason: Int) {
    }

    override fun onPlayerError(eventTime: EventTime, error: PlaybackException) {
    }

    override fun onPlayerErrorChanged(eventTime: EventTime, error: PlaybackException?) {
    }

    override fun onPlayerReleased(eventTime: EventTime) {
    }

    override fun onPlayerStateChanged(eventTime: EventTime, playWhenReady: Boolean, playbackState: Int) {
    }

    override fun onPlaylistMetadataChanged(eventTime: EventTime, mediaMetadata: MediaMetadata) {
    }

    override fun onRenderedFirstFrame(eventTime: EventTime, output: Any, renderTimeMs: Long) {
    }

    override fun onRendererReadyChanged(
        eventTime: EventTime,
        rendererIndex: Int,
        rendererType: Int,
        rendererReady: Boolean
    ) {
    }

    override fun onRepeatModeChanged(eventTime: EventTime, repeatMode: Int) {
    }

    override fun onSeekBackIncrementChanged(eventTime: EventTime, seekBackIncrementMs: Long) {
    }

    override fun onSeekForwardIncrementChanged(eventTime: EventTime, seekForwardIncrementMs: Long) {
    }

    override fun onSeekStarted(eventTime: EventTime) {
    }

    override fun onShuffleModeChanged(eventTime: EventTime, shuffleModeEnabled: Boolean) {
    }

    override fun onSkipSilenceEnabledChanged(eventTime: EventTime, skipSilenceEnabled: Boolean) {
    }

    override fun onSurfaceSizeChanged(eventTime: EventTime, width: Int, height: Int) {
    }

    override fun onTimelineChanged(eventTime: EventTime, reason: Int) {
    }

    override fun onTrackSelectionParametersChanged(
        eventTime: EventTime,
        parameters: TrackSelectionParameters
    ) {
    }

    override fun onTracksChanged(eventTime: EventTime, tracks: Tracks) {
    }

    override fun onUpstreamDiscarded(eventTime: EventTime, mediaLoadData: MediaLoadData) {
    }

    override fun onVideoCodecError(eventTime: EventTime, videoCodecError: Exception) {
    }

    override fun onVideoDecoderReleased(eventTime: EventTime, decoderName: String) {
    }

    override fun onVideoDisabled(eventTime: EventTime, decoderCounters: DecoderCounters) {
    }

    override fun onVideoEnabled(eventTime: EventTime, decoderCounters: DecoderCounters) {
    }

    override fun onVideoFrameProcessingOffset(
        eventTime: EventTime,
        totalProcessingOffsetUs: Long,
        frameCount: Int
    ) {
    }

    override fun onVideoInputFormatChanged(
        eventTime: EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation
    ) {
    }

    override fun onVolumeChanged(eventTime: EventTime, volume: Float) {
    }
    // endregion
}
