/*
 * Builds PeriodIndexTracker objects on request. Each get call pulls a J_2 from the stored provider
 * and hands it to createTracker, so each tracker uses whatever source the provider yields at that
 * moment.
 */
package com.bitmovin.player.core.analytics;

import com.bitmovin.media3.exoplayer.analytics.J_2;

import tf.c_2;
import tf.f_2;

public final class ReadingPeriodTrackerFactory implements c_2 {
   private final f_2 provider;

   private ReadingPeriodTrackerFactory(f_2 provider) {
      this.provider = provider;
   }

   @Override
   public PeriodIndexTracker get() {
      // The cast throws ClassCastException if the provider yields anything other than a J_2.
      return createTracker((J_2) provider.get());
   }

   public static ReadingPeriodTrackerFactory create(f_2 provider) {
      return new ReadingPeriodTrackerFactory(provider);
   }

   public static PeriodIndexTracker createTracker(J_2 periodIdSource) {
      return new PeriodIndexTracker(periodIdSource);
   }
}
