/*
 * Handles one recoverable media3 failure, falling behind the live window, by notifying listeners
 * and then seeking back to the live offset and preparing the player again on a main-thread
 * coroutine scope. Every other error code is reported as not recovered. Disposing cancels the
 * scope, so a recovery that is still queued is dropped.
 */
package com.bitmovin.player.core.source2

import com.bitmovin.media3.common.PlaybackException
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.live.LiveEdgeSeeker
import com.bitmovin.player.core.scope.PlayerScope2
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Recovers from [PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW] errors
 * by seeking to the live offset and preparing the player again.
 *
 * Service returns `true` if it recovered the error, and `false` otherwise.
 */
internal class ExoPlayerErrorRecoveringService(
    coroutineScope: PlayerScope2,
    private val exoPlayer: MediaPlayerCore,
    private val eventEmitter: PlayerEventSource,
    private val sourceProvider: SourceProvider,
    private val liveOffsetTranslator: LiveEdgeSeeker,
) : Disposable {
    private val scope = coroutineScope.createMainScope("ExoPlayerErrorRecoveringService")

    fun tryRecover(exception: PlaybackException): Boolean = when (exception.errorCode) {
        PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> recoverDvrWindowExceeded()
        else -> false
    }

    private fun recoverDvrWindowExceeded(): Boolean {
        eventEmitter.emit(PlayerEvent.DvrWindowExceeded())

        // The call returns true before the seek and prepare run. The seek comes before prepare so
        // that playback restarts at the live offset.
        scope.launch {
            // Null when there is no pending source or it has no live config.
            val targetLatency = sourceProvider.pendingSource?.liveConfig?.targetLatency
            liveOffsetTranslator.seekToLiveOffset(targetLatency)
            exoPlayer.prepare()
        }

        return true
    }

    override fun dispose() {
        scope.cancel()
    }
}
