/*
 * Function1 that forwards a cast event to the stored CastTrackListHandler, choosing the subtitle
 * or the audio handler by kind.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.event.PrivateCastEvent;

import kotlin.jvm.functions.Function1;

public final class EventHandlerFunction implements Function1 {
    public final int kind;
    public final CastTrackListHandler trackListHandler;

    public EventHandlerFunction(CastTrackListHandler castTrackListHandler, int i) {
        this.kind = i;
        this.trackListHandler = castTrackListHandler;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kind 0 expects a GetAvailableSubtitles argument, and any other kind expects
        // GetAvailableAudio; an event of the wrong type throws a ClassCastException.
        switch (this.kind) {
            case 0:
                return CastTrackListHandler.onSubtitlesEvent(this.trackListHandler, (PrivateCastEvent.GetAvailableSubtitles) obj);
            default:
                return CastTrackListHandler.onAudioEvent(this.trackListHandler, (PrivateCastEvent.GetAvailableAudio) obj);
        }
    }
}
