package com.bitmovin.player.core.quality;

import com.bitmovin.media3.common.S0_2;
import com.bitmovin.player.core.exoplayer.TimelineExtensions;
import com.bitmovin.player.core.source.PeriodUid;

public abstract class PeriodIndexResolver {
    // Index of the period relative to the first period of the source's window, or null if the period is not in the timeline.
    public static final Integer findPeriodIndex(S0_2 timeline, PeriodUid.PlaylistUid playlistUid, String str) {
        return computeRelativePeriodIndex(timeline, playlistUid, str);
    }

    private static  Integer computeRelativePeriodIndex(S0_2 timeline, PeriodUid.PlaylistUid playlistUid, String str) {
        Integer valueOf = Integer.valueOf(timeline.getIndexOfPeriod(playlistUid.getUid()));
        // An index of -1 means the period is absent, so the result is null.
        if (!(valueOf.intValue() != -1)) {
            valueOf = null;
        }
        if (valueOf != null) {
            // For example, a period at timeline index 7 in a window whose first period is 5 yields
            // 2.
            return Integer.valueOf(valueOf.intValue() - TimelineExtensions.requireWindow(timeline, str).firstPeriodIndex);
        }
        return null;
    }
}
