package com.bitmovin.player.core.deficiency

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.PlayerEventSource

/**
 * Emits an [incorrect API usage][PlayerWarningCode.IncorrectApiUsage] warning stating that [apiName]
 * has no effect because there is no active playback session.
 */
internal fun PlayerEventSource.emitNoActiveSessionWarning(apiName: String) {
    // apiName is a format argument, not the format string, so its text is inserted verbatim.
    emit(
        PlayerEvent.Warning(
            code = PlayerWarningCode.IncorrectApiUsage,
            message = "There is no active playback session, therefore %s has no effect.".format(apiName),
        ),
    )
}

/**
 * Emits a warning about seeking only being allowed in VoD sources.
 */
internal fun PlayerEventSource.emitSeekWarning() {
    // Emits unconditionally; checking whether the current source is VoD is left to the caller.
    emit(
        PlayerEvent.Warning(
            code = PlayerWarningCode.IncorrectApiUsage,
            message = "Seeking is only allowed in VoD sources.",
        ),
    )
}
