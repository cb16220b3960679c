/*
 * Wraps player or source error events in a throwable so they can travel as exceptions; source
 * errors also record their source id.
 */
package com.bitmovin.player.core.error

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent

internal sealed class PlayerErrorWrapper : RuntimeException() {

    internal class PlayerErrorCause(val errorEvent: PlayerEvent.Error) : PlayerErrorWrapper()

    internal class SourceErrorCause(
        val sourceId: String,
        val errorEvent: SourceEvent.Error,
    ) : PlayerErrorWrapper()
}
