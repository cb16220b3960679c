/*
 * Maps cast MediaTrack entries to player tracks, labelling each by name, else language, else its
 * numeric id, which also becomes the string track id.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.google.android.gms.cast.MediaTrack

fun MediaTrack.toAudioTrack(): AudioTrack = AudioTrack(
    contentId,
    name ?: language ?: id.toString(),
    id.toString(),
    language = language,
)

fun MediaTrack.toSubtitleTrack(): SubtitleTrack = SubtitleTrack(
    contentId,
    contentType,
    name ?: language ?: id.toString(),
    id.toString(),
    language = language,
)
