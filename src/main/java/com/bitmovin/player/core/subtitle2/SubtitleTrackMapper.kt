/*
 * Converts the formats of a T0_2 into SubtitleTrack values and checks whether a track is
 * configured in a SourceConfig. translateTracks drops formats without an id, then converts each
 * remaining one. Each track first gets an empty url, isDefault false, a label from the
 * SourceIdResolver, and its forced flag, roles and associated language from the format. The label
 * is then replaced by the LabelResolver result, and finally the forced flag is overridden by the
 * callback if one is given. Tracks are never mutated; each change builds a new SubtitleTrack
 * through copyTrack.
 */
package com.bitmovin.player.core.subtitle2

import com.bitmovin.media3.common.T0_2
import com.bitmovin.media3.common.v_2
import com.bitmovin.player.api.media.subtitle.ForcedSubtitleCallback
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.drm3.LabelResolver
import com.bitmovin.player.core.media.getFormats
import com.bitmovin.player.core.quality.SourceIdResolver
import com.bitmovin.player.core.tracks.getCustomDataId
import com.bitmovin.player.core.tracks.getMediaTrackRoles
import com.bitmovin.player.core.tracks.isForcedTrack

/**
 * True when the config's subtitleTracks contain a track with the same id; no other field is
 * compared.
 */
internal fun hasSubtitleTrack(sourceConfig: SourceConfig, track: SubtitleTrack): Boolean {
    return containsTrack(sourceConfig, track)
}

private fun containsTrack(sourceConfig: SourceConfig, track: SubtitleTrack): Boolean {
    // Matching is by id alone, so any duplicate id counts as present, and an empty subtitleTracks
    // list gives false.
    return sourceConfig.subtitleTracks.firstOrNull { it.id == track.id } != null
}

/**
 * With no callback, the forced flag computed from the format is kept; with one, the callback's
 * answer replaces it whether it is true or false.
 */
private fun withForcedFlag(
    track: SubtitleTrack,
    forcedSubtitleCallback: ForcedSubtitleCallback?,
): SubtitleTrack {
    return when (forcedSubtitleCallback) {
        null -> track
        else -> track.copyTrack(isForced = forcedSubtitleCallback.isForcedSubtitle(track))
    }
}

/**
 * A copy is made only when the resolved label differs from the current one; otherwise the same
 * instance is returned.
 */
private fun withLabel(track: SubtitleTrack, sourceConfig: SourceConfig): SubtitleTrack {
    return when (
        val resolvedLabel = LabelResolver.resolveLabel(
            sourceConfig = sourceConfig,
            subtitleTrack = track,
        )
    ) {
        track.label -> track
        else -> track.copyTrack(label = resolvedLabel)
    }
}

/**
 * Rebuilds the track with every field taken from the receiver unless passed explicitly, so callers
 * change just the named field.
 */
private fun SubtitleTrack.copyTrack(
    url: String = this.url,
    label: String = this.label,
    id: String = this.id,
    isDefault: Boolean = this.isDefault,
    roles: List<String>? = this.roles,
    language: String = this.language,
    mimeType: String = this.mimeType,
    isForced: Boolean = this.isForced,
    associatedLanguage: String = this.associatedLanguage,
): SubtitleTrack {
    return SubtitleTrack(
        url = url,
        label = label,
        id = id,
        isDefault = isDefault,
        language = language,
        isForced = isForced,
        roles = roles,
        mimeType = mimeType,
        associatedLanguage = associatedLanguage,
    )
}

/**
 * Formats with a null id are filtered out first because convertTrack asserts a non-null id with
 * !!; the result keeps the order returned by getFormats.
 */
internal fun translateTracks(
    tracks: T0_2,
    sourceConfig: SourceConfig,
    forcedSubtitleCallback: ForcedSubtitleCallback?,
    sourceIdResolver: SourceIdResolver,
): List<SubtitleTrack> {
    return tracks
        .getFormats()
        .filter { it.id != null }
        .map {
            it.convertTrack(
                sourceConfig = sourceConfig,
                forcedSubtitleCallback = forcedSubtitleCallback,
                sourceIdResolver = sourceIdResolver,
            )
        }
}

/**
 * Converts a given format to a [SubtitleTrack].
 *
 * @param forcedSubtitleCallback - Optional callback if the default forced subtitle flag should be overridden
 */
private fun v_2.convertTrack(
    sourceConfig: SourceConfig,
    forcedSubtitleCallback: ForcedSubtitleCallback?,
    sourceIdResolver: SourceIdResolver,
): SubtitleTrack {
    // Every track converted here has an empty url and isDefault false, unlike tracks taken from
    // the SourceConfig.
    return SubtitleTrack(
        url = "",
        mimeType = sampleMimeType,
        label = sourceIdResolver.resolveId(sourceConfig.type, this),
        id = id!!,
        isDefault = false,
        language = language,
        isForced = isForcedTrack(),
        roles = getMediaTrackRoles(),
        associatedLanguage = getCustomDataId(),
    ).let {
        // The label is resolved before the forced callback runs, so the callback sees the track
        // with its final label.
        withForcedFlag(track = withLabel(it, sourceConfig), forcedSubtitleCallback = forcedSubtitleCallback)
    }
}
