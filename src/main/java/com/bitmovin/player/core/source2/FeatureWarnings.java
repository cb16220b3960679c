/*
 * Emits a player warning event with code FeatureContextuallyUnsupported and the caller's message.
 * emitWarning only forwards to the private helper, which passes null as the event's third
 * argument.
 */
package com.bitmovin.player.core.source2;

import com.bitmovin.player.api.deficiency.PlayerWarningCode;
import com.bitmovin.player.api.event.PlayerEvent;
import com.bitmovin.player.core.events.PlayerEventSource;

public abstract class FeatureWarnings {

    public static void emitWarning(PlayerEventSource eventSource, String warning) {
        emitWarningEvent(eventSource, warning);
    }

    private static void emitWarningEvent(PlayerEventSource eventSource, String warning) {
        eventSource.emit(new PlayerEvent.Warning(PlayerWarningCode.FeatureContextuallyUnsupported, warning, null));
    }
}
