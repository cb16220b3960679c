/*
 * Emits video quality change events from two collectors that share the connected flag and the last
 * known quality. While a connection is up, the reported quality is the auto quality. Connecting
 * reports a switch to auto, and disconnecting reports a switch back to the stored quality. A real
 * quality change refreshes the track selector before its event is emitted.
 */
package com.bitmovin.player.core.quality2

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.abr.AdAwareTrackSelector
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.events.EventSource
import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.scope.ContextScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Monitors video quality changes and emits events accordingly.
 */
internal class VideoQualityMonitor(
    private val sourceStore: MediaState,
    private val eventEmitter: EventSource,
    private val trackSelector: AdAwareTrackSelector,
    coroutineScope: ContextScope,
) : Disposable {
    private val scope = coroutineScope.createMainScope()
    private var connected: Boolean = false
    /**
     * Starts as auto quality, so the first distinct quality emission reports a change from auto.
     */
    private var currentQuality: VideoQuality = VideoQualityBase.AUTO_QUALITY

    init {
        scope.launch {
            sourceStore.state.connection.state.collect { connection ->
                if (connection == ConnectionState.Connected) {
                    connected = true
                    emitQualityChanged(currentQuality, AutoQualityHolder.autoQuality)
                } else if (connection == ConnectionState.Disconnected && connected) {
                    connected = false
                    emitQualityChanged(AutoQualityHolder.autoQuality, currentQuality)
                }
            }
        }

        scope.launch {
            sourceStore.source.quality.state.collect { newQuality ->
                // Ignore emissions that don't change the current quality
                if (newQuality == currentQuality) return@collect
                trackSelector.refreshTracks()
                // A quality change while connected clears the flag, so this event reports a change
                // from auto and a later disconnect emits nothing more.
                val oldQuality = if (connected) {
                    connected = false
                    AutoQualityHolder.autoQuality
                } else {
                    currentQuality
                }
                emitQualityChanged(oldQuality, newQuality)
                currentQuality = newQuality
            }
        }
    }

    private fun emitQualityChanged(oldQuality: VideoQuality, newQuality: VideoQuality) {
        // Equal qualities, for example auto to auto, produce no event.
        if (newQuality == oldQuality) return
        eventEmitter.emit(SourceEvent.VideoQualityChanged(oldQuality, newQuality))
    }

    override fun dispose() {
        scope.cancel()
    }
}
