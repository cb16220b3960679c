/*
 * Builds an ExoPlaybackRetryResolver from five providers. Each get call reads every provider again
 * and casts the values to player config, playback state, error mapper, playlist sources and
 * resolution listener. It then passes them to createPlayerResolver. The constructor is private, so
 * create is the only way to obtain the factory.
 */
package com.bitmovin.player.core.retry;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.playback.PlaybackState;
import com.bitmovin.player.core.source2.ErrorMapper;
import com.bitmovin.player.core.source2.PlaylistSources;

import tf.c_2;
import tf.f_2;

public final class PlayerResolverFactory implements c_2 {
   /**
    * The field names do not describe what get casts them to. networkProvider supplies the
    * PlaybackState, sessionProvider the ErrorMapper and storeProvider the PlaylistSources.
    */
   private final f_2 configProvider;
   private final f_2 listenerProvider;
   private final f_2 networkProvider;
   private final f_2 sessionProvider;
   private final f_2 storeProvider;

   private PlayerResolverFactory(f_2 configProvider, f_2 networkProvider, f_2 sessionProvider, f_2 storeProvider, f_2 listenerProvider) {
      this.configProvider = configProvider;
      this.networkProvider = networkProvider;
      this.sessionProvider = sessionProvider;
      this.storeProvider = storeProvider;
      this.listenerProvider = listenerProvider;
   }

   @Override
   public ExoPlaybackRetryResolver get() {
      return createPlayerResolver((PlayerConfig) this.configProvider.get(), (PlaybackState) this.networkProvider.get(), (ErrorMapper) this.sessionProvider.get(), (PlaylistSources) this.storeProvider.get(), (ResolutionListener) this.listenerProvider.get());
   }

   /**
    * Providers are positional, in the constructor's order: config, playback state, error mapper,
    * sources, then listener.
    */
   public static PlayerResolverFactory create(f_2 configProvider, f_2 networkProvider, f_2 sessionProvider, f_2 storeProvider, f_2 listenerProvider) {
      return new PlayerResolverFactory(configProvider, networkProvider, sessionProvider, storeProvider, listenerProvider);
   }

   public static ExoPlaybackRetryResolver createPlayerResolver(PlayerConfig playerConfig, PlaybackState playbackState, ErrorMapper errorMapper, PlaylistSources sources, ResolutionListener listener) {
      return new ExoPlaybackRetryResolver(playerConfig, playbackState, errorMapper, sources, listener);
   }
}
