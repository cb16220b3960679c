/*
 * Publishes source errors and warnings on an event source. sendWarning builds the warning through
 * the error factory from a code, data and replacements, then hands it to emitWarning. Errors are
 * accepted only as finished events; this class does not create them.
 */
package com.bitmovin.player.core.deficiency

import com.bitmovin.player.api.deficiency.DeficiencyData
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.events.EventSource

internal class SourceErrorEmitter(
    private val deficiencyFactory: ErrorFactory,
    private val eventEmitter: EventSource,
) : SourceWarningSender {

    override fun emitError(errorEvent: SourceEvent.Error) {
        eventEmitter.emit(errorEvent)
    }

    override fun sendWarning(
        warningCode: SourceWarningCode,
        data: DeficiencyData?,
        vararg replacements: String
    ) {
        emitWarning(deficiencyFactory.createSourceWarning(warningCode, data, *replacements))
    }

    override fun emitWarning(warningEvent: SourceEvent.Warning) {
        eventEmitter.emit(warningEvent)
    }
}
