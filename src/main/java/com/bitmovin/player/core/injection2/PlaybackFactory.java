/*
 * Builds a PlaylistTransitionNotifier from four stored f_2 fields: playback state, player core,
 * event source and playlist sources. get() casts each field's value and passes the four to
 * newInstance, which calls the constructor. Each call makes a new notifier.
 */
package com.bitmovin.player.core.injection2;

import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.playback.PlaybackState;
import com.bitmovin.player.core.source2.PlaylistSources;

import tf.c_2;
import tf.f_2;

public final class PlaybackFactory implements c_2 {
  private final f_2 playbackState;

  private final f_2 playerCore;

  private final f_2 eventSource;

  private final f_2 playlistSources;

  @Override
  public PlaylistTransitionNotifier get() {
    // The casts follow newInstance's parameter order. Since all fields are f_2, swapping two would
    // compile and only fail here at run time.
    return newInstance((PlaybackState) playbackState.get(), (MediaPlayerCore) playerCore.get(), (PlayerEventSource) eventSource.get(), (PlaylistSources) playlistSources.get());
  }

  public static PlaybackFactory create(f_2 playbackState, f_2 playerCore,
      f_2 eventSource, f_2 playlistSources) {
    return new PlaybackFactory(playbackState, playerCore, eventSource, playlistSources);
  }

  public static PlaylistTransitionNotifier newInstance(PlaybackState playbackState,
      MediaPlayerCore playerCore, PlayerEventSource eventSource,
      PlaylistSources playlistSources) {
    return new PlaylistTransitionNotifier(playbackState, playerCore, eventSource, playlistSources);
  }

  private PlaybackFactory(f_2 playbackState, f_2 playerCore,
      f_2 eventSource, f_2 playlistSources) {
    this.playbackState = playbackState;
    this.playerCore = playerCore;
    this.eventSource = eventSource;
    this.playlistSources = playlistSources;
  }
}
