/*
 * Creates a new VideoQualitySelector on each get() call from six dependencies. The dependencies
 * are held in fields and resolved only when get() runs.
 */
package com.bitmovin.player.core.quality2;

import com.bitmovin.player.core.abr.AdAwareTrackSelector;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.source2.CacheKey;
import com.bitmovin.player.core.source2.PlaylistSources;
import com.bitmovin.player.core.util.ResolutionSource;

public final class VideoQualitySelectorFactory implements tf.c_2 {
  private final tf.f_2 contextProvider;
  private final tf.f_2 configProvider;
  private final tf.f_2 trackProvider;
  private final tf.f_2 eventProvider;
  private final tf.f_2 clockProvider;
  private final tf.f_2 handlerProvider;

  public static VideoQualitySelectorFactory create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5, tf.f_2 lazy6) {
    return new VideoQualitySelectorFactory(lazy, lazy2, lazy3, lazy4, lazy5, lazy6);
  }

  /**
   * Because the constructor sets the viewport, each instance built here applies the resolution
   * reported at the moment it is created.
   */
  public static VideoQualitySelector newInstance(PlayerEventSource playerEventSource, ResolutionSource resolutionSource, PlaylistSources playlistSources, CacheKey cacheKey, MediaPlayerCore mediaPlayerCore, AdAwareTrackSelector adAwareTrackSelector) {
    return new VideoQualitySelector(playerEventSource, resolutionSource, playlistSources, cacheKey, mediaPlayerCore, adAwareTrackSelector);
  }

  private VideoQualitySelectorFactory(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5, tf.f_2 lazy6) {
    this.contextProvider = lazy;
    this.configProvider = lazy2;
    this.trackProvider = lazy3;
    this.eventProvider = lazy4;
    this.clockProvider = lazy5;
    this.handlerProvider = lazy6;
  }

  @Override
  public VideoQualitySelector get() {
    // contextProvider supplies the PlayerEventSource, configProvider the ResolutionSource,
    // trackProvider the PlaylistSources, eventProvider the CacheKey, clockProvider the
    // MediaPlayerCore and handlerProvider the AdAwareTrackSelector. Each value is cast, so a
    // wrongly typed dependency throws ClassCastException here.
    return newInstance((PlayerEventSource) contextProvider.get(), (ResolutionSource) configProvider.get(), (PlaylistSources) trackProvider.get(), (CacheKey) eventProvider.get(), (MediaPlayerCore) clockProvider.get(), (AdAwareTrackSelector) handlerProvider.get());
  }
}
