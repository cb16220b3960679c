/*
 * Turns the chosen audio track and quality, subtitle track and video quality into track-selection
 * overrides on a parameters builder, and finds the audio track for a media period. Each public
 * apply function delegates to a private extension. That extension first handles the automatic or
 * absent choice, then searches the mapped track info for the renderer of the matching type. It
 * sets a TrackSelectionOverride only when a match is found. Audio tracks are matched to a
 * TrackGroup through FormatMapper, while qualities and subtitles are matched by string id against
 * each track's id.
 */
package com.bitmovin.player.core.abr

import com.bitmovin.media3.common.C
import com.bitmovin.media3.common.TrackGroup
import com.bitmovin.media3.common.TrackSelectionOverride
import com.bitmovin.media3.common.TrackSelectionParameters
import com.bitmovin.media3.exoplayer.source.H_2
import com.bitmovin.media3.exoplayer.trackselection.MappedTrackSelector.MappedTrackInfo
import com.bitmovin.media3.exoplayer.trackselection.m_2
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.core.audio.FormatMapper
import com.bitmovin.player.core.playback.SourceState
import com.bitmovin.player.core.playback.getCurrentTrack
import com.bitmovin.player.core.quality2.VideoQualityBase
import com.bitmovin.player.core.source.PeriodUid
import com.bitmovin.player.core.source.toList

internal fun applyAudioOverride(
    builder: TrackSelectionParameters.Builder,
    mappedTrackInfo: MappedTrackInfo,
    formatMapper: FormatMapper,
    audioTrack: AudioTrack?,
    audioQuality: AudioQuality,
    fallbackAudioTrack: AudioTrack?,
) = builder.setAudioOverride(mappedTrackInfo, formatMapper, audioTrack, audioQuality, fallbackAudioTrack)

internal fun applySubtitleOverride(
    parametersBuilder: m_2,
    mappedTrackInfo: MappedTrackInfo,
    subtitleTrack: SubtitleTrack?,
) = parametersBuilder.setSubtitleOverride(mappedTrackInfo, subtitleTrack)

internal fun applyVideoOverride(
    builder: TrackSelectionParameters.Builder,
    mappedTrackInfo: MappedTrackInfo,
    videoQuality: VideoQuality,
) = builder.setVideoOverride(mappedTrackInfo, videoQuality)

/**
 * Returns the state's current track only when this id's period is the active period, and null for
 * any other period.
 */
internal fun H_2.getAudioTrack(state: SourceState): AudioTrack? =
    state.findAudioTrackForPeriod(this)

private fun SourceState.findAudioTrackForPeriod(mediaPeriodId: H_2): AudioTrack? =
    PeriodUid(mediaPeriodId.periodUid).takeIf {
        it == activePeriodId.value
    }?.let {
        getCurrentTrack()?.track
    }

private fun TrackSelectionParameters.Builder.setAudioOverride(
    mappedTrackInfo: MappedTrackInfo,
    formatMapper: FormatMapper,
    audioTrack: AudioTrack?,
    audioQuality: AudioQuality,
    fallbackAudioTrack: AudioTrack?,
) {
    // With no track chosen and an automatic quality there is nothing to force, so the builder is
    // left as it is.
    if (audioTrack == null && audioQuality.id == "auto") {
        return
    }

    val trackGroupForAudioTrack = audioTrack?.let {
        mappedTrackInfo.findTrackGroup(formatMapper.fromName(it.id))
    }

    val trackGroupForFallbackAudioTrack = fallbackAudioTrack?.let {
        mappedTrackInfo.findTrackGroup(formatMapper.fromName(it.id))
    }

    // The requested track's group comes first. The fallback is used when no track was requested or
    // its group is not among the audio groups. Example: audioTrack null, fallback F and quality
    // "q2" give F's group with q2's index.
    val trackGroup = trackGroupForAudioTrack
        ?: trackGroupForFallbackAudioTrack

    // With neither group found, no audio override is set.
    val tracks = trackGroup ?: return
    val trackIndices = tracks.getTrackIndices(audioQuality.id)
    setOverrideForType(TrackSelectionOverride(tracks, trackIndices))
}

private fun TrackGroup.getTrackIndices(id: String): List<Int> {
    // Yields the index of the first track with this id. Both "auto" and an unknown id give an
    // empty list. Example: ids [a, b, c] and id "b" give [1].
    if (id == "auto") return emptyList()
    val index = toList().indexOfFirst { it.id == id }

    return if (index == -1) emptyList() else listOf(index)
}

private fun TrackSelectionParameters.Builder.setVideoOverride(
    mappedTrackInfo: MappedTrackInfo,
    videoQuality: VideoQuality,
) {
    // The automatic quality sets no override. A quality whose id matches no video track also
    // leaves the builder unchanged.
    if (videoQuality == VideoQualityBase.AUTO_QUALITY) {
        return
    }

    mappedTrackInfo.findTrackSelection(videoQuality.id, C.TRACK_TYPE_VIDEO)
        ?.let { setOverrideForType(it.toTrackSelectionOverride()) }
}

private fun MappedTrackInfo.findTrackSelection(
    id: String,
    rendererType: Int,
): TrackIdentifier? {
    // Searches in group-then-track order and returns the first match, so a later track with the
    // same id is never chosen. A renderer type that is absent gives null.
    val rendererIndex = getRendererIndex(rendererType)

    if (rendererIndex == -1) return null

    for (groupIndex in 0 until d[rendererIndex].length) {
        for (trackIndex in 0 until d[rendererIndex].get(groupIndex).length) {
            if (d[rendererIndex].get(groupIndex).a[trackIndex].id == id) {
                return TrackIdentifier(
                    trackGroup = d[rendererIndex].get(groupIndex),
                    trackIndex = trackIndex,
                )
            }
        }
    }

    return null
}

private fun m_2.setSubtitleOverride(
    mappedTrackInfo: MappedTrackInfo,
    subtitleTrack: SubtitleTrack?,
) {
    // A null track turns the text renderer off. Any subtitle turns it back on before the override,
    // so a subtitle id with no match leaves the renderer enabled with no override.
    if (subtitleTrack == null) {
        setRendererDisabled(mappedTrackInfo.getRendererIndex(C.TRACK_TYPE_TEXT), true)
        return
    }

    setRendererDisabled(mappedTrackInfo.getRendererIndex(C.TRACK_TYPE_TEXT), false)

    mappedTrackInfo.findTrackSelection(subtitleTrack.id, C.TRACK_TYPE_TEXT)
        ?.let { setOverrideForType(it.toTrackSelectionOverride()) }
}

private fun TrackIdentifier.toTrackSelectionOverride(): TrackSelectionOverride {
    return TrackSelectionOverride(
        trackGroup,
        listOf(trackIndex),
    )
}

private fun MappedTrackInfo.findTrackGroup(trackGroup: TrackGroup): TrackGroup? {
    val rendererIndex = getRendererIndex(C.TRACK_TYPE_AUDIO)
    val trackGroups = d[rendererIndex]
    // Returns the last audio group equal to the given group, or null when none is equal.
    return (0 until trackGroups.length)
        .mapNotNull { i ->
            if (trackGroups.get(i) == trackGroup) {
                trackGroups.get(i)
            } else {
                null
            }
        }.lastOrNull()
}

private fun MappedTrackInfo.getRendererIndex(rendererType: Int): Int {
    // Returns the first index whose type matches rendererType, or -1 when none does.
    return (0 until a).firstOrNull { c[it] == rendererType } ?: -1
}
