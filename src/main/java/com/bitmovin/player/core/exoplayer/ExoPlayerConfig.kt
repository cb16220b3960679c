/*
 * Holds the player-engine settings derived from the public player configuration as one immutable
 * value, which createExoPlayerConfig builds. The nullable timeouts and the nullable
 * period-discarding threshold carry null when the corresponding tweak is not set or not enabled.
 */
package com.bitmovin.player.core.exoplayer

import android.media.MediaCodecInfo
import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.player.api.ForceReuseVideoCodecReason
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.core.decoder.Injectable

/**
 * overrideCodecInfosPriority receives a track type and the candidate codec list and returns the
 * list in the order to use, which lets callers reorder or filter decoders per track type.
 */
data class ExoPlayerConfig(
    val devicesThatRequireSurfaceWorkaround: List<DeviceDescription>,
    val isAdPlayer: Boolean,
    val shouldHandleAudioFocus: Boolean,
    val shouldHandleWhenAudioBecomingNoisy: Boolean,
    val forceReuseVideoCodecReasons: Set<ForceReuseVideoCodecReason>,
    val releasePlayerTimeout: Double?,
    val detachSurfaceTimeout: Double?,
    val overrideCodecInfosPriority: (trackType: MediaType, codecInfos: List<MediaCodecInfo>) -> List<MediaCodecInfo>,
    val attemptVideoFreezeRecovery: Boolean,
    val parseSubtitlesDuringExtraction: Boolean,
    val minimumMediaPeriodHolderStartTimeDifferenceForDiscarding: Double?,
    val mediaCodecAdapterFactoryTransformer: Injectable?,
)
