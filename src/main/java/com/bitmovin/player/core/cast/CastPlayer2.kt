/*
 * Drives a remote Cast receiver for the local player. Audio, subtitle, speed, time-shift and seek
 * requests are first checked, then posted to the main thread through ThreadingUtil. There, each
 * request looks up the current CastSession and its RemoteMediaClient and quietly does nothing if
 * there is no session, it is not connected or it has no client. The released flag, set by dispose,
 * turns later track, speed and time-shift calls into no-ops. Live and playing state come from
 * cafStateConverter, which also owns all listener registration, while eventEmitter only carries
 * the warning for a seek target with no queue item id.
 */
package com.bitmovin.player.core.cast

import android.os.Handler
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.core.events.EventListener
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.events.PrivateEventSource
import com.bitmovin.player.core.internal.ThreadingUtil
import com.bitmovin.player.core.source2.PlaylistSources
import com.bitmovin.player.core.source2.toSeekOffset
import com.bitmovin.player.core.util.secondsToMilliseconds
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import org.json.JSONObject
import kotlin.reflect.KClass

internal class CastPlayer2(
    private val castContext: CastContext,
    private val mainHandler: Handler,
    private val eventEmitter: PlayerEventSource,
    private val sourceProvider: PlaylistSources,
    private val cafStateConverter: CastPlaybackController,
    private val castSourcesMapper: CastSourcesMapper,
) : CastMessagingService, PrivateEventSource {
    /**
     * Set once by dispose and never cleared, so the guarded calls stay inert for the rest of this
     * instance's life.
     */
    private var released = false

    override fun setAudio(rawAudioMediaTrackId: String?) {
        if (released) return
        updateRemoteTracks(rawAudioMediaTrackId) { status -> getAudioMediaTracks(status) }
    }

    override fun setPlaybackSpeed(playbackSpeed: Float) {
        if (released) return
        ThreadingUtil.runOnMainThread(mainHandler) { setRemotePlaybackRate(playbackSpeed) }
    }

    override fun setSubtitle(rawSubtitleMediaTrackId: String?) {
        if (released) return
        updateRemoteTracks(rawSubtitleMediaTrackId) { status -> getSubtitleMediaTracks(status) }
    }

    override fun timeShift(seekOffset: Double) {
        if (released) return
        // Time shifting applies only to live streams, so the call is dropped for any other
        // content.
        if (!cafStateConverter.playerState.isLive) return

        // Positive offsets are converted with toSeekOffset, while zero and negative offsets pass
        // through unchanged.
        val adjustedSeekOffset = if (seekOffset > 0) toSeekOffset(seekOffset) else seekOffset

        ThreadingUtil.runOnMainThread(mainHandler) { seekLiveOffsetInternal(adjustedSeekOffset) }
    }

    override fun dispose() {
        // The converter's state is reset before the instance is marked as released.
        cafStateConverter.resetState()
        this.released = true
    }

    override fun seekTo(to: Source, time: Double) {
        // Negative times are clamped to 0, so a request for -3.5 seeks to the start of the source.
        val seekTime = if (time < 0.0) 0.0 else time
        ThreadingUtil.runOnMainThread(mainHandler) { seekToSourceItem(to, seekTime.secondsToMilliseconds()) }
    }

    private fun seekToSourceItem(source: Source, time: Long) {
        val session = castContext.sessionManager.currentCastSession ?: return
        if (!session.isConnected) return

        val mediaClient = session.remoteMediaClient ?: return

        // Seeking within the active source only changes the position.
        if (sourceProvider.activeSource === source) {
            mediaClient.seek(
                MediaSeekOptions.Builder().apply {
                    setPosition(time)
                }.build(),
            )
            return
        }

        // A source with no mapped queue item id cannot be jumped to, so a warning event is emitted
        // and no seek is sent.
        val queueItemId = castSourcesMapper.getQueueItemId(source) ?: return reportSeekUnavailable()
        // Captured before the jump so that, when the receiver answers, the earlier play or pause
        // intent is restored whatever the result was.
        val playWhenReady = cafStateConverter.playerState.isPlayingOrBuffering

        mediaClient.queueJumpToItem(
            queueItemId,
            time,
            JSONObject(),
        ).setResultCallback { _: RemoteMediaClient.MediaChannelResult ->
            if (playWhenReady) mediaClient.play(null) else mediaClient.pause(null)
        }
    }

    private fun reportSeekUnavailable() {
        eventEmitter.emit(
            PlayerEvent.Warning(
                code = PlayerWarningCode.CastSourceMappingFailed,
                message = "Seeking on the remote player is not possible, as the playlist state is inconsistent",
            ),
        )
    }

    /**
     * Rebuilds the full list of active track ids. Ids of the kind returned by activeTracksSetter
     * are removed from the current active ids, all other ids are kept, and queueItemId is appended
     * if it parses as a Long. For example, active ids [1, 5, 9], audio tracks with ids 1 and 2,
     * and an id of "7" give [5, 9, 7]. A null or non-numeric id gives [5, 9], which turns that
     * kind of track off.
     */
    private fun setActiveTracks(
        activeTracksSetter: (MediaStatus?) -> Iterable<MediaTrack>,
        queueItemId: String?,
    ) {
        with(castContext.sessionManager.currentCastSession ?: return) {
            if (isConnected) {
                remoteMediaClient?.let { mediaClient ->
                    val activeTracksToDeactivate = activeTracksSetter(mediaClient.mediaStatus).map { track -> track.id }
                    // A null media status or a null list of active ids yields an empty starting
                    // list.
                    val nonToggledTracks = mediaClient.mediaStatus?.activeTrackIds?.filter { it !in activeTracksToDeactivate }?.toMutableList() ?: mutableListOf()

                    val activeTrackToActivate = nonToggledTracks.apply {
                        queueItemId?.toLongOrNull()?.let {
                            add(it)
                        }
                    }.toLongArray()

                    mediaClient.setActiveMediaTracks(activeTrackToActivate)
                }
            }
        }
    }

    private fun setRemotePlaybackRate(playbackRate: Float) {
        with(castContext.sessionManager.currentCastSession ?: return) {
            if (isConnected) {
                remoteMediaClient?.setPlaybackRate(playbackRate.toDouble(), null)
            }
        }
    }

    private fun updateRemoteTracks(
        rawMediaTrackId: String?,
        queueItemIdsByTrackId: (MediaStatus?) -> Iterable<MediaTrack>,
    ) {
        ThreadingUtil.runOnMainThread(mainHandler) {
            setActiveTracks(queueItemIdsByTrackId, rawMediaTrackId)
        }
    }

    /**
     * Seeks relative to the approximate end of the live seekable range. An offset of exactly 0
     * also flags a seek to infinite, so the receiver goes to the live edge.
     */
    private fun seekLiveOffsetInternal(seekOffset: Double) {
        with(castContext.sessionManager.currentCastSession ?: return) {
            if (isConnected) {
                remoteMediaClient?.let { mediaClient ->
                    val liveRangeEnd = mediaClient.approximateLiveSeekableRangeEnd
                    val seekPositionMs = liveRangeEnd + seekOffset.secondsToMilliseconds()

                    val options = MediaSeekOptions.Builder().apply {
                        setPosition(seekPositionMs)
                        setIsSeekToInfinite(seekOffset == 0.0)
                    }.build()

                    mediaClient.seek(options)
                }
            }
        }
    }

    /**
     * Every listener registration is delegated, so subscribers receive their events through
     * cafStateConverter.
     */
    override fun <TEvent : PlayerEvent> addTypedListener(eventClass: Class<TEvent>, eventListener: EventListener<TEvent>) =
        cafStateConverter.addTypedListener(eventClass, eventListener)

    override fun addWildcardListener(eventListener: EventListener<PlayerEvent>) =
        cafStateConverter.addWildcardListener(eventListener)

    override fun addWildcardCallback(action: (PlayerEvent) -> Unit) =
        cafStateConverter.addWildcardCallback(action)

    override fun <TEvent : PlayerEvent> addCallback(eventClass: KClass<TEvent>, action: (TEvent) -> Unit) =
        cafStateConverter.addCallback(eventClass, action)
}
