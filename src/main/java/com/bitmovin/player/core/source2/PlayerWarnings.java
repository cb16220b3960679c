/*
 * Emits player warnings on a PlayerEventSource: warn forwards to emitWarning, which wraps the
 * message in a PlayerEvent.Warning with code FeatureContextuallyUnsupported.
 */
package com.bitmovin.player.core.source2;

import com.bitmovin.player.api.deficiency.PlayerWarningCode;
import com.bitmovin.player.api.event.PlayerEvent;
import com.bitmovin.player.core.events.PlayerEventSource;

public abstract class PlayerWarnings {

    public static final void warn(PlayerEventSource eventSource, String message) {
        emitWarning(eventSource, message);
    }

    private static final void emitWarning(PlayerEventSource eventSource, String str) {
        String str2 = str;
        // Every warning from here carries the same code; only the message changes from call to
        // call.
        eventSource.emit(new PlayerEvent.Warning(PlayerWarningCode.FeatureContextuallyUnsupported, str2, null, 4, null));
    }
}
