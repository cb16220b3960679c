/*
 * Keeps, per renderer index, the last media period id reported to it, so a later lookup by that
 * index returns it; an index that was never updated yields null.
 */
package com.bitmovin.player.core.analytics;

import com.bitmovin.media3.exoplayer.analytics.J_2;
import com.bitmovin.media3.exoplayer.source.H_2;

import java.util.HashMap;

public final class ReadingPeriodIdMap implements J_2 {
   private final HashMap readingPeriodIds = new HashMap<>();

   @Override
   public H_2 getReadingPeriodIdForRenderer(int rendererIndex) {
      return (H_2) readingPeriodIds.get(rendererIndex);
   }

   @Override
   public void updateReadingPeriodIdForRenderer(int rendererIndex, H_2 mediaPeriodId) {
      // The int key is autoboxed, and a second update for the same index replaces the earlier id.
      readingPeriodIds.put(rendererIndex, mediaPeriodId);
   }
}
