/*
 * Combines buffer positions across a list of holders. One helper takes the largest buffer start
 * and the other the smallest buffered position, and each skips holders that report its own
 * sentinel value.
 */
package com.bitmovin.player.core.source;

import com.bitmovin.media3.exoplayer.source.v0_2;

import java.util.List;

public abstract class BufferPositions {
    public static final long maxBufferStartUs(List<v0_2> mediaPeriodHolders, long defaultBufferPositionUs) {
        return computeMaxBufferStart(mediaPeriodHolders, defaultBufferPositionUs);
    }

    public static final long minBufferedPositionUs(List<v0_2> mediaPeriodHolders, long defaultBufferPositionUs) {
        return computeMinBufferedPosition(mediaPeriodHolders, defaultBufferPositionUs);
    }

    private static final long computeMaxBufferStart(List<v0_2> holders, long maxValueDefault) {
        long max = maxValueDefault;
        for (v0_2 periodHolder : holders) {
            // A start equal to the sentinel, which is one above Long.MIN_VALUE, is skipped.
            if (periodHolder.getBufferStartPositionUs() == -9223372036854775807L) continue;
            max = Math.max(max, periodHolder.getBufferStartPositionUs());
        }
        // If no holder ends above the default (an empty list, all holders skipped, or all at or
        // below the default), the sentinel is returned. For example, default 0 with starts 500 and
        // 200 gives 500, while all starts at or below 0 give the sentinel.
        return max == maxValueDefault ? -9223372036854775807L : max;
    }

    private static final long computeMinBufferedPosition(List<v0_2> holders, long minValueDefault) {
        long min = minValueDefault;
        for (v0_2 periodHolder : holders) {
            if (periodHolder.getBufferedPositionUs() == Long.MIN_VALUE) continue;
            min = Math.min(min, periodHolder.getBufferedPositionUs());
        }
        // The mirror rule applies here: if nothing falls below the default, the result is
        // Long.MIN_VALUE.
        return min == minValueDefault ? Long.MIN_VALUE : min;
    }
}
