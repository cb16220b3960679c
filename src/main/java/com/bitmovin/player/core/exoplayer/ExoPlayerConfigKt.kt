/*
 * Maps a PlayerConfig onto an ExoPlayerConfig, copying tweak and playback settings field by field
 * and deriving two values. The codec priority function comes from the configured decoder priority
 * provider when one is set. Otherwise a pass-through function keeps the given codec order.
 */
package com.bitmovin.player.core.exoplayer

import android.media.MediaCodecInfo
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.core.codec.toCodecPriorityProcessor

/**
 * isAdPlayer is stored and also handed to the priority processor, so its ordering may depend on
 * which player it serves. The discarding threshold is 5.0 when
 * relaxedPeriodDiscardingForLiveStreams is true and null when it is false.
 */
fun PlayerConfig.createExoPlayerConfig(isAdPlayer: Boolean) = ExoPlayerConfig(
    devicesThatRequireSurfaceWorkaround = tweaksConfig.devicesThatRequireSurfaceWorkaround,
    isAdPlayer = isAdPlayer,
    shouldHandleAudioFocus = playbackConfig.handleAudioFocus,
    shouldHandleWhenAudioBecomingNoisy = playbackConfig.handleAudioBecomingNoisy,
    forceReuseVideoCodecReasons = tweaksConfig.forceReuseVideoCodecReasons,
    releasePlayerTimeout = tweaksConfig.releasePlayerTimeout,
    detachSurfaceTimeout = tweaksConfig.detachSurfaceTimeout,
    overrideCodecInfosPriority = playbackConfig.decoderConfig.decoderPriorityProvider
        ?.toCodecPriorityProcessor(isAdPlayer) ?: ::filterCodecInfos,
    attemptVideoFreezeRecovery = tweaksConfig.attemptVideoFreezeRecovery,
    parseSubtitlesDuringExtraction = tweaksConfig.parseSubtitlesDuringExtraction,
    minimumMediaPeriodHolderStartTimeDifferenceForDiscarding =
        5.0.takeIf { tweaksConfig.relaxedPeriodDiscardingForLiveStreams },
    mediaCodecAdapterFactoryTransformer = tweaksConfig.mediaCodecAdapterFactoryTransformer,
)

/**
 * Fallback used when no decoder priority provider exists; it ignores the track type.
 */
private fun filterCodecInfos(trackType: MediaType, codecInfos: List<MediaCodecInfo>): List<MediaCodecInfo> {
    // Returns the same list instance, so codec order is left unchanged.
    return codecInfos
}
