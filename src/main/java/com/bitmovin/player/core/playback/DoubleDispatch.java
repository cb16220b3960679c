/*
 * Adapts a VolumeBufferStore into a function of one Double: index 0 runs bufferLevelOf, any other
 * index minBufferLevelOf.
 */
package com.bitmovin.player.core.playback;

import kotlin.jvm.functions.Function1;

public final class DoubleDispatch implements Function1 {
    public final int index;
    public final VolumeBufferStore target;

    public DoubleDispatch(VolumeBufferStore volumeBufferStore, int i) {
        this.index = i;
        this.target = volumeBufferStore;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.index;
        // The value is unboxed before dispatch, so a null argument throws NullPointerException and
        // neither helper runs.
        Double d = (Double) obj;
        switch (i) {
            case 0:
                return VolumeBufferStore.bufferLevelOf(this.target, d.doubleValue());
            default:
                return VolumeBufferStore.minBufferLevelOf(this.target, d.doubleValue());
        }
    }
}
