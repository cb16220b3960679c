/*
 * Routes an event to one of three static ControlsVisibilityHandler lambdas, picking the lambda by
 * the selector fixed at construction and passing the owner along.
 */
package com.bitmovin.player.ui.web.bridge;

import com.bitmovin.player.api.event.Event;
import com.bitmovin.player.api.event.PlayerEvent;

import kotlin.jvm.functions.Function1;

public final class AdEventFunction implements Function1 {
    public final int selector;
    public final ControlsVisibilityHandler owner;

    public AdEventFunction(ControlsVisibilityHandler receiver, int id) {
        this.selector = id;
        this.owner = receiver;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to the event type the chosen lambda expects, so a mismatched event
        // throws ClassCastException.
        switch (this.selector) {
            case 0:
                return ControlsVisibilityHandler.onActive$lambda$3(this.owner, (Event) obj);
            case 1:
                return ControlsVisibilityHandler.onAdBreakStartedEvent$lambda$1(this.owner, (PlayerEvent.AdBreakStarted) obj);
            // Selectors other than 0 and 1 all go to the ad-started handler.
            default:
                return ControlsVisibilityHandler.onAdStartedEvent$lambda$2(this.owner, (PlayerEvent.AdStarted) obj);
        }
    }
}
