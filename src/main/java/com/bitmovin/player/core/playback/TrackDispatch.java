/*
 * Wraps a SetRemoteVolume action as a function of a VolumeState: index 0 runs toRemoteVolume, any
 * other index applyRemoteVolume.
 */
package com.bitmovin.player.core.playback;

import com.bitmovin.player.core.connection.VolumeState;

import kotlin.jvm.functions.Function1;

public final class TrackDispatch implements Function1 {
    public final int index;
    public final PlayerAction.SetRemoteVolume target;

    public TrackDispatch(PlayerAction.SetRemoteVolume setRemoteVolume, int i) {
        this.index = i;
        this.target = setRemoteVolume;
    }

    @Override
    public final Object invoke(Object obj) {
        // The index is final, so one instance always runs the same helper; a non-VolumeState
        // argument fails the cast.
        switch (this.index) {
            case 0:
                return VolumeBufferStore.toRemoteVolume(this.target, (VolumeState) obj);
            default:
                return VolumeBufferStore.applyRemoteVolume(this.target, (VolumeState) obj);
        }
    }
}
