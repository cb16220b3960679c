/*
 * Static helpers that turn ad manifest and error situations into player output: two emit manifest
 * load and loaded events on a player event source, and the third forwards an ad error's code and
 * message to an error callback. Each public method just delegates to a private counterpart that
 * does the work.
 */
package com.bitmovin.player.core.ads3;

import com.bitmovin.player.api.advertising.AdBreak;
import com.bitmovin.player.api.event.PlayerEvent;
import com.bitmovin.player.core.ads2.AdErrorCallback;
import com.bitmovin.player.core.ads2.AdState;
import com.bitmovin.player.core.ads4.AdBreakImpl;
import com.bitmovin.player.core.events.PlayerEventSource;

public abstract class AdEventEmitters {

    public static final void emitManifestLoad(PlayerEventSource playerEventSource, AdBreakImpl adBreakImpl) {
        dispatchManifestLoad(playerEventSource, adBreakImpl);
    }

    /**
     * Code and message are both read from the same error code object, and the last argument is
     * always passed as null.
     */
    private static final void reportAdError(AdErrorCallback adErrorCallback, AdState adState, I8.f_2 adError) {
        adErrorCallback.onAdError(
                adState,
                adError.getAdErrorCode().getErrorCode(),
                adError.getAdErrorCode().getErrorMessage(),
                null
        );
    }

    public static final void emitManifestLoaded(PlayerEventSource playerEventSource, AdBreak adBreak, long time) {
        dispatchManifestLoaded(playerEventSource, adBreak, time);
    }

    public static final void handleAdError(AdErrorCallback adErrorCallback, AdState adState, I8.f_2 adError) {
        reportAdError(adErrorCallback, adState, adError);
    }

    private static final void dispatchManifestLoad(PlayerEventSource playerEventSource, AdBreakImpl adBreakImpl) {
        // The same ad break object fills both constructor slots of the event.
        playerEventSource.emit(new PlayerEvent.AdManifestLoad(adBreakImpl, adBreakImpl));
    }

    private static final void dispatchManifestLoaded(PlayerEventSource playerEventSource, AdBreak adBreak, long time) {
        playerEventSource.emit(new PlayerEvent.AdManifestLoaded(adBreak, adBreak, time));
    }
}
