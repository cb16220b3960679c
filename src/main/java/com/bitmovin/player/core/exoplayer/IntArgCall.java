/*
 * Defers an adapter call that takes an index. Selector 0 removes the media item at that index, and
 * any other selector reads the renderer type at it. invoke returns the adapter method's result
 * unchanged.
 */
package com.bitmovin.player.core.exoplayer;

import kotlin.jvm.functions.Function0;

public final class IntArgCall implements Function0 {
    public final int index;
    public final int selector;
    public final ExoPlayerAdapter owner;

    public IntArgCall(ExoPlayerAdapter adapter, int index, int selector) {
        this.selector = selector;
        this.owner = adapter;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return ExoPlayerAdapter.removeMediaItemValue(this.owner, this.index);
            default:
                return ExoPlayerAdapter.getRendererTypeValue(this.owner, this.index);
        }
    }
}
