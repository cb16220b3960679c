/*
 * Defers an adapter call that takes a time value. Selector 0 applies it as the target live offset,
 * and any other selector seeks to it. invoke returns whatever the chosen adapter method returns.
 */
package com.bitmovin.player.core.exoplayer;

import kotlin.jvm.functions.Function0;

public final class LongArgCall implements Function0 {
    public final int selector;
    public final long timeUs;
    public final ExoPlayerAdapter owner;

    public LongArgCall(ExoPlayerAdapter adapter, int selector, long timeUs) {
        this.selector = selector;
        this.owner = adapter;
        this.timeUs = timeUs;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return ExoPlayerAdapter.applyTargetLiveOffsetValue(this.owner, this.timeUs);
            default:
                return ExoPlayerAdapter.seekToValue(this.owner, this.timeUs);
        }
    }
}
