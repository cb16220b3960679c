/*
 * Holds a chosen audio track, its quality, and whether that quality was picked automatically.
 */
package com.bitmovin.player.core.audio3

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality

internal data class AudioSelection(
    val track: AudioTrack,
    val quality: AudioQuality?,
    val isQualityAutoSelected: Boolean
)
