/*
 * Adapts player and source events to AdEventTracker callbacks within one Function1 class, where
 * kind picks the handler: 0 for playback finished, 1 for time changed, and any other value for
 * source loaded.
 */
package com.bitmovin.player.core.ads.events;

import com.bitmovin.player.api.event.PlayerEvent;
import com.bitmovin.player.api.event.SourceEvent;

import kotlin.jvm.functions.Function1;

public final class PlayerEventHandler implements Function1 {
    public final int kind;
    public final AdEventTracker owner;

    public PlayerEventHandler(AdEventTracker adEventTracker, int i) {
        this.kind = i;
        this.owner = adEventTracker;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to the event type for this kind, so passing a different event type
        // throws ClassCastException.
        switch (this.kind) {
            case 0:
                return AdEventTracker.onPlaybackFinished(this.owner, (PlayerEvent.PlaybackFinished) obj);
            case 1:
                return AdEventTracker.onTimeChanged(this.owner, (PlayerEvent.TimeChanged) obj);
            default:
                return AdEventTracker.onSourceLoaded(this.owner, (SourceEvent.Loaded) obj);
        }
    }
}
