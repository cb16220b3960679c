/*
 * Turns a DecoderPriorityProvider into a function that reorders the decoder list for a media type.
 * The function builds a DecoderContext from the media type and the concurrent-codecs flag, gives
 * the provider a converted copy of the list, and maps each returned entry back to an original
 * codec object. A name that is not in the input throws IllegalArgumentException, and when names
 * repeat the first match is used.
 */
package com.bitmovin.player.core.decoder2

import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecInfo as ExoMediaCodecInfo
import com.bitmovin.player.api.decoder.DecoderPriorityProvider
import com.bitmovin.player.api.decoder.MediaCodecInfo
import com.bitmovin.player.api.media.MediaType

/**
 * Only name and softwareOnly are handed to the provider, so the provider's answer can only be
 * matched back by name.
 */
private fun ExoMediaCodecInfo.toMediaCodecInfo() = MediaCodecInfo(name, softwareOnly)

// Maps the provider's reordered codec list back to the original codec infos by name.
private fun applyPriorityOverride(
    codecsProvider: DecoderPriorityProvider,
    context: DecoderPriorityProvider.DecoderContext,
    codecInfos: List<ExoMediaCodecInfo>
): List<ExoMediaCodecInfo> = codecsProvider
    .overrideDecodersPriority(context, codecInfos.map { it.toMediaCodecInfo() })
    .map { codecJsInfo -> requireNotNull(codecInfos.firstOrNull { it.name == codecJsInfo.name }) { "Unknown codec ${codecJsInfo.name}" } }

internal fun DecoderPriorityProvider.toCodecPriorityProcessor(enableConcurrentCodecs: Boolean): (MediaType, List<ExoMediaCodecInfo>) -> List<ExoMediaCodecInfo> = { mediaType, availableCodecInfos ->
    val context = DecoderPriorityProvider.DecoderContext(mediaType, enableConcurrentCodecs)

    applyPriorityOverride(this, context, availableCodecInfos)
}
