/*
 * Reports the end of a cast session with an error code by emitting a PlayerEvent.Warning with code
 * RemotePlaybackFailed.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.api.deficiency.PlayerWarningCode;
import com.bitmovin.player.api.event.PlayerEvent;
import com.bitmovin.player.core.events.PlayerEventSource;

public abstract class CastSessionWarnings {
    public static final void emitSessionEndedError(PlayerEventSource playerEventSource, int i) {
        emitWarning(playerEventSource, i);
    }

    private static final void emitWarning(PlayerEventSource playerEventSource, int i) {
        // The message is built by A.a_2.k from i and two fixed strings. The values null, 4 and
        // null are passed as they are to the Warning constructor.
        playerEventSource.emit(new PlayerEvent.Warning(PlayerWarningCode.RemotePlaybackFailed, A.a_2.k(i, "The cast session ended with an error code: ", " See https://developers.google.com/android/reference/com/google/android/gms/cast/CastStatusCodes for details."), null, 4, null));
    }
}
