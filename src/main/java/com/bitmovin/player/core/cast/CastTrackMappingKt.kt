/*
 * Converts subtitle tracks into Cast MediaTrack objects of type text and subtype subtitles. Each
 * track's label, url, language and mime type are copied, and its player roles are translated into
 * Cast role strings.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.core.quality.TrackRole
import com.bitmovin.player.core.util.PlayerUtils
import com.google.android.gms.cast.MediaTrack

internal fun SubtitleTrack.toCastMediaTrack(trackId: Long): MediaTrack =
    MediaTrack.Builder(trackId, MediaTrack.TYPE_TEXT).apply {
        setName(label)
        setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
        setContentId(url)
        setLanguage(language)
        setRoles(mapRoles())
        // When there is no explicit mime type, one is derived from the url through PlayerUtils.
        setContentType(mimeType ?: PlayerUtils.getSubtitleMimeType(url))
    }.build()

/**
 * Track ids are list positions, so the first track gets id 0, the second gets id 1, and so on.
 */
internal fun List<SubtitleTrack>.toCastMediaTracks(): List<MediaTrack> = mapIndexed { index, track ->
    track.toCastMediaTrack(index.toLong())
}

private fun SubtitleTrack.mapRoles(): List<String> {
    var roles = this.roles

    // A forced track gets a forced-subtitle role added, unless one is already present, so the role
    // is never duplicated.
    if (isForced && roles.none { it.value == TrackRole.ForcedSubtitle.value }) {
        roles = roles + MediaTrackRole("", TrackRole.ForcedSubtitle.value)
    }

    // Role values with no Cast equivalent map to null and are dropped, so the result can be
    // shorter than roles.
    return roles.mapNotNull { role ->
        when (role.value) {
            TrackRole.Main.value -> "main"
            TrackRole.Alternate.value -> "alternate"
            TrackRole.Supplementary.value -> "supplementary"
            TrackRole.Commentary.value -> "commentary"
            TrackRole.Dub.value -> "dub"
            TrackRole.Emergency.value -> "emergency"
            TrackRole.Caption.value -> "caption"
            TrackRole.Subtitle.value -> "subtitle"
            TrackRole.Sign.value -> "sign"
            TrackRole.Description.value -> "description"
            TrackRole.ForcedSubtitle.value -> "forced_subtitle"
            else -> null
        }
    }
}
