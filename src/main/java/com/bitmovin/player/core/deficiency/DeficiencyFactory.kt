/*
 * Builds player and source error and warning events whose text comes from
 * DeficiencyMessageProvider. Each method looks up the message for its code, fills its numbered
 * placeholders with the replacements in order, and wraps the code, message, cause and extra data
 * in the matching event type. Warnings carry no cause.
 */
package com.bitmovin.player.core.deficiency

import com.bitmovin.player.api.deficiency.DeficiencyData
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent

internal class DeficiencyFactory(
    private val deficiencyMessageProvider: DeficiencyMessageProvider,
) : ErrorFactory {
    /**
     * If the code has no string resource, the event gets an empty message rather than null.
     */
    override fun createSourceError(
        errorCode: SourceErrorCode,
        cause: Any?,
        data: DeficiencyData?,
        vararg replacements: String
    ) = SourceEvent.Error(errorCode, deficiencyMessageProvider.getMessage(errorCode, *replacements), cause, data)

    override fun createPlayerError(
        errorCode: PlayerErrorCode,
        cause: Any?,
        data: DeficiencyData?,
        vararg replacements: String
    ): PlayerEvent.Error = PlayerEvent.Error(errorCode, deficiencyMessageProvider.getMessage(errorCode, *replacements), cause, data)

    override fun createSourceWarning(
        warningCode: SourceWarningCode,
        data: DeficiencyData?,
        vararg replacements: String
    ) = SourceEvent.Warning(warningCode, deficiencyMessageProvider.getMessage(warningCode, *replacements), data)
}
