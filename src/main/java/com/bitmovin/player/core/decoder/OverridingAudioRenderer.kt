/*
 * Audio renderer created by CustomRendererFactory that passes its arguments to M_2 and hooks three
 * of its extension points: it turns off rendering at start of stream, reports a decoder fallback
 * to the IndexedListener only when a fallback codec was chosen, and lets the configured priority
 * function reorder the available codec infos for audio.
 */
package com.bitmovin.player.core.decoder

import android.content.Context
import android.os.Handler
import com.bitmovin.media3.exoplayer.mediacodec.n_2
import com.bitmovin.media3.exoplayer.mediacodec.t_2
import com.bitmovin.media3.exoplayer.mediacodec.u_2
import com.bitmovin.media3.exoplayer.mediacodec.w_2
import com.bitmovin.player.api.media.MediaType
import i7.M_2
import i7.k_2
import i7.r_2

internal class OverridingAudioRenderer(
    context: Context,
    codecAdapterFactory: n_2,
    mediaCodecSelector: w_2,
    enableDecoderFallback: Boolean,
    eventHandler: Handler?,
    eventListener: k_2?,
    audioSink: r_2,
    private val onInternalRendererReporting: IndexedListener,
    private val overrideCodecInfosPriority: (MediaType, List<t_2>) -> List<t_2>,
) : M_2(
    context,
    codecAdapterFactory,
    mediaCodecSelector,
    enableDecoderFallback,
    eventHandler,
    eventListener,
    audioSink
) {

    override fun enableMayRenderStartOfStream() {
        // Disable mayRenderStartOfStream feature
    }

    override fun onFallbackOnCodecErrorBitmovin(
        failedCodecInfo: t_2,
        failedException: u_2.a_2,
        fallbackCodecInfo: t_2?
    ) {
        // Without a fallback codec there is nothing to switch to, so no event is sent.
        if (fallbackCodecInfo == null) {
            return
        }

        onInternalRendererReporting.onItemChanged(
            trackType,
            DecoderEvent.DecoderInitFallback(failedCodecInfo, failedException, fallbackCodecInfo),
        )
    }

    /**
     * The callback receives MediaType.Audio so one function can serve both the audio and the video
     * renderer.
     */
    override fun overrideCodecInfosPriorityBitmovin(availableCodecInfos: List<t_2>): List<t_2> {
        return overrideCodecInfosPriority(MediaType.Audio, availableCodecInfos)
    }
}
