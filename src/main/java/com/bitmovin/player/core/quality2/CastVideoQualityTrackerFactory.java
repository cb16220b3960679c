/*
 * Builds a new CastVideoQualityTracker on each get() call. Its three dependencies are held in
 * fields and resolved only at that call.
 */
package com.bitmovin.player.core.quality2;

import com.bitmovin.player.core.cast.CastMessagingService;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.source2.PlaylistSources;

public final class CastVideoQualityTrackerFactory implements tf.c_2 {
  private final tf.f_2 networkProvider;
  private final tf.f_2 clockProvider;
  private final tf.f_2 eventProvider;

  public static CastVideoQualityTrackerFactory create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
    return new CastVideoQualityTrackerFactory(lazy, lazy2, lazy3);
  }

  public static CastVideoQualityTracker newInstance(CastMessagingService castMessagingService, PlayerEventSource playerEventSource, PlaylistSources playlistSources) {
    return new CastVideoQualityTracker(castMessagingService, playerEventSource, playlistSources);
  }

  private CastVideoQualityTrackerFactory(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
    this.networkProvider = lazy;
    this.clockProvider = lazy2;
    this.eventProvider = lazy3;
  }

  @Override
  public CastVideoQualityTracker get() {
    // networkProvider supplies the CastMessagingService, clockProvider the PlayerEventSource and
    // eventProvider the PlaylistSources. Each result is cast, so a dependency of the wrong type
    // fails here with ClassCastException.
    return newInstance((CastMessagingService) networkProvider.get(), (PlayerEventSource) clockProvider.get(), (PlaylistSources) eventProvider.get());
  }
}
