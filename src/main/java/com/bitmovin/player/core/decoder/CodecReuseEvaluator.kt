/*
 * Takes the codec reuse decision computed for a format change and, when every reason it gives for
 * discarding the codec is covered by the configured ForceReuseVideoCodecReason set, replaces it
 * with a reuse-with-reconfiguration result and emits a warning naming the matched reasons. Reasons
 * are compared as bit flags: each configured reason maps to one discard-reason constant, the set
 * is OR-ed into a mask, and a subset test decides. Any other input, including one with no discard
 * reasons, is returned unchanged.
 */
package com.bitmovin.player.core.decoder

import com.bitmovin.media3.exoplayer.k_2
import com.bitmovin.player.api.ForceReuseVideoCodecReason
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.PlayerEventSource

internal abstract class CodecReuseEvaluator {

    companion object {
        @JvmStatic
        fun evaluate(
            decoderReuseEvaluation: k_2,
            codecName: String,
            forceReuseVideoCodecReasons: Set<ForceReuseVideoCodecReason>,
            eventEmitter: PlayerEventSource
        ): k_2 {
            // Folding is skipped when nothing was discarded, since the check below fails then
            // anyway; an empty configured set folds to 0 and so never forces reuse.
            val requestedReasons = if (decoderReuseEvaluation.discardReasons != 0) {
                forceReuseVideoCodecReasons.fold(0) { acc, reason -> acc or reason.toRequestedReason() }
            } else {
                0
            }

            // Force reuse only if every discard reason is one of the requested ones
            if (decoderReuseEvaluation.discardReasons != 0 &&
                (decoderReuseEvaluation.discardReasons or requestedReasons) == requestedReasons
            ) {
                // Given the subset test, this keeps the configured reasons whose flag actually
                // appears in discardReasons, e.g. only ColorInfoMismatch when the color flag alone
                // is set even though MaxInputSizeExceeded is configured too.
                val reasons = forceReuseVideoCodecReasons.filter { reason ->
                    decoderReuseEvaluation.discardReasons hasReasons reason.toRequestedReason()
                }
                val warning = "Force reusing codec \"$codecName\" because ForceReuseVideoCodecReason: ${reasons.joinToString()}"

                eventEmitter.emit(PlayerEvent.Warning(PlayerWarningCode.General, warning))

                // The replacement keeps the decoder name and both formats but reports 0 as its
                // discard reasons.
                return k_2(
                    decoderReuseEvaluation.decoderName,
                    decoderReuseEvaluation.oldFormat,
                    decoderReuseEvaluation.newFormat,
                    k_2.REUSE_RESULT_YES_WITH_RECONFIGURATION,
                    0,
                )
            }

            return decoderReuseEvaluation
        }

        private fun ForceReuseVideoCodecReason.toRequestedReason(): Int {
            return when (this) {
                ForceReuseVideoCodecReason.ColorInfoMismatch -> k_2.DISCARD_REASON_VIDEO_COLOR_INFO_CHANGED
                ForceReuseVideoCodecReason.MaxInputSizeExceeded -> k_2.DISCARD_REASON_MAX_INPUT_SIZE_EXCEEDED
                ForceReuseVideoCodecReason.MaxResolutionExceeded -> k_2.DISCARD_REASON_VIDEO_MAX_RESOLUTION_EXCEEDED
            }
        }

        /**
         * True when every bit of reasons is also set in this, e.g. (COLOR_INFO_CHANGED or
         * MAX_INPUT_SIZE_EXCEEDED) has COLOR_INFO_CHANGED, but not the other way round.
         */
        private infix fun Int.hasReasons(reasons: Int) = (this and reasons) == reasons
    }
}
