/*
 * Extends the media3 metadata renderer to tie each decoded metadata item to the media period it
 * came from. The start-of-stream and playback speed hooks are overridden as no-ops. Each stream
 * change records the new period id. When the base renderer calls bitmovinOnMetadataDecoded, the
 * metadata goes to the optional callback together with that id.
 */
package com.bitmovin.player.core.metadata

import android.os.Looper
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.Metadata
import com.bitmovin.media3.exoplayer.source.MediaSource.MediaPeriodId
import decoder.MetadataDecoderFactory
import decoder.MetadataOutput

internal class MetadataRenderer(
    output: MetadataOutput,
    looper: Looper?,
    decoderFactory: MetadataDecoderFactory,
    enableDecoderFallback: Boolean,
    private val metadataCallback: ((metadata: Metadata, mediaPeriodId: MediaPeriodId) -> Unit)?,
) : com.bitmovin.media3.exoplayer.metadata.MetadataRenderer(
    output,
    looper,
    decoderFactory,
    enableDecoderFallback,
) {
    /**
     * This is null until the first onStreamChanged call, and metadata decoded before then is
     * dropped.
     */
    private var mediaPeriodId: MediaPeriodId? = null

    override fun enableMayRenderStartOfStream() = Unit

    override fun setPlaybackSpeed(currentPlaybackSpeed: Float, targetPlaybackSpeed: Float) = Unit

    override fun onStreamChanged(
        formats: Array<Format>,
        startPositionUs: Long,
        offsetUs: Long,
        mediaPeriodId: MediaPeriodId,
    ) {
        super.onStreamChanged(formats, startPositionUs, offsetUs, mediaPeriodId)
        // Set after the superclass call so that the stored id names the stream just switched to.
        this.mediaPeriodId = mediaPeriodId
    }

    override fun bitmovinOnMetadataDecoded(metadata: Metadata) {
        // Nothing is delivered when there is no callback or no recorded period id.
        mediaPeriodId?.let { metadataCallback?.invoke(metadata, it) }
    }
}
