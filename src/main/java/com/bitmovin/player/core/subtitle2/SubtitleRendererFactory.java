/*
 * Creates a SubtitleCueController from a PlaybackState, a PlayerEventSource and a MediaPlayerCore.
 * create keeps three providers. get() resolves each one in field order, casts it and delegates to
 * newInstance, so every call returns a newly constructed controller.
 */
package com.bitmovin.player.core.subtitle2;

import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.playback.PlaybackState;
import tf.c_2;
import tf.f_2;

public final class SubtitleRendererFactory implements c_2 {
  private final f_2 playbackStateProvider;
  private final f_2 eventSourceProvider;
  private final f_2 playerCoreProvider;

  /**
   * The casts require eventSourceProvider to yield a PlayerEventSource and playerCoreProvider to
   * yield a MediaPlayerCore. Any other type throws ClassCastException.
   */
  @Override
  public SubtitleCueController get() {
    return newInstance((PlaybackState) this.playbackStateProvider.get(), (PlayerEventSource) this.eventSourceProvider.get(), (MediaPlayerCore) this.playerCoreProvider.get());
  }

  public static SubtitleRendererFactory create(f_2 playbackStateProvider, f_2 eventSourceProvider, f_2 playerCoreProvider) {
    return new SubtitleRendererFactory(playbackStateProvider, eventSourceProvider, playerCoreProvider);
  }

  /**
   * Bypasses the providers. The argument order matches the controller constructor.
   */
  public static SubtitleCueController newInstance(PlaybackState playbackState, PlayerEventSource eventSource, MediaPlayerCore playerCore) {
    return new SubtitleCueController(playbackState, eventSource, playerCore);
  }

  private SubtitleRendererFactory(f_2 playbackStateProvider, f_2 eventSourceProvider, f_2 playerCoreProvider) {
    this.playbackStateProvider = playbackStateProvider;
    this.eventSourceProvider = eventSourceProvider;
    this.playerCoreProvider = playerCoreProvider;
  }
}
