/*
 * Supplies a ForcedSubtitleController built from a playback state, a player scope and a subtitle
 * track controller. create wraps three providers. get() reads one value from each, casts it and
 * hands them to newInstance, so every get() call constructs a separate controller.
 */
package com.bitmovin.player.core.subtitle2;

import com.bitmovin.player.api.media.subtitle.SubtitleTrackController;
import com.bitmovin.player.core.playback.PlaybackState;
import com.bitmovin.player.core.scope.PlayerScope;
import tf.c_2;
import tf.f_2;

public final class SubtitleControllerFactory implements c_2 {
  private final f_2 playbackStateProvider;
  private final f_2 playerScopeProvider;
  private final f_2 subtitleTrackControllerProvider;

  /**
   * A provider that returns an object of another type makes its cast throw ClassCastException
   * here.
   */
  @Override
  public ForcedSubtitleController get() {
    return newInstance((PlaybackState) this.playbackStateProvider.get(), (PlayerScope) this.playerScopeProvider.get(), (SubtitleTrackController) this.subtitleTrackControllerProvider.get());
  }

  public static SubtitleControllerFactory create(f_2 playbackStateProvider, f_2 playerScopeProvider, f_2 subtitleTrackControllerProvider) {
    return new SubtitleControllerFactory(playbackStateProvider, playerScopeProvider, subtitleTrackControllerProvider);
  }

  /**
   * Direct construction path that skips the providers. The parameter order follows the
   * controller's constructor.
   */
  public static ForcedSubtitleController newInstance(PlaybackState playbackState, PlayerScope playerScope, SubtitleTrackController subtitleTrackController) {
    return new ForcedSubtitleController(playbackState, playerScope, subtitleTrackController);
  }

  private SubtitleControllerFactory(f_2 playbackStateProvider, f_2 playerScopeProvider, f_2 subtitleTrackControllerProvider) {
    this.playbackStateProvider = playbackStateProvider;
    this.playerScopeProvider = playerScopeProvider;
    this.subtitleTrackControllerProvider = subtitleTrackControllerProvider;
  }
}
