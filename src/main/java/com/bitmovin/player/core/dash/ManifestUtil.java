/*
 * Rebuilds a DASH manifest with a different UTC timing element. The periods are copied into a new
 * list in index order, and every other top-level field is passed through unchanged, so only the
 * timing entry differs from the input.
 */
package com.bitmovin.player.core.dash;

import com.bitmovin.media3.exoplayer.dash.manifest.c_2;
import com.bitmovin.media3.exoplayer.dash.manifest.q_2;

import java.util.ArrayList;

public abstract class ManifestUtil {
    public static c_2 injectUtcTimingElement(c_2 manifest, q_2 utcTiming) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < manifest.a.size(); i++) {
            arrayList.add(manifest.getPeriod(i));
        }
        return new c_2(manifest.availabilityStartTimeMs, manifest.durationMs, manifest.minBufferTimeMs, manifest.dynamic, manifest.minUpdatePeriodMs, manifest.timeShiftBufferDepthMs, manifest.suggestedPresentationDelayMs, manifest.publishTimeMs, manifest.programInformation, utcTiming, manifest.serviceDescription, manifest.location, arrayList);
    }
}
