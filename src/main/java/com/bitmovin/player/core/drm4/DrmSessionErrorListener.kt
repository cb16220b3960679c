/*
 * Turns errors from the DRM session manager into SourceEvent.Warning events on the given
 * EventSource; every other session callback is a no-op. For each error it first builds the
 * deficiency data. That is network data when an HTTP response can be found for the error, and the
 * throwable alone otherwise. It then picks the warning code and message from the error's type, so
 * a given error yields exactly one warning.
 */
package com.bitmovin.player.core.drm4

import com.bitmovin.media3.datasource.HttpDataSource
import com.bitmovin.media3.exoplayer.drm.DrmSessionEventListener
import com.bitmovin.media3.exoplayer.drm.KeysExpiredException
import com.bitmovin.media3.exoplayer.drm.MediaDrmCallbackException
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.z_2
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.deficiency.NetworkDeficiencyData
import com.bitmovin.player.core.deficiency.NetworkDeficiencyMapper
import com.bitmovin.player.core.deficiency.ThrowableDeficiencyData
import com.bitmovin.player.core.events.EventSource

internal class DrmSessionErrorListener(
    private val eventEmitter: EventSource,
) : DrmSessionEventListener {
    override fun onDrmSessionManagerError(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        error: Exception,
    ) {
        val httpResponse = NetworkDeficiencyMapper.findHttpResponse(error)
        // For example, an error for which findHttpResponse returns a response carries
        // NetworkDeficiencyData with both the response and the error, while a null result gives
        // ThrowableDeficiencyData.
        val deficiencyData = when (httpResponse) {
            null -> ThrowableDeficiencyData(error)
            else -> NetworkDeficiencyData(
                httpResponse,
                error,
            )
        }

        // Branches are tested in order and the first matching type wins. Moving a branch can
        // therefore change the code and message of an error that matches more than one type.
        when (error) {
            is MediaDrmCallbackException -> {
                eventEmitter.emit(
                    SourceEvent.Warning(
                        code = SourceWarningCode.DrmRequestFailed,
                        message = "Network error while getting DRM license.",
                        deficiencyData = deficiencyData,
                    ),
                )
            }
            is HttpDataSource.InvalidResponseCodeException -> {
                // The message adds the response code and message, e.g. "ResponseCode: 403,
                // ResponseMessage: Forbidden".
                eventEmitter.emit(
                    SourceEvent.Warning(
                        code = SourceWarningCode.DrmRequestFailed,
                        message = "Network error while getting DRM license. " +
                            "ResponseCode: ${error.responseCode}, ResponseMessage: ${error.responseMessage}",
                        deficiencyData = deficiencyData,
                    ),
                )
            }
            is KeysExpiredException -> {
                // This is the only branch that uses DrmKeyExpired.
                eventEmitter.emit(
                    SourceEvent.Warning(
                        code = SourceWarningCode.DrmKeyExpired,
                        message = "DRM Keys expired.",
                        deficiencyData = deficiencyData,
                    ),
                )
            }
            is z_2 -> {
                // Uses the same DrmGeneral code as the fallback, but the message includes the
                // error's errorCode.
                val message = "General DRM Error (internal code ${error.errorCode})"
                eventEmitter.emit(
                    SourceEvent.Warning(
                        code = SourceWarningCode.DrmGeneral,
                        message = message,
                        deficiencyData = deficiencyData,
                    ),
                )
            }
            else -> {
                eventEmitter.emit(
                    SourceEvent.Warning(
                        code = SourceWarningCode.DrmGeneral,
                        message = "General DRM Error",
                        deficiencyData = deficiencyData,
                    ),
                )
            }
        }
    }

    /**
     * Key and session lifecycle callbacks are ignored, so only manager errors lead to events.
     */
    override fun onDrmKeysRestored(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?) = Unit

    override fun onDrmKeysLoaded(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?) = Unit

    override fun onDrmKeysRemoved(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?) = Unit

    override fun onDrmSessionReleased(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?) = Unit

    override fun onDrmSessionAcquired(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        state: Int,
    ) = Unit
}
