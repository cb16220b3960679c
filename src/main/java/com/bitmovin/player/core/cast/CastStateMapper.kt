/*
 * Turns a cast MediaStatus into the player's PlayerState, and turns receiver media errors into
 * player warnings. mapState copies the previous state and overwrites each field from the status.
 * It keeps earlier values where neither the status nor the caller supplies one. The track helpers
 * pass the client's status to status-based overloads.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.casting.PlayerState
import com.bitmovin.player.core.events.PlayerEventEmitter
import com.bitmovin.player.core.util.TimeUnits
import com.google.android.gms.cast.MediaError
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.media.RemoteMediaClient

internal object CastStateMapper {
    fun mapState(currentState: PlayerState,
                 mediaStatus: MediaStatus?,
                 activeSubtitleTrack: SubtitleTrack?,
                 activeAudioTrack: AudioTrack?,
                 progressInSeconds: Double?): PlayerState {
        return buildPlayerState(
            currentState,
            mediaStatus,
            activeSubtitleTrack,
            activeAudioTrack,
            progressInSeconds)
    }

    fun getAudioTracks(remoteMediaClient: RemoteMediaClient): List<AudioTrack> {
        return getAudioTracks(remoteMediaClient.mediaStatus)
    }

    fun getSubtitleTracks(remoteMediaClient: RemoteMediaClient): List<SubtitleTrack> {
        return getSubtitleTracks(remoteMediaClient.mediaStatus)
    }

    fun emitMediaError(eventEmitter: PlayerEventEmitter, mediaError: MediaError) {
        eventEmitter.emitMediaErrorWarning(mediaError)
    }

    private fun buildPlayerState(currentState: PlayerState,
                                 mediaStatus: MediaStatus?,
                                 activeSubtitleTrack: SubtitleTrack?,
                                 activeAudioTrack: AudioTrack?,
                                 progressInSeconds: Double?): PlayerState {
        // Computed once because it also decides currentTime below.
        val isIdleCancelled = mediaStatus.isIdleCancelled()

        return currentState.copy(
            hasMediaStatus = mediaStatus != null,
            volumePercent = getVolumePercent(mediaStatus),
            isMuted = if (mediaStatus != null) {
                mediaStatus.isMute
            } else {
                currentState.isMuted
            },
            isBuffering = mediaStatus.isBuffering(),
            isPlaying = mediaStatus.isPlaying(),
            isActive = mediaStatus.isActive(),
            isPaused = mediaStatus.isPaused(),
            isLiveUnseekable = mediaStatus.isLiveStream && mediaStatus.isLiveSeekableUnavailable,
            isIdleCancelled = isIdleCancelled,
            currentTime = if (isIdleCancelled) {
                currentState.duration ?: 0.0
            } else {
                progressInSeconds ?: getCurrentTime(mediaStatus)
            },
            duration = when {
                mediaStatus.isLiveStream && mediaStatus.isLiveSeekableUnavailable -> Double.POSITIVE_INFINITY
                mediaStatus.isLiveStream && !mediaStatus.isLiveSeekableUnavailable -> {
                    mediaStatus?.liveSeekableRange?.let { range ->
                        TimeUnits.toDoubleSeconds(range.endTime - range.startTime)
                    }
                }
                else -> getMediaInfoDuration(mediaStatus?.mediaInfo)
            },
            seekableRangeDuration = if (mediaStatus.isLiveStream) {
                getSeekableRangeDuration(mediaStatus)
            } else {
                0.0
            },
            liveOffset = if (mediaStatus.isLiveStream) {
                getLiveOffset(mediaStatus)
            } else {
                0.0
            },
            audio = activeAudioTrack ?: currentState.audio,
            subtitle = activeSubtitleTrack ?: currentState.subtitle,
        )
    }

    /**
     * Reported as a RemotePlaybackFailed warning rather than an error. The message carries the
     * media error's reason, type and detailed error code.
     */
    private fun PlayerEventEmitter.emitMediaErrorWarning(mediaError: MediaError) {
        val message = """
        A media error occurred on the connected cast-compatible device:
        Reason: ${mediaError.reason}
        Type: ${mediaError.type}
        Detailed error code: ${mediaError.detailedErrorCode}

        See https://developers.google.com/android/reference/com/google/android/gms/cast/MediaError for details.
        """.trimIndent()
        emit(PlayerEvent.Warning(PlayerWarningCode.RemotePlaybackFailed, message))
    }
}
