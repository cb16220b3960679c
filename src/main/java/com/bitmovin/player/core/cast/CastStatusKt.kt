/*
 * Reads cast receiver state out of a nullable MediaStatus through extension properties the player
 * can query directly. A null status, or a missing nested field, yields a neutral value: an empty
 * track list, 0.0, 0 or false. Track lists are mapped from the receiver's MediaTrack entries, and
 * the active-track lookups match them against the status's active track ids.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.media.Track
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.core.subtitle2.SubtitleTrackDefaults
import com.bitmovin.player.core.util.milliSecondsToDoubleSeconds
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.MediaTrack

internal val MediaStatus?.audioTrackStreams: List<MediaTrack>
    get() = this?.mediaInfo?.mediaTracks?.filter { it.type == MediaTrack.TYPE_AUDIO } ?: emptyList()

internal val MediaStatus?.audioTracks: List<AudioTrack>
    get() = audioTrackStreams.map { it.toAudioTrack() }

/**
 * Converts each track's string id back to the Long cast track id to match it; the off-track entry
 * is skipped before that conversion, and the first match in list order wins.
 */
private fun <T : Track> MediaStatus?.getActiveTrack(tracks: List<T>): T? {
    return tracks.firstOrNull {
        it.id != SubtitleTrackDefaults.offTrack.id && this?.activeTrackIds?.contains(it.id.toLong()) == true
    }
}

internal fun MediaStatus?.getActiveAudioTrack(availableAudioTracks: List<AudioTrack>): AudioTrack? {
    return getActiveTrack(availableAudioTracks)
}

/**
 * Unlike the audio lookup, this never returns null: when no subtitle is active the result is the
 * off track.
 */
internal fun MediaStatus?.getActiveSubtitleTrack(availableSubtitleTracks: List<SubtitleTrack>): SubtitleTrack {
    return getActiveTrack(availableSubtitleTracks) ?: SubtitleTrackDefaults.offTrack
}

/**
 * Keeps text tracks with the captions, subtitles, none or unknown subtypes; all other text
 * subtypes are left out.
 */
internal val MediaStatus?.subtitleTrackStreams: List<MediaTrack>
    get() = this?.mediaInfo?.mediaTracks?.filter {
        it.type == MediaTrack.TYPE_TEXT && listOf(
            MediaTrack.SUBTYPE_CAPTIONS,
            MediaTrack.SUBTYPE_SUBTITLES,
            MediaTrack.SUBTYPE_NONE,
            MediaTrack.SUBTYPE_UNKNOWN,
        ).contains(it.subtype)
    } ?: emptyList()

internal val MediaStatus?.subtitleTracks: List<SubtitleTrack>
    get() = subtitleTrackStreams.map { it.toSubtitleTrack() }

internal val MediaStatus?.currentTime: Double get() = this?.streamPosition?.milliSecondsToDoubleSeconds() ?: 0.0

/**
 * Idle for any other reason, such as an error, does not count as finished.
 */
internal val MediaStatus?.finished: Boolean
    get() = this?.playerState == MediaStatus.PLAYER_STATE_IDLE && this?.idleReason == MediaStatus.IDLE_REASON_FINISHED

/**
 * Volume is scaled by 100 and truncated, so 0.555 gives 55.
 */
internal val MediaStatus?.volumePercent: Int get() = this?.volume?.times(100)?.toInt() ?: 0

/**
 * Range start minus range end, capped at 0 ms: start 0 and end 120000 give -120000, so the result
 * is never positive.
 */
internal val MediaStatus?.timelineMax: Double
    get() = this?.liveSeekableRange?.let { validRange ->
        (validRange.startTime - validRange.endTime).let { range ->
            if (range > 0) 0L else range
        }
    }?.milliSecondsToDoubleSeconds() ?: 0.0

/**
 * Stream position minus range end, capped at 0: a position of 100000 ms with an end of 130000 ms
 * gives -30000 ms before conversion.
 */
internal val MediaStatus?.liveOffset: Double
    get() = this?.let { status ->
        status.liveSeekableRange?.let { validRange ->
            status.streamPosition.let { pos ->
                (pos - validRange.endTime).let { offset ->
                    if (offset > 0) 0L else offset
                }
            }
        }
    }?.milliSecondsToDoubleSeconds() ?: 0.0

internal val MediaStatus?.isLiveStream: Boolean
    get() = this?.mediaInfo?.streamType == MediaInfo.STREAM_TYPE_LIVE

/**
 * True when there is no seekable range or when its live stream is not done.
 */
internal val MediaStatus?.isLiveSeekableUnavailable: Boolean
    get() = this?.liveSeekableRange?.isLiveDone != true

internal val MediaStatus?.isBuffering: Boolean get() = this?.playerState == MediaStatus.PLAYER_STATE_BUFFERING

internal val MediaStatus?.isPlaying: Boolean get() = this?.playerState == MediaStatus.PLAYER_STATE_PLAYING

internal val MediaStatus?.isActive: Boolean
    get() = this?.playerState == MediaStatus.PLAYER_STATE_PLAYING ||
        this?.playerState == MediaStatus.PLAYER_STATE_BUFFERING

internal val MediaStatus?.isPaused: Boolean get() = this?.playerState == MediaStatus.PLAYER_STATE_PAUSED
