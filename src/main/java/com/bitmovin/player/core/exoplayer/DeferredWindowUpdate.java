/*
 * Defers one of two calls that take an int and a long behind a no-argument Kotlin function, picked
 * by the selector passed in. Selector 0 seeks the adapter to window index at timeUs. Any other
 * selector treats owner as a resolve continuation and sends a window update with index and timeUs
 * through its writer.
 */
package com.bitmovin.player.core.exoplayer;

import connection.ResolveContinuation;
import java.io.IOException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredWindowUpdate implements Function0 {
    public final int index;
    public final int selector;
    public final long timeUs;
    public final Object owner;

    public DeferredWindowUpdate(Object owner, int index, int selector, long timeUs) {
        this.selector = selector;
        this.owner = owner;
        this.index = index;
        this.timeUs = timeUs;
    }

    @Override
    public final Object invoke() {
        Object result;
        long timeUs = this.timeUs;
        Object owner = this.owner;
        int index = this.index;
        switch (this.selector) {
            case 0:
                return ExoPlayerAdapter.seekToWindowValue((ExoPlayerAdapter) owner, index, timeUs);
            default:
                ResolveContinuation continuation = (ResolveContinuation) owner;
                ResolveContinuation.Companion companion = ResolveContinuation.Companion;
                try {
                    continuation.writer.windowUpdate(index, timeUs);
                    result = Unit.INSTANCE;
                } catch (IOException e) {
                    // A failed write goes to the continuation's error handler instead of
                    // propagating, so invoke still returns Unit.
                    continuation.onError(e);
                    result = Unit.INSTANCE;
                }
                return result;
        }
    }
}
