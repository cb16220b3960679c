/*
 * Shortcuts that emit a PlayerEvent.Warning through a PlayerEventSource, pairing the message with
 * a fixed code for incorrect API usage or a contextually unsupported feature.
 */
package com.bitmovin.player.core.events

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent

internal fun PlayerEventSource.emitIncorrectApiUsage(message: String) =
    emit(PlayerEvent.Warning(PlayerWarningCode.IncorrectApiUsage, message))

internal fun PlayerEventSource.emitFeatureUnsupported(message: String) =
    emit(PlayerEvent.Warning(PlayerWarningCode.FeatureContextuallyUnsupported, message))
