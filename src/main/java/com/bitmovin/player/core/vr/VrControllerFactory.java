/*
 * Builds an ObservableVrApi from an event source, an orientation controller and a renderer holder.
 * Each get call fetches all three from their providers and passes them to createController. The
 * private constructor leaves create as the only way to build the factory.
 */
package com.bitmovin.player.core.vr;

import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.vr2.OrientationController;

import tf.c_2;
import tf.f_2;

public final class VrControllerFactory implements c_2 {
   /**
    * As the casts in get show, qualityProvider supplies the OrientationController and
    * sessionProvider the PlayerEventSource.
    */
   private final f_2 qualityProvider;
   private final f_2 rendererProvider;
   private final f_2 sessionProvider;

   private VrControllerFactory(f_2 sessionProvider, f_2 qualityProvider, f_2 rendererProvider) {
      this.sessionProvider = sessionProvider;
      this.qualityProvider = qualityProvider;
      this.rendererProvider = rendererProvider;
   }

   @Override
   public ObservableVrApi get() {
      return createController((PlayerEventSource) this.sessionProvider.get(), (OrientationController) this.qualityProvider.get(), (VrRendererHolder) this.rendererProvider.get());
   }

   public static VrControllerFactory create(f_2 sessionProvider, f_2 qualityProvider, f_2 rendererProvider) {
      return new VrControllerFactory(sessionProvider, qualityProvider, rendererProvider);
   }

   public static ObservableVrApi createController(PlayerEventSource eventSource, OrientationController orientationController, VrRendererHolder rendererHolder) {
      return new ObservableVrApi(eventSource, orientationController, rendererHolder);
   }
}
