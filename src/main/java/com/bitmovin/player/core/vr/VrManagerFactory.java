/*
 * Builds a VrController from five dependencies: event source, playlist sources, orientation
 * controller, VR API and renderer holder. Each get call fetches every dependency from its
 * provider, casts it and hands them to createManager in that order. create mirrors the private
 * constructor, so providers must be passed positionally in the same sequence.
 */
package com.bitmovin.player.core.vr;

import com.bitmovin.player.api.vr.VrApi;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.source2.PlaylistSources;
import com.bitmovin.player.core.vr2.OrientationController;

import tf.c_2;
import tf.f_2;

public final class VrManagerFactory implements c_2 {
   /**
    * The names do not follow the casts in get. playbackProvider yields the PlayerEventSource and
    * qualityProvider the OrientationController.
    */
   private final f_2 apiProvider;
   private final f_2 playbackProvider;
   private final f_2 qualityProvider;
   private final f_2 rendererProvider;
   private final f_2 sourceProvider;

   private VrManagerFactory(f_2 playbackProvider, f_2 sourceProvider, f_2 qualityProvider, f_2 apiProvider, f_2 rendererProvider) {
      this.playbackProvider = playbackProvider;
      this.sourceProvider = sourceProvider;
      this.qualityProvider = qualityProvider;
      this.apiProvider = apiProvider;
      this.rendererProvider = rendererProvider;
   }

   @Override
   public VrController get() {
      // Each call builds a new VrController. Whether its dependencies are shared with other
      // controllers depends on what the providers return.
      return createManager((PlayerEventSource) this.playbackProvider.get(), (PlaylistSources) this.sourceProvider.get(), (OrientationController) this.qualityProvider.get(), (VrApi) this.apiProvider.get(), (VrRendererHolder) this.rendererProvider.get());
   }

   public static VrManagerFactory create(f_2 playbackProvider, f_2 sourceProvider, f_2 qualityProvider, f_2 apiProvider, f_2 rendererProvider) {
      return new VrManagerFactory(playbackProvider, sourceProvider, qualityProvider, apiProvider, rendererProvider);
   }

   public static VrController createManager(PlayerEventSource eventSource, PlaylistSources sources, OrientationController orientationController, VrApi vrApi, VrRendererHolder rendererHolder) {
      return new VrController(eventSource, sources, orientationController, vrApi, rendererHolder);
   }
}
