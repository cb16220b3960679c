/*
 * Forwards an event to one of four static WebUiController lambdas, three for cast state changes
 * and one general forwarder, chosen by a selector set once in the constructor.
 */
package com.bitmovin.player.ui.web.bridge;

import com.bitmovin.player.api.event.Event;

import kotlin.jvm.functions.Function1;

public final class ComponentEventFunction implements Function1 {
    public final int selector;
    public final WebUiController owner;

    public ComponentEventFunction(WebUiController receiver, int id) {
        this.selector = id;
        this.owner = receiver;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each case casts only to the base Event type, so any event subclass is accepted.
        switch (this.selector) {
            case 0:
                return WebUiController.callForwardCastStarted$lambda$39(this.owner, (Event) obj);
            case 1:
                return WebUiController.callForwardCastStoppedAndReady$lambda$36(this.owner, (Event) obj);
            case 2:
                return WebUiController.callForwardCastWaitingForDevice$lambda$38(this.owner, (Event) obj);
            // Any selector outside 0 to 2, negative ones included, reaches the general event
            // forwarder.
            default:
                return WebUiController.callForwardEvent$lambda$16(this.owner, (Event) obj);
        }
    }
}
