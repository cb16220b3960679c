/*
 * Defines the closed set of events a decoder reports: a rendered frame, a fallback after a codec
 * failed to initialize, and decoded metadata.
 */
package com.bitmovin.player.core.decoder

import com.bitmovin.media3.common.Metadata
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecInfo
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecRenderer.DecoderInitializationException
import com.bitmovin.media3.exoplayer.source.MediaSource.MediaPeriodId

internal sealed interface DecoderEvent {
    data object FrameRendered : DecoderEvent

    /**
     * Carries the codec that failed, the exception it raised and the codec used instead.
     */
    data class DecoderInitFallback(
        val failedMediaCodecInfo: MediaCodecInfo,
        val failedException: DecoderInitializationException,
        val fallbackMediaCodecInfo: MediaCodecInfo,
    ) : DecoderEvent

    data class MetadataDecoded(
        val metadata: Metadata,
        val mediaPeriodId: MediaPeriodId,
        val rendererIndex: Int,
    ) : DecoderEvent
}
