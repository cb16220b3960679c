/*
 * Forwards offline error events from the player event bus to an OfflineContentManagerListener,
 * tagged with the source config they belong to. DRM general and DRM unsupported codes are
 * re-expressed as source errors, while every other code stays an offline error event.
 */
package com.bitmovin.player.core.offline3

import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.OfflineEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.offline.OfflineContentManagerListener
import com.bitmovin.player.api.offline.OfflineErrorEvent
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.events.PlayerEventBus

internal fun PlayerEventBus.bindErrorListener(
    sourceConfig: SourceConfig,
    listener: OfflineContentManagerListener,
) {
    // Nothing is returned to unsubscribe with, so the subscription's lifetime is whatever the bus
    // gives it.
    on(OfflineEvent.Error::class) { invokeErrorListener(listener, sourceConfig, it) }
}

private fun OfflineEvent.Error.toErrorEvent(): ErrorEvent {
    // Example: OfflineErrorCode.DrmUnsupported becomes SourceEvent.Error with
    // SourceErrorCode.DrmUnsupported, keeping message and data, while FileAccessDenied stays an
    // OfflineErrorEvent.
    return when (code) {
        OfflineErrorCode.DrmGeneral -> SourceEvent.Error(SourceErrorCode.DrmGeneral, message, data)
        OfflineErrorCode.DrmUnsupported -> SourceEvent.Error(SourceErrorCode.DrmUnsupported, message, data)
        else -> OfflineErrorEvent(code, message, data)
    }
}

private fun invokeErrorListener(
    listener: OfflineContentManagerListener,
    sourceConfig: SourceConfig,
    event: OfflineEvent.Error,
) = listener.onError(sourceConfig, event.toErrorEvent())
