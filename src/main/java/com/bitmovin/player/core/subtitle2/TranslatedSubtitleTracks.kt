/*
 * Holds subtitle tracks kept apart as side-loaded tracks and tracks from the manifest.
 */
package com.bitmovin.player.core.subtitle2

import com.bitmovin.player.api.media.subtitle.SubtitleTrack

internal data class TranslatedSubtitleTracks(
    val sideLoadedSubtitleTracks: List<SubtitleTrack>,
    val manifestSubtitleTracks: List<SubtitleTrack>,
)
