/*
 * Dispatches events into one of four static PosterImageController lambdas, with the selector
 * chosen at construction deciding which lambda runs and so which event type the argument is cast
 * to.
 */
package com.bitmovin.player.ui.web.bridge;

import com.bitmovin.player.api.event.Event;
import com.bitmovin.player.api.event.PlayerEvent;
import com.bitmovin.player.api.event.SourceEvent;

import kotlin.jvm.functions.Function1;

public final class PlaybackEventFunction implements Function1 {
    public final int selector;
    public final PosterImageController owner;

    public PlaybackEventFunction(PosterImageController receiver, int id) {
        this.selector = id;
        this.owner = receiver;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                // Case 0 accepts any Event, while cases 1 and 2 need the specific player event
                // types.
                return PosterImageController.handleAnyEvent$lambda$3(this.owner, (Event) obj);
            case 1:
                return PosterImageController.handlePlaying$lambda$1(this.owner, (PlayerEvent.Playing) obj);
            case 2:
                return PosterImageController.handlePlaylistTransition$lambda$4(this.owner, (PlayerEvent.PlaylistTransition) obj);
            // Every remaining selector treats the argument as a source load event, and any other
            // type throws ClassCastException.
            default:
                return PosterImageController.handleSourceLoad$lambda$2(this.owner, (SourceEvent.Load) obj);
        }
    }
}
