/*
 * A single Function1 that dispatches on kind to one of two static callbacks of
 * TimelineWrappingMediaSource. It passes each callback the owner, the captured argument and the
 * invoked value.
 */
package com.bitmovin.player.core.source;

import com.bitmovin.media3.exoplayer.source.F_2;

import kotlin.jvm.functions.Function1;

public final class ForwardingInvoker implements Function1 {
    public final int kind;
    public final Object argument;
    public final TimelineWrappingMediaSource owner;

    public ForwardingInvoker(TimelineWrappingMediaSource timelineWrappingMediaSource, Object obj, int i) {
        this.kind = i;
        this.owner = timelineWrappingMediaSource;
        this.argument = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kind 0 treats the input as a media source. Any other kind treats it as an array for the
        // track-selection callback, so an input of the wrong type fails with ClassCastException.
        switch (this.kind) {
            case 0:
                F_2 mediaSource = (F_2) obj;
                return TimelineWrappingMediaSource.forwardPeriodCallback(this.owner, this.argument, mediaSource);
            default:
                com.bitmovin.media3.exoplayer.trackselection.w_2[] manifest = (com.bitmovin.media3.exoplayer.trackselection.w_2[]) obj;
                return TimelineWrappingMediaSource.forwardTrackSelection(this.owner, this.argument, manifest);
        }
    }
}
