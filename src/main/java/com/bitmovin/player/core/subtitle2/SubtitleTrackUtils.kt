/*
 * Decides whether a subtitle track is forced but in a language other than a given one.
 */
package com.bitmovin.player.core.subtitle2

import com.bitmovin.player.api.media.subtitle.SubtitleTrack

private fun checkForcedInOtherLanguage(track: SubtitleTrack?, language: String?): Boolean {
    return track != null && track.isForced && track.language != language
}

/**
 * Can be called on a null track, which gives false.
 */
internal fun SubtitleTrack?.isForcedInOtherLanguage(language: String?): Boolean =
    checkForcedInOtherLanguage(this, language)
