/*
 * Routes an event to one of three static handlers. The handler is picked by the kind fixed at
 * construction, and both target and event are cast to the types that handler expects.
 */
package com.bitmovin.player.core.quality;

import com.bitmovin.player.api.event.Event;
import com.bitmovin.player.api.event.EventListener;
import com.bitmovin.player.api.event.PlayerEvent;
import com.bitmovin.player.api.event.SourceEvent;
import com.bitmovin.player.base.internal.Disposable;

public final class PlayerEventAdapter implements EventListener {
    public final int kind;
    public final Disposable target;

    public PlayerEventAdapter(Disposable disposable, int i) {
        this.kind = i;
        this.target = disposable;
    }

    @Override
    public final void onEvent(Event event) {
        // kind 0 handles PlayerEvent.CastStopped and kind 1 handles SourceEvent.Unloaded, both on
        // an AbstractQualityController; any other value handles PlayerEvent.PlaylistTransition on
        // a BaseQualitySelector. A mismatched target or event type throws ClassCastException.
        switch (this.kind) {
            case 0:
                AbstractQualityController.castStopped$lambda$0((AbstractQualityController) this.target, (PlayerEvent.CastStopped) event);
                return;
            case 1:
                AbstractQualityController.unloaded$lambda$2((AbstractQualityController) this.target, (SourceEvent.Unloaded) event);
                return;
            default:
                BaseQualitySelector.playlistTransition$lambda$0((BaseQualitySelector) this.target, (PlayerEvent.PlaylistTransition) event);
                return;
        }
    }
}
