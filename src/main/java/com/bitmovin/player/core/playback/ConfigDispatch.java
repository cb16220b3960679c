/*
 * Wraps a SetLocalVolume action as a one-argument function over a VolumeState, with the index
 * picking the VolumeBufferStore helper.
 */
package com.bitmovin.player.core.playback;

import com.bitmovin.player.core.connection.VolumeState;

import kotlin.jvm.functions.Function1;

public final class ConfigDispatch implements Function1 {
    public final int index;
    public final PlayerAction.SetLocalVolume target;

    public ConfigDispatch(PlayerAction.SetLocalVolume setLocalVolume, int i) {
        this.index = i;
        this.target = setLocalVolume;
    }

    @Override
    public final Object invoke(Object obj) {
        // Index 0 runs toLocalVolume; every other index runs applyLocalVolume. A non-VolumeState
        // argument throws ClassCastException.
        switch (this.index) {
            case 0:
                return VolumeBufferStore.toLocalVolume(this.target, (VolumeState) obj);
            default:
                return VolumeBufferStore.applyLocalVolume(this.target, (VolumeState) obj);
        }
    }
}
