/*
 * Turns an integer index into a track object built from the held trackGroup, choosing the builder
 * by kind.
 */
package com.bitmovin.player.core.quality;

import com.bitmovin.media3.common.Z0_2;
import com.bitmovin.player.core.audio.AudioTrackInfoBuilder;

import kotlin.jvm.functions.Function1;

public final class TrackGroupAdapter implements Function1 {
    public final int kind;
    public final Z0_2.a_2 trackGroup;

    public TrackGroupAdapter(Z0_2.a_2 group, int i) {
        this.kind = i;
        this.trackGroup = group;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        int intValue = ((Integer) obj).intValue();
        // kind 0 builds through SourceTracksHandler.toVideoTrack$lambda$2 and any other value
        // through AudioTrackInfoBuilder.toTrackInfoAt. The argument must be an Integer, and a null
        // argument fails on unboxing.
        switch (i) {
            case 0:
                return SourceTracksHandler.toVideoTrack$lambda$2(this.trackGroup, intValue);
            default:
                return AudioTrackInfoBuilder.toTrackInfoAt(this.trackGroup, intValue);
        }
    }
}
