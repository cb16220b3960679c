/*
 * Provides DelegatingExceptionHandler instances through c_2. The shared factory lives in a holder
 * class initialized on first use, and every get builds a new handler.
 */
package com.bitmovin.player.core.retry;

import tf.c_2;

public final class ResolverFactory implements c_2 {
   public static ResolverFactory getInstance() {
      return Holder.INSTANCE;
   }

   @Override
   public DelegatingExceptionHandler get() {
      return createResolver();
   }

   public static DelegatingExceptionHandler createResolver() {
      return new DelegatingExceptionHandler();
   }

   public abstract static class Holder {
      static final ResolverFactory INSTANCE = new ResolverFactory();
   }
}
