/*
 * Video renderer created by CustomRendererFactory on top of k_2 that adds player checks at its
 * extension points. Codec reuse decisions go through CodecReuseEvaluator, and refusals left
 * afterwards are reported as info events; the output-surface workaround is widened to configured
 * devices; codec setup can be switched off at runtime. When stuck detection is on, a renderer
 * whose output stalls behind playback emits a warning and throws a renderer exception. Fallbacks
 * and each rendered frame are reported to the IndexedListener, keyed by track type.
 */
package com.bitmovin.player.core.decoder

import android.content.Context
import android.os.Handler
import com.bitmovin.media3.common.v_2
import com.bitmovin.media3.exoplayer.mediacodec.n_2
import com.bitmovin.media3.exoplayer.mediacodec.q_2
import com.bitmovin.media3.exoplayer.mediacodec.t_2
import com.bitmovin.media3.exoplayer.mediacodec.u_2
import com.bitmovin.media3.exoplayer.mediacodec.w_2
import com.bitmovin.media3.exoplayer.video.J_2
import com.bitmovin.media3.exoplayer.video.k_2
import com.bitmovin.media3.exoplayer.z_2
import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.player.api.ForceReuseVideoCodecReason
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import com.bitmovin.player.core.events.PlayerEventSource

/**
 * A [k_2] class that will provide access to [super.onFallbackOnCodecErrorBitmovin] extension point
 */
internal class OverridingVideoRenderer(
    private val eventEmitter: PlayerEventSource,
    private val devicesThatRequireSurfaceWorkaround: List<DeviceDescription>,
    private val onInternalRendererReporting: IndexedListener,
    private val forceReuseVideoCodecReasons: Set<ForceReuseVideoCodecReason>,
    private val overrideCodecInfosPriority: (MediaType, List<t_2>) -> List<t_2>,
    private val stuckDetectionEnabled: Boolean,
    context: Context,
    codecAdapterFactory: n_2,
    mediaCodecSelector: w_2,
    allowedJoiningTimeMs: Long,
    enableDecoderFallback: Boolean,
    eventHandler: Handler,
    eventListener: J_2,
    maxDroppedFramesToNotify: Int,
) : k_2(
    k_2.a_2(context).apply {
        /**
         * Constructor arguments are copied onto the builder before the superclass is constructed
         * from it.
         */
        c = mediaCodecSelector
        d = codecAdapterFactory
        e = allowedJoiningTimeMs
        f = enableDecoderFallback
        g = eventHandler
        h = eventListener
        i = maxDroppedFramesToNotify
    }
) {

    @Throws(z_2::class)
    override fun bitmovinMaybeDetectStuckRenderer(currentPositionUs: Long, lastProcessedOutputBufferTimeUs: Long, format: v_2?) {
        // Trips only when output has a known timestamp, lags the position by more than 0.5 s, and
        // more than 1 s has passed since the last reset; e.g. position 3,000,000 us, last output
        // 2,400,000 us and last reset 1,500,000 us throws, since the lag is 600,000 us.
        if (stuckDetectionEnabled &&
            lastProcessedOutputBufferTimeUs != -9_223_372_036_854_775_807L && // unset time
            lastProcessedOutputBufferTimeUs + 500_000 < currentPositionUs &&
            lastResetPositionUs + 1_000_000 < currentPositionUs
        ) {
            val decoderNotProgressing = IllegalStateException("Renderer is stuck, last processed output buffer time was ${currentPositionUs - lastProcessedOutputBufferTimeUs} us ago")

            // The warning is emitted before the throw, because the throw leaves the method.
            eventEmitter.emit(PlayerEvent.Warning(PlayerWarningCode.General, "Video decoder got stuck while using coded ${codecInfo?.name},  last processed output buffer time was ${currentPositionUs - lastProcessedOutputBufferTimeUs} us ago"))

            throw createRendererException(
                decoderNotProgressing,
                format,
                true,
                4003,
            )
        }
    }

    override fun canReuseCodec(
        codecInfo: t_2,
        oldFormat: v_2,
        newFormat: v_2,
    ): com.bitmovin.media3.exoplayer.k_2 {
        // The superclass decides first; the evaluator can only turn a discard into reuse, never a
        // reuse into a discard.
        val codecReuseEvaluation = super.canReuseCodec(codecInfo, oldFormat, newFormat)
        val evaluatedResult = CodecReuseEvaluator.evaluate(
            codecReuseEvaluation,
            codecInfo.name,
            forceReuseVideoCodecReasons,
            eventEmitter,
        )

        // Only refusals left after forced reuse are reported, with the discard reasons given as
        // their raw bit mask.
        if (evaluatedResult.result == com.bitmovin.media3.exoplayer.k_2.REUSE_RESULT_NO) {
            eventEmitter.emit(PlayerEvent.Info("Unable to reuse codec $codecInfo for reasons: ${evaluatedResult.discardReasons}"))
        }

        return evaluatedResult
    }

    // True if the superclass already requires the workaround or the device's model or device name
    // equals any configured entry; an empty list adds nothing.
    override fun codecNeedsSetOutputSurfaceWorkaround(name: String): Boolean {
        return super.codecNeedsSetOutputSurfaceWorkaround(name) ||
            devicesThatRequireSurfaceWorkaround.any {
                when (it) {
                    is DeviceDescription.ModelName -> EnvironmentUtil.getModelName() == it.name
                    is DeviceDescription.DeviceName -> EnvironmentUtil.getDeviceName() == it.name
                }
            }
    }

    // Starts true and is read by shouldInitCodec.
    private var codecInitEnabled = true
    // Acts only on a real change. Disabling releases the current codec and signals changed
    // capabilities; enabling only sets the flag and sets up no codec by itself.
    fun setCodecInitEnabled(enabled: Boolean) {
        if (enabled != codecInitEnabled) {
            codecInitEnabled = enabled
            if (!enabled) {
                releaseCodec()
                onRendererCapabilitiesChanged()
            }
        }
    }

    override fun shouldInitCodec(codecInfo: t_2): Boolean {
        // Both the flag and u must allow it; while the flag is true, u's result alone decides.
        return codecInitEnabled && u(codecInfo)
    }

    override fun onFallbackOnCodecErrorBitmovin(
        failedCodecInfo: t_2,
        failedException: u_2.a_2,
        fallbackCodecInfo: t_2?
    ) {
        if (fallbackCodecInfo == null) {
            return
        }

        onInternalRendererReporting.onItemChanged(
            trackType,
            DecoderEvent.DecoderInitFallback(failedCodecInfo, failedException, fallbackCodecInfo),
        )
    }

    // Every frame the superclass renders through this path is followed by a FrameRendered event
    // for this renderer's track type.
    override fun renderOutputBufferV21(
        codec: q_2,
        index: Int,
        presentationTimeUs: Long,
        releaseTimeNs: Long
    ) {
        super.renderOutputBufferV21(codec, index, presentationTimeUs, releaseTimeNs)

        onInternalRendererReporting.onItemChanged(trackType, DecoderEvent.FrameRendered)
    }

    // Same as the audio renderer, with MediaType.Video passed to the callback.
    override fun overrideCodecInfosPriorityBitmovin(availableCodecInfos: List<t_2>): List<t_2> {
        return overrideCodecInfosPriority(MediaType.Video, availableCodecInfos)
    }
}
