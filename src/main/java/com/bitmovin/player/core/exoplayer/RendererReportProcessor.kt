/*
 * Routes decoder events reported by renderers to player-level consumers. Decoder init fallback
 * becomes a player warning, decoded metadata is forwarded to the source event listener with its
 * window index, and a rendered frame invokes the fallback action callback. Warnings and metadata
 * are delivered through coroutines on a scope created with createMainScope, while the frame
 * callback runs synchronously on the reporting thread. Listeners are assigned through the
 * subsystem setters; dispose cancels the scope and clears both listeners.
 */
package com.bitmovin.player.core.exoplayer

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.analytics.PeriodIndexTracker
import com.bitmovin.player.core.decoder.DecoderEvent
import com.bitmovin.player.core.deficiency.PlayerErrorSender
import com.bitmovin.player.core.id3.SourceEventListener
import com.bitmovin.player.core.scope.SessionScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class RendererReportProcessor(
    coroutineScope: SessionScope,
    private val analyticsCollector: PeriodIndexTracker,
    private val playerDeficiencyService: PlayerErrorSender,
) : PlayerSubsystem {
    var timelineChangeListener: SourceEventListener? = null
        private set
    var firstFrameRenderedListener: (() -> Unit)? = null
        private set

    private val mainScope = coroutineScope.createMainScope("RendererReportProcessor")

    override fun setSourceEventListener(listener: SourceEventListener?) {
        timelineChangeListener = listener
    }

    override fun setFallbackAction(action: (() -> Unit)?) {
        firstFrameRenderedListener = action
    }

    override fun onItemChanged(rendererTrackType: Int, report: DecoderEvent) {
        when (report) {
            is DecoderEvent.DecoderInitFallback -> launchDecoderFallbackWarning(rendererTrackType, report)
            is DecoderEvent.MetadataDecoded -> dispatchDecoderEvent(report)
            // Invoked directly rather than launched, so it runs on the thread that reported the
            // event.
            DecoderEvent.FrameRendered -> firstFrameRenderedListener?.invoke()
        }
    }

    private fun launchDecoderFallbackWarning(
        rendererTrackType: Int,
        metadata: DecoderEvent.DecoderInitFallback,
    ) {
        // Events whose track type has no name are dropped without a warning.
        val decoderTrackType = TrackTypeNames.getTrackTypeName(rendererTrackType) ?: return
        // The message is assembled when the coroutine runs, from the failed and fallback codec
        // names and the exception message, which may be null and then prints as "null".
        mainScope.launch {
            playerDeficiencyService.emitWarning(
                PlayerEvent.Warning(
                    PlayerWarningCode.DecoderInitializationFallback,
                    buildString {
                        append("Decoder init of $decoderTrackType decoder")
                        append(" ${metadata.failedMediaCodecInfo.name}")
                        append(" failed with ${metadata.failedException.message}")
                        append(".\nTry fallback to ${metadata.fallbackMediaCodecInfo.name}")
                    },
                ),
            )
        }
    }

    private fun dispatchDecoderEvent(reportEvent: DecoderEvent.MetadataDecoded) {
        // The window index is resolved on the reporting thread before launching, so it reflects
        // the tracker's state when the event arrived rather than when it is delivered.
        val windowIndex = analyticsCollector.getWindowIndex(reportEvent.mediaPeriodId)

        mainScope.launch {
            // The listener is read only when the coroutine runs, so a listener cleared in the
            // meantime receives nothing.
            timelineChangeListener?.onSourceEvent(
                reportEvent.metadata,
                windowIndex,
                reportEvent.mediaPeriodId,
            )
        }
    }

    override fun dispose() {
        // Cancelling first stops any pending launched deliveries; nulling the listeners afterwards
        // makes later synchronous frame events do nothing.
        mainScope.cancel()
        setSourceEventListener(null)
        setFallbackAction(null)
    }
}
