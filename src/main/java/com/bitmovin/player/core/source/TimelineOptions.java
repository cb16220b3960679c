/*
 * Adjusts a single-window timeline from the source's options before playback. For a dynamic window
 * it first sets a live edge: the window duration minus an HLS hold-back when one applies,
 * otherwise the window's default position, passed through jj.s_2.l0 with 0 and the duration. Then,
 * unless told to skip it for dynamic windows, it takes the configured start offset, resolves it
 * against the window's start or end when the duration is known, and writes the result into the
 * window's default position. A sentinel one above Long.MIN_VALUE marks unset durations and
 * positions throughout.
 */
package com.bitmovin.player.core.source;

import app.dispatch5.f0_2;

import com.bitmovin.media3.common.R0_2;
import com.bitmovin.media3.exoplayer.hls.l_2;
import com.bitmovin.media3.exoplayer.hls.playlist.f_2;
import com.bitmovin.player.api.source.SourceOptions;
import com.bitmovin.player.api.source.TimelineReferencePoint;
import com.bitmovin.player.core.exoplayer.WindowExtensions;
import com.bitmovin.player.core.util.TimeUnits;

public abstract class TimelineOptions {
    public static final void applyOptions(int windowIndex, R0_2 timeline, SourceOptions sourceOptions, boolean includeStartOffset) {
        applyOptionsInternal(windowIndex, timeline, sourceOptions, includeStartOffset);
    }

    private static final long resolveStartPosition(R0_2 window, final long startOffset, final TimelineReferencePoint referencePoint) {
        // Dynamic windows measure End from bitmovinLiveEdgeUs, while static windows measure it
        // from durationUs.
        long referencePointUs = WindowExtensions.isDynamicWindow(window) ? window.bitmovinLiveEdgeUs : window.durationUs;
        switch (referencePoint) {
            // Start uses the offset as is and ignores the reference value.
            case Start:
                return startOffset;

            case End:
                // The offset is added to the reference, so a negative offset counts back; for
                // example, reference 60000 with offset -10000 gives 50000.
                return referencePointUs + startOffset;

            default:
                // Any reference point other than Start or End throws.
                throw new Ni.p_2(0);
        }
    }

    // Hold-back from the playlist's server control, falling back to three target durations.
    private static final Long computeHoldBackMs(f_2 mediaPlaylist) {
        // Null means no hold-back applies.
        Long localHoldBack;
        // With a playlist start offset there is no hold-back, even when server control sets one;
        // the window's default position is used instead.
        if (mediaPlaylist.startOffsetUs != -9223372036854775807L) {
            localHoldBack = null;
        } else {
            f_2.f_3 serverControl = mediaPlaylist.serverControl;
            long safePartHolBack = serverControl.partHoldBackUs;
            // The part hold-back is used only when both it and the part target duration are set.
            // Otherwise the plain hold-back is used, and failing that, the target-duration
            // fallback.
            if (safePartHolBack == -9223372036854775807L || mediaPlaylist.partTargetDurationUs == -9223372036854775807L) {
                long holdBack = serverControl.holdBackUs;
                if (holdBack == -9223372036854775807L) {
                    // For example, a targetDurationUs of 6000000 gives 18000000.
                    long targetDuration = 3 * mediaPlaylist.targetDurationUs;
                    localHoldBack = targetDuration;
                } else {
                    localHoldBack = holdBack;
                }
            } else {
                localHoldBack = safePartHolBack;
            }
        }
        // Null passes through as null, which makes computeDefaultPositionMs fall back to the
        // window's default position.
        return localHoldBack != null ? TimeUnits.secondsFromMillis(localHoldBack.longValue()) : null;
    }

    private static final long computeDefaultPositionMs(R0_2 window) {
        Long localDuration = f0_2.usToMs(window.durationUs);
        // A converted duration equal to the sentinel counts as unknown and becomes 0 below, so the
        // upper bound passed at the end is 0.
        if (localDuration == -9223372036854775807L) {
            localDuration = null;
        }
        long durationMs = localDuration != null ? localDuration : 0;
        l_2 manifest = WindowExtensions.getHlsManifest(window);
        f_2 mediaPlaylist;
        Long holdBackMs;
        // Hold-back is looked up only when the window carries an HLS manifest with a media
        // playlist; any other window goes straight to the default-position branch.
        if (manifest != null && (mediaPlaylist = manifest.mediaPlaylist) != null) {
            holdBackMs = computeHoldBackMs(mediaPlaylist);
        } else {
            holdBackMs = null;
        }
        long defaultPositionMs;
        if (holdBackMs != null) {
            // For example, a duration of 60000 and a hold-back of 18000 give 42000 before the
            // final jj.s_2.l0 call.
            defaultPositionMs = durationMs - holdBackMs;
        } else {
            Long localDefaultPosition = f0_2.usToMs(window.defaultPositionUs);
            if (localDefaultPosition == -9223372036854775807L) {
                localDefaultPosition = null;
            }

            // Without a hold-back, the window's default position is used, or the full duration
            // when that position is unset, which puts the edge at the end.
            defaultPositionMs = localDefaultPosition != null ? localDefaultPosition : durationMs;
        }
        // The candidate goes through jj.s_2.l0 with 0 and durationMs as the other two arguments.
        return jj.s_2.l0(defaultPositionMs, 0L, durationMs);
    }

    private static final void applyOptionsInternal(int windowIndex, final R0_2 timeline, SourceOptions sourceOptions, boolean includeStartOffset) {
        // Only window index 0 is accepted; any other index throws IllegalStateException before the
        // timeline is touched.
        if (windowIndex != 0) throw new IllegalStateException((
                m.b_2.j(
                        windowIndex,
                        "Multi window timeline is unsupported: "
                )
        ).toString());
        if (WindowExtensions.isDynamicWindow(timeline)) {
            // The live edge is written before any start offset is resolved, so End offsets for
            // dynamic windows see the updated edge value.
            timeline.setBitmovinLiveEdgeMs(computeDefaultPositionMs(timeline));
            // Dynamic windows stop here unless includeStartOffset is true, while static windows
            // always go on to the start offset.
            if (!includeStartOffset) return;
        }
        Double localStartOffset = sourceOptions.getStartOffset();
        // With no start offset in the options, the window's default position is left as it is.
        if (localStartOffset != null) {
            // The offset arrives as a Double and is converted with
            // TimeUnits.millisFromDoubleSeconds.
            long startOffsetMs = TimeUnits.millisFromDoubleSeconds(localStartOffset.doubleValue());
            // With an unset duration there is no range to place the offset in, so the default
            // position stays unchanged.
            if (timeline.durationUs != -9223372036854775807L) {
                TimelineReferencePoint localStartTimelineReference = sourceOptions.getStartOffsetTimelineReference();
                // An explicit reference point in the options takes priority; otherwise the
                // window's own reference point from WindowExtensions is used.
                long startPositionUs = resolveStartPosition(timeline, startOffsetMs, localStartTimelineReference == null ? WindowExtensions.getTimelineReferencePoint(timeline) : localStartTimelineReference);
                // The resolved position goes through jj.s_2.l0 with 0 and durationUs before it
                // replaces the window's default position.
                timeline.defaultPositionUs = jj.s_2.l0(startPositionUs, 0L, timeline.durationUs);
            }
        }
    }
}
