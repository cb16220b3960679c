/*
 * Supplies NoOpVrApi instances via c_2. The singleton factory lives in a holder class loaded on
 * first use, and each get returns a new no-op API.
 */
package com.bitmovin.player.core.vr;

import tf.c_2;

public final class VrStateFactory implements c_2 {
   public static VrStateFactory getInstance() {
      return Holder.INSTANCE;
   }

   @Override
   public NoOpVrApi get() {
      return createState();
   }

   public static NoOpVrApi createState() {
      return new NoOpVrApi();
   }

   public abstract static class Holder {
      static final VrStateFactory INSTANCE = new VrStateFactory();
   }
}
