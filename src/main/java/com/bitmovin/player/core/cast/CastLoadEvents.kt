/*
 * Turns cast load results and receiver media errors into player events, and starts loading the
 * receiver's queue. A load result becomes an Info event that shows its status, while a media error
 * becomes a RemotePlaybackFailed warning listing the cast status, reason, type and detailed error
 * code. loadMedia wraps the remote client's media queue in a cast item source made by the player
 * factory, hands it to the queue builder and returns whatever the builder's build call returns.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.scope.PlayerScope2
import com.bitmovin.player.core.util.PlayerFactory
import com.google.android.gms.cast.MediaError
import com.google.android.gms.cast.framework.media.MediaQueue
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.Status
import ma.h_2

internal object CastLoadEvents {
    internal fun emitLoadStatus(
        eventEmitter: PlayerEventSource,
        result: h_2,
    ) {
        emitLoadStatusWarning(eventEmitter, result)
    }

    private fun emitLoadStatusWarning(
        eventEmitter: PlayerEventSource,
        result: h_2,
    ) {
        // Whatever the status value, it is reported at Info level, unlike media errors, which are
        // raised as warnings.
        val message = "Loading the stream on the connected cast-compatible device resulted " +
            "in cast status ${result.status}. See " +
            "https://developers.google.com/android/reference/com/google/android/gms/cast/CastStatusCodes " +
            "for details. "

        eventEmitter.emit(PlayerEvent.Info(message))
    }

    internal suspend fun loadMedia(
        remoteMediaClient: RemoteMediaClient,
        queueBuilder: CastQueueBuilder,
        playerFactory: PlayerFactory,
        scope: PlayerScope2
    ) = loadFromMediaQueue(remoteMediaClient, queueBuilder, playerFactory, scope)

    private fun createCastItemSource(
        mediaQueue: MediaQueue,
        playerFactory: PlayerFactory,
        scope: PlayerScope2
    ): CastItemSource {
        return playerFactory.createCastItemSource(mediaQueue, scope)
    }

    /**
     * The run block yields the result of queueBuilder.build, which becomes the return value of
     * both this function and loadMedia.
     */
    private suspend fun loadFromMediaQueue(
        remoteMediaClient: RemoteMediaClient,
        queueBuilder: CastQueueBuilder,
        playerFactory: PlayerFactory,
        scope: PlayerScope2
    ) = run {
        // Uses the media queue that the remote client holds at the moment of the call, so the cast
        // item source reflects the receiver's queue.
        val queue = remoteMediaClient.mediaQueue
        val castItemSource = createCastItemSource(queue, playerFactory, scope)

        queueBuilder.build(castItemSource)
    }

    internal fun emitMediaError(
        eventEmitter: PlayerEventSource,
        error: MediaError,
        status: Status,
    ) {
        emitMediaErrorWarning(eventEmitter, error, status)
    }

    private fun emitMediaErrorWarning(
        eventEmitter: PlayerEventSource,
        error: MediaError,
        status: Status,
    ) {
        // trimIndent removes the shared leading indentation, so each line starts at column zero,
        // and the blank line before the link is kept.
        val message = """
        A media error occurred when loading the stream on the connected cast-compatible device:
        Cast Status: $status
        Reason: ${error.reason}
        Type: ${error.type}
        Detailed error code: ${error.detailedErrorCode}

        See https://developers.google.com/android/reference/com/google/android/gms/cast/MediaError for details.
        """.trimIndent()

        // Unlike load statuses, media errors are sent as warnings with a fixed warning code, so
        // listeners can tell failed remote playback apart from other notices.
        eventEmitter.emit(PlayerEvent.Warning(PlayerWarningCode.RemotePlaybackFailed, message))
    }
}
