/*
 * Supplies ReadingPeriodIdMap objects through c_2. The shared factory sits in a holder class that
 * is initialized on first access, and each get or createMap call builds a new, empty map.
 */
package com.bitmovin.player.core.analytics;

import tf.c_2;

public final class ReadingPeriodIdMapFactory implements c_2 {
   public static ReadingPeriodIdMapFactory getInstance() {
      return Holder.INSTANCE;
   }

   @Override
   public ReadingPeriodIdMap get() {
      return createMap();
   }

   public static ReadingPeriodIdMap createMap() {
      return new ReadingPeriodIdMap();
   }

   public abstract static class Holder {
      static final ReadingPeriodIdMapFactory INSTANCE = new ReadingPeriodIdMapFactory();
   }
}
