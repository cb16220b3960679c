/*
 * Publishes player errors and warnings on the player event source. sendError builds the event
 * through the error factory from a code, cause, data and replacements, then passes it through
 * emitError, so built and prebuilt errors are emitted the same way. Warnings arrive already built.
 */
package com.bitmovin.player.core.deficiency

import com.bitmovin.player.api.deficiency.DeficiencyData
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.PlayerEventSource

internal class PlayerErrorEmitter(
    private val deficiencyFactory: ErrorFactory,
    private val eventEmitter: PlayerEventSource,
) : PlayerErrorSender {
    override fun sendError(
        errorCode: PlayerErrorCode,
        cause: Any?,
        data: DeficiencyData?,
        vararg replacements: String
    ) {
        emitError(deficiencyFactory.createPlayerError(errorCode, cause, data, *replacements))
    }

    override fun emitError(errorEvent: PlayerEvent.Error) {
        eventEmitter.emit(errorEvent)
    }

    override fun emitWarning(warningEvent: PlayerEvent.Warning) {
        eventEmitter.emit(warningEvent)
    }
}
