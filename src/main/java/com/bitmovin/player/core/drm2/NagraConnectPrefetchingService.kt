/*
 * Fetches a Nagra Connect DRM licence ahead of playback and reports any problem as a player
 * warning. prefetch launches a coroutine on a scope made from the session scope. It gets a DRM
 * session manager from the licence loader and binds it to ExoPlayer's playback looper under a
 * fixed player id. It then prepares the manager and acquires a session on a dispatcher built for
 * that looper. Errors from the category listener, the message handler or a thrown exception all
 * end as DrmGeneral Warning events, and dispose cancels the scope, which stops any prefetch still
 * running.
 */
package com.bitmovin.player.core.drm2

import com.bitmovin.media3.exoplayer.analytics.PlayerId
import com.bitmovin.media3.exoplayer.drm.DrmSessionEventListener
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.drm.NagraConnectConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.NetworkEngine
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.deficiency.ErrorCategory
import com.bitmovin.player.core.deficiency.ErrorCategoryListener
import com.bitmovin.player.core.drm.DrmLicenseLoader
import com.bitmovin.player.core.eventflow.PlayerEventFlowImpl
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.scope.SessionScope
import com.bitmovin.player.core.util.PlayerFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class NagraConnectPrefetchingService(
    coroutineScope: SessionScope,
    private val eventEmitter: PlayerEventSource,
    private val drmSessionManagerProvider: DrmLicenseLoader,
    private val exoPlayer: MediaPlayerCore,
    private val dependencyCreator: PlayerFactory,
) : Disposable {
    /**
     * Owned by this service; cancelling it in dispose ends every prefetch job launched from it.
     */
    private val scope: CoroutineScope = coroutineScope.createMainScope("NagraConnectPrefetchingService")

    private val eventFlow = PlayerEventFlowImpl.createPlayerEmitter(eventEmitter)
    private val drmListener = object : ErrorCategoryListener {
        override fun onCategoryError(category: ErrorCategory, message: String) {
            emitWarningForCode(category, message)
        }
    }

    private fun createPlaybackDispatcher(): CoroutineDispatcher =
        dependencyCreator
            .createScheduler(exoPlayer.playbackLooper, PLAYBACK_DISPATCHER_NAME)

    /**
     * Passed to fetchLicense as a plain message callback; each message becomes a DrmGeneral
     * warning.
     */
    private val dispatchHandler = { message: String ->
        emitGeneralWarning(message)
    }
    /**
     * Built on the first prefetch and then reused, so later calls share one dispatcher for the
     * playback looper.
     */
    private val playbackDispatcher: CoroutineDispatcher by lazy { createPlaybackDispatcher() }

    fun prefetch(drmConfig: NagraConnectConfig) =
        scope.launch {
            try {
                val playbackLooper = exoPlayer.playbackLooper
                val drmSessionManager =
                    drmSessionManagerProvider.fetchLicense(
                        drmConfig,
                        eventFlow,
                        drmListener,
                        dispatchHandler,
                        NetworkEngine.HttpURLConnection(),
                    )
                val eventDispatcher = DrmSessionEventListener.EventDispatcher()

                // Called before prepare and acquireSession, binding the manager to the playback
                // looper and the fixed prefetch player id.
                drmSessionManager.setPlayer(playbackLooper, PlayerId(PREFETCHING_PLAYER_ID))

                // prepare and acquireSession are switched onto the playback-looper dispatcher, so
                // they run on ExoPlayer's playback thread rather than on the scope's own
                // dispatcher.
                withContext(playbackDispatcher) {
                    drmSessionManager.prepare()
                    drmSessionManager.acquireSession(eventDispatcher, NagraDrmFormats.getFormat())
                }
            } catch (error: Throwable) {
                // Cancellation is rethrown so dispose can stop the job; any other failure becomes
                // a warning instead of escaping the coroutine.
                if (error is CancellationException) throw error
                eventEmitter.emit(
                    PlayerEvent.Warning(
                        PlayerWarningCode.DrmGeneral,
                        "Pre-fetching failed because of an unexpected error: $error",
                    ),
                )
            }
        }

    private fun emitWarningForCode(
        code: ErrorCategory,
        message: String,
    ) {
        // Both categories map to DrmGeneral, so only the message tells them apart for listeners.
        val warningCode =
            when (code) {
                ErrorCategory.General -> PlayerWarningCode.DrmGeneral
                ErrorCategory.DrmSecurityLevelEnforcementFailed -> PlayerWarningCode.DrmGeneral
            }
        eventEmitter.emit(PlayerEvent.Warning(warningCode, message))
    }

    private fun emitGeneralWarning(message: String) {
        eventEmitter.emit(
            PlayerEvent.Warning(
                PlayerWarningCode.DrmGeneral,
                message,
            ),
        )
    }

    override fun dispose() {
        scope.cancel()
    }

    private companion object {
        private const val PLAYBACK_DISPATCHER_NAME = "ExoPlayer playback thread dispatcher"
        private const val PREFETCHING_PLAYER_ID = "<--nagra-connect-pre-fetching-->"
    }
}
