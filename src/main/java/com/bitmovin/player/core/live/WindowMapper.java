/*
 * Maps a Timeline.Window into the player's own Timeline. Dynamic windows become
 * LiveWindowInformation carrying a live edge and a default position, and all others become
 * VodTimelineRange. Unset times become null or fall back to the window duration, and a negative
 * duration is rejected.
 */
package com.bitmovin.player.core.live;

import app.dispatch5.f0_2;

import com.bitmovin.media3.common.Timeline.Window;
import com.bitmovin.player.core.exoplayer.WindowExtensions;

import text.StringConcat;

// -9223372036854775807L marks a time value that is not set.
public abstract class WindowMapper {

    public static final Timeline toTimeline(Window window) {
        return toLiveWindow(window);

    }

    /**
     * Uses windowStartTimeMs when it is set. Otherwise it adds the converted
     * positionInFirstPeriodUs to startTimeMs, so a converted 2000 plus 1,000,000 gives 1,002,000.
     */
    private static final long resolveStartTimeMs(Window window, long startTimeMs) {
        long windowStartTime = window.windowStartTimeMs;
        Long fallback = windowStartTime;
        if (windowStartTime == -9223372036854775807L) {
            fallback = null;
        }
        if (fallback != null) {
            return fallback;
        }
        return f0_2.usToMs(window.positionInFirstPeriodUs) + startTimeMs;
    }

    private static final Timeline toLiveWindow(Window timelineWindow) {
        long durationMs = f0_2.usToMs(timelineWindow.durationUs);
        Long durationOrNull = durationMs;
        Long defaultPositionOrNull = null;
        // An unset duration counts as 0, so such windows still map.
        if (durationMs == -9223372036854775807L) {
            durationOrNull = null;
        }
        long windowDurationMs;
        if (durationOrNull != null) {
            windowDurationMs = durationOrNull;
        } else {
            windowDurationMs = 0L;
        }
        // Only a duration that is set and negative can fall below zero here. It throws
        // IllegalStateException with the value in the message.
        if (windowDurationMs < 0L) {
            String message = StringConcat.concat(windowDurationMs, "Unable to process the window. Invalid duration: ");
            throw new IllegalStateException(message.toString());
        }
        // This is now minus the duration, so now 100,000 with a duration of 30,000 gives 70,000.
        // It is the base used when the start time is unset.
        long currentTime = f0_2.getNowUnixTimeMs(timelineWindow.elapsedRealtimeEpochOffsetMs) - windowDurationMs;
        if (WindowExtensions.isDynamicWindow(timelineWindow)) {
            long startTimeMs = resolveStartTimeMs(timelineWindow, currentTime);
            // Computed the same way as startTimeMs, so the two start out equal.
            long initialStartTimeMs = resolveStartTimeMs(timelineWindow, currentTime);
            boolean startTimeUnset = timelineWindow.windowStartTimeMs == -9223372036854775807L;
            long epochOffsetMs = timelineWindow.elapsedRealtimeEpochOffsetMs;
            Long epochOffset = epochOffsetMs;
            // An unset epoch offset is stored as null rather than as the sentinel.
            Long epochOffsetOrNull = epochOffsetMs != -9223372036854775807L ? epochOffset : null;
            long liveEdgeUsToMs = f0_2.usToMs(timelineWindow.bitmovinLiveEdgeUs);
            Long liveEdgeOrNull = liveEdgeUsToMs;
            if (liveEdgeUsToMs == -9223372036854775807L) {
                liveEdgeOrNull = null;
            }
            // Without a live edge, the window duration stands in for it. The default position
            // below falls back the same way.
            long liveEdgeMs = liveEdgeOrNull != null ? liveEdgeOrNull.longValue() : windowDurationMs;
            long defaultPositionUsToMs = f0_2.usToMs(timelineWindow.defaultPositionUs);
            Long defaultPosition = defaultPositionUsToMs;
            if (defaultPositionUsToMs != -9223372036854775807L) {
                defaultPositionOrNull = defaultPosition;
            }
            long defaultPositionMs = defaultPositionOrNull != null ? defaultPositionOrNull.longValue() : windowDurationMs;
            return new LiveWindowInformation(startTimeMs, initialStartTimeMs, currentTime, startTimeUnset,
                    windowDurationMs, epochOffsetOrNull, liveEdgeMs, defaultPositionMs);
        }
        // Non-dynamic windows keep only the start, duration and epoch data. The live edge and
        // default position are not computed for them.
        long startTimeMs = resolveStartTimeMs(timelineWindow, currentTime);
        long initialStartTimeMs = resolveStartTimeMs(timelineWindow, currentTime);
        boolean startTimeUnset = timelineWindow.windowStartTimeMs == -9223372036854775807L;
        long epochOffsetMs = timelineWindow.elapsedRealtimeEpochOffsetMs;
        Long epochOffset = epochOffsetMs;
        Long epochOffsetOrNull = epochOffsetMs != -9223372036854775807L ? epochOffset : null;
        return new VodTimelineRange(startTimeMs, initialStartTimeMs, currentTime, startTimeUnset,
                windowDurationMs, epochOffsetOrNull);
    }
}
