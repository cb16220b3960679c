/*
 * Wraps a VrRenderer in a new VrRendererHolder on each get, reading the renderer from the injected
 * provider at call time.
 */
package com.bitmovin.player.core.vr;

import com.bitmovin.player.api.vr.VrRenderer;

import tf.c_2;
import tf.f_2;

public final class VrRendererHolderFactory implements c_2 {
   private final f_2 rendererProvider;

   private VrRendererHolderFactory(f_2 rendererProvider) {
      this.rendererProvider = rendererProvider;
   }

   @Override
   public VrRendererHolder get() {
      return createHolder((VrRenderer) this.rendererProvider.get());
   }

   public static VrRendererHolderFactory create(f_2 rendererProvider) {
      return new VrRendererHolderFactory(rendererProvider);
   }

   /**
    * Entry point for callers that already hold a renderer and need no provider.
    */
   public static VrRendererHolder createHolder(VrRenderer renderer) {
      return new VrRendererHolder(renderer);
   }
}
