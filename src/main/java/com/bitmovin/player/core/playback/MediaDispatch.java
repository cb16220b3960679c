/*
 * Wraps a PlaybackAction as a one-argument function that passes the action and the cast argument
 * to one of ten PlaybackStateStore helpers, chosen by index.
 */
package com.bitmovin.player.core.playback;

import com.bitmovin.player.api.media.audio.quality.AudioQuality;
import com.bitmovin.player.api.media.video.quality.VideoQuality;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class MediaDispatch implements Function1 {
    public final int index;
    /**
     * Passed unchanged as the first argument to every helper.
     */
    public final PlaybackAction target;

    public MediaDispatch(PlaybackAction playbackAction, int i) {
        this.index = i;
        this.target = playbackAction;
    }

    @Override
    public final Object invoke(Object obj) {
        // Indexes 0 to 8 each name one helper; any other index, negative ones too, reaches
        // applyPlayheadMode. The index alone fixes the cast, so a mismatched argument throws
        // ClassCastException here.
        switch (this.index) {
            case 0:
                return PlaybackStateStore.applyAddSourceId(this.target, (List) obj);
            case 1:
                return PlaybackStateStore.applyVideoQuality(this.target, (VideoQuality) obj);
            case 2:
                return PlaybackStateStore.applyPlaybackAudioQuality(this.target, (AudioQuality) obj);
            case 3:
                // Indexes 3 and 4 unbox their argument, so null throws NullPointerException.
                return PlaybackStateStore.applyPlaybackTime(this.target, ((Double) obj).doubleValue());
            case 4:
                return PlaybackStateStore.applyActiveAdBreak(this.target, ((Boolean) obj).booleanValue());
            case 5:
                return PlaybackStateStore.applyRemoveSourceId(this.target, (List) obj);
            case 6:
                return PlaybackStateStore.applyActiveSourceId(this.target, (String) obj);
            case 7:
                // Casts use playback2 types, not this package's PlaybackState interface.
                return PlaybackStateStore.applyPlayback(this.target, (com.bitmovin.player.core.playback2.PlaybackState) obj);
            case 8:
                return PlaybackStateStore.applyPlaybackSuppressed(this.target, (com.bitmovin.player.core.playback2.SuppressionReason) obj);
            default:
                return PlaybackStateStore.applyPlayheadMode(this.target, (com.bitmovin.player.core.playback2.PlaybackChange) obj);
        }
    }
}
