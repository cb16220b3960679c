/*
 * Sends a queue of sources to the connected cast receiver as one load request, run on a
 * main-thread coroutine scope. Each call cancels the load still in flight. It can let
 * loadMediaWithExistingSourceId handle the receiver's current media instead. Otherwise it builds
 * the request from the queue, playback speed, autoplay flag and optional start time, and reports
 * the result through the event emitter.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.events.PlayerEventEmitter
import com.bitmovin.player.core.scope.PlayerScope
import com.bitmovin.player.core.util.DefaultPlayerFactory
import com.bitmovin.player.core.util.TimeUnits
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.ResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CastMediaLoader(
    private val dependencyCreator: DefaultPlayerFactory,
    private val coroutineScope: PlayerScope,
    private val eventEmitter: PlayerEventEmitter,
) {
    private val scope: CoroutineScope = coroutineScope.createMainScope("CastMediaLoader")
    /**
     * Handle of the load still waiting for its result. The next loadMedia call cancels it, and a
     * non-cancelled result clears it.
     */
    private var pendingRequest: PendingResult<RemoteMediaClient.MediaChannelResult>? = null
    private var pendingRequestId: String? = null

    fun loadMedia(
        session: CastSession?,
        sources: List<SourceConfig>,
        remoteControlConfig: RemoteControlConfig,
        autoplay: Boolean,
        playbackSpeed: Double,
        startIndex: Int,
        startTime: Double?,
        forceLoad: Boolean,
    ) {
        val mediaQueueBuilder = dependencyCreator.createCastQueue(sources, remoteControlConfig)

        // Without a connected session nothing is sent and no event is emitted.
        if (session == null || !session.isConnected) return

        scope.launch {
            // Cancelling first means at most one load started here is tracked at a time.
            pendingRequest?.cancel()
            pendingRequest = null
            pendingRequestId = null

            val remoteMediaClient = session.remoteMediaClient ?: return@launch
            // Unless forceLoad is set, loadMediaWithExistingSourceId gets the first chance. When
            // it returns true, no new load request is built.
            if (!forceLoad &&
                remoteMediaClient.loadMediaWithExistingSourceId(
                    mediaQueueBuilder,
                    dependencyCreator,
                    coroutineScope)
            ) {
                return@launch
            }

            val loadRequestData = MediaLoadRequestData.Builder()
                .setQueueData(mediaQueueBuilder.build(startIndex))
                .setPlaybackRate(playbackSpeed)
                .setAutoplay(autoplay)
                .apply {
                    // With a null startTime no current time is set on the request.
                    startTime?.let {
                        setCurrentTime(TimeUnits.secondsFromDouble(it))
                    }
                }
                .build()

            val newRequest = remoteMediaClient.load(loadRequestData)

            newRequest.setResultCallback(object : ResultCallback<RemoteMediaClient.MediaChannelResult> {
                override fun onResult(result: RemoteMediaClient.MediaChannelResult) {
                    // A cancelled result belongs to a request that a later call has already
                    // replaced, so clearing here would drop the newer handle. Errors and status
                    // are still emitted in both cases.
                    if (!result.status.isCanceled) {
                        pendingRequest = null
                        pendingRequestId = null
                    }

                    // A media error on the result takes precedence. Only a result without one goes
                    // to emitLoadStatus.
                    val mediaError = result.mediaError
                    if (mediaError != null) {
                        emitMediaError(eventEmitter, mediaError, result.status)
                    } else {
                        emitLoadStatus(eventEmitter, result)
                    }
                }
            })

            pendingRequest = newRequest
        }
    }
}
