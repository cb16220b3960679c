/*
 * Builds a CastSubtitleSync from a PlayerScope2, a PlaybackState and a CastMessagingService.
 * create stores three providers. Each get() call takes a value from every provider, casts it and
 * constructs a fresh instance through newInstance.
 */
package com.bitmovin.player.core.subtitle2;

import com.bitmovin.player.core.cast.CastMessagingService;
import com.bitmovin.player.core.playback.PlaybackState;
import com.bitmovin.player.core.scope.PlayerScope2;
import tf.c_2;
import tf.f_2;

public final class SubtitleCueFactoryProvider implements c_2 {
  private final f_2 playerScopeProvider;
  private final f_2 playbackStateProvider;
  private final f_2 castServiceProvider;

  /**
   * The scope is cast to PlayerScope2, not PlayerScope. A provider that yields another type throws
   * ClassCastException here.
   */
  @Override
  public CastSubtitleSync get() {
    return newInstance((PlayerScope2) this.playerScopeProvider.get(), (PlaybackState) this.playbackStateProvider.get(), (CastMessagingService) this.castServiceProvider.get());
  }

  public static SubtitleCueFactoryProvider create(f_2 playerScopeProvider, f_2 playbackStateProvider, f_2 castServiceProvider) {
    return new SubtitleCueFactoryProvider(playerScopeProvider, playbackStateProvider, castServiceProvider);
  }

  /**
   * Direct path without providers. The arguments reach the constructor unchanged and in order.
   */
  public static CastSubtitleSync newInstance(PlayerScope2 playerScope, PlaybackState playbackState, CastMessagingService castService) {
    return new CastSubtitleSync(playerScope, playbackState, castService);
  }

  private SubtitleCueFactoryProvider(f_2 playerScopeProvider, f_2 playbackStateProvider, f_2 castServiceProvider) {
    this.playerScopeProvider = playerScopeProvider;
    this.playbackStateProvider = playbackStateProvider;
    this.castServiceProvider = castServiceProvider;
  }
}
