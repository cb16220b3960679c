/*
 * Wraps a SourceAction as a one-argument function that hands the action and the cast argument to
 * one of 24 SourceState helpers. The helper is chosen by the index fixed at construction.
 */
package com.bitmovin.player.core.playback;

import com.bitmovin.player.api.event.SourceEvent;
import com.bitmovin.player.api.media.audio.AudioTrack;
import com.bitmovin.player.api.media.audio.quality.AudioQuality;
import com.bitmovin.player.api.media.subtitle.SubtitleTrack;
import com.bitmovin.player.api.media.video.quality.VideoQuality;
import com.bitmovin.player.api.source.LoadingState;
import com.bitmovin.player.core.buffer.BufferTimeRange;
import com.bitmovin.player.core.live.TimelineRange;
import com.bitmovin.player.core.source.PeriodUid;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class StateDispatch implements Function1 {
    public final int index;
    /**
     * Passed unchanged as the first argument to whichever helper runs.
     */
    public final SourceAction target;

    public StateDispatch(SourceAction sourceAction, int i) {
        this.index = i;
        this.target = sourceAction;
    }

    @Override
    public final Object invoke(Object obj) {
        // Indexes 0 to 22 each select one helper; every other index, including negatives and 24 or
        // above, runs reduceAudioQualityAction. Many types repeat across indexes, such as
        // BufferTimeRange at 1 and 3 or Map at 8, 10, 14 and 17. So a wrong index with a matching
        // type passes the cast and silently runs the other helper.
        switch (this.index) {
            case 0:
                return SourceState.reduceLoadingStateAction(this.target, (LoadingState) obj);
            case 1:
                return SourceState.applyCueAction(this.target, (BufferTimeRange) obj);
            case 2:
                return SourceState.reduceSourceQueueAction(this.target, (TimelineRange) obj);
            case 3:
                return SourceState.reduceCueAction(this.target, (BufferTimeRange) obj);
            case 4:
                return SourceState.reduceVideoQualityAction(this.target, (VideoQuality) obj);
            case 5:
                // The Double is passed boxed, so unlike DoubleDispatch a null argument reaches the
                // helper instead of failing here.
                return SourceState.reduceDoubleAction(this.target, (Double) obj);
            case 6:
                // Expects the nested RetryPlaybackAttempt event, so other SourceEvent types fail
                // the cast.
                return SourceState.reduceRetryAttemptAction(this.target, (SourceEvent.RetryPlaybackAttempt) obj);
            case 7:
                return SourceState.applyDoubleAction(this.target, (Double) obj);
            case 8:
                // Map, List and Set casts are unchecked: their element types are not verified
                // here, and a mismatch surfaces later, when the elements are read.
                return SourceState.reduceMapAction(this.target, (Map) obj);
            case 9:
                return SourceState.applyListAction(this.target, (List) obj);
            case 10:
                return SourceState.reduceSubtitleMapAction(this.target, (Map) obj);
            case 11:
                return SourceState.applyAudioQualityAction(this.target, (AudioQuality) obj);
            case 12:
                return SourceState.applySetAction(this.target, (Set) obj);
            case 13:
                return SourceState.reduceAudioTracksAction(this.target, (List) obj);
            case 14:
                return SourceState.reduceRangeMapAction(this.target, (Map) obj);
            case 15:
                return SourceState.reduceListAction(this.target, (List) obj);
            case 16:
                return SourceState.applyAudioTrackAction(this.target, (AudioTrack) obj);
            case 17:
                return SourceState.applyMapAction(this.target, (Map) obj);
            case 18:
                return SourceState.reduceAudioTrackAction(this.target, (AudioTrack) obj);
            case 19:
                return SourceState.applySubtitleTrackAction(this.target, (SubtitleTrack) obj);
            case 20:
                return SourceState.reduceSubtitleTrackAction(this.target, (SubtitleTrack) obj);
            case 21:
                // Index 21 is the only one taking a PeriodUid.
                return SourceState.reduceMetadataAction(this.target, (PeriodUid) obj);
            case 22:
                return SourceState.applyVideoQualityAction(this.target, (VideoQuality) obj);
            default:
                return SourceState.reduceAudioQualityAction(this.target, (AudioQuality) obj);
        }
    }
}
