/*
 * Builds a PlaylistImpl from eight stored f_2 fields covering playback state, source and playlist
 * management, an event source, a cast playlist loader and two playback services. get() casts each
 * value and passes them in order to newInstance, which calls the PlaylistImpl constructor.
 * create() is the only entry point, since the constructor is private, and each get() call makes a
 * new playlist.
 */
package com.bitmovin.player.core.injection2;

import com.bitmovin.player.core.cast.CastPlaylistLoader;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.playback.PlaybackState;
import com.bitmovin.player.core.source2.PlaybackService;
import com.bitmovin.player.core.source2.PlaylistManager;
import com.bitmovin.player.core.source2.PlaylistSources;
import com.bitmovin.player.core.source2.SourceManager;

import tf.c_2;
import tf.f_2;

public final class PlayerComponentsFactory implements c_2 {
  private final f_2 playbackState;

  private final f_2 sourceManager;

  private final f_2 playlistSources;

  private final f_2 eventSource;

  private final f_2 playlistManager;

  private final f_2 castPlaylistLoader;

  /**
   * This field and remotePlaybackService both yield PlaybackService. Swapping them compiles and
   * casts without error, yet hands each service to the other's constructor slot.
   */
  private final f_2 localPlaybackService;

  private final f_2 remotePlaybackService;

  @Override
  public PlaylistImpl get() {
    // The argument order must match newInstance. Only the two PlaybackService slots share a type,
    // so any other misplacement fails with ClassCastException here.
    return newInstance((PlaybackState) playbackState.get(), (SourceManager) sourceManager.get(), (PlaylistSources) playlistSources.get(), (PlayerEventSource) eventSource.get(), (PlaylistManager) playlistManager.get(), (CastPlaylistLoader) castPlaylistLoader.get(), (PlaybackService) localPlaybackService.get(), (PlaybackService) remotePlaybackService.get());
  }

  /**
   * Because every parameter is f_2, the compiler cannot catch a wrong argument order. Keep it in
   * line with the field order used in get().
   */
  public static PlayerComponentsFactory create(f_2 playbackState, f_2 sourceManager,
      f_2 playlistSources, f_2 eventSource, f_2 playlistManager,
      f_2 castPlaylistLoader, f_2 localPlaybackService,
      f_2 remotePlaybackService) {
    return new PlayerComponentsFactory(playbackState, sourceManager, playlistSources, eventSource, playlistManager, castPlaylistLoader, localPlaybackService, remotePlaybackService);
  }

  public static PlaylistImpl newInstance(PlaybackState playbackState, SourceManager sourceManager,
      PlaylistSources playlistSources, PlayerEventSource eventSource,
      PlaylistManager playlistManager, CastPlaylistLoader castPlaylistLoader,
      PlaybackService localPlaybackService, PlaybackService remotePlaybackService) {
    return new PlaylistImpl(playbackState, sourceManager, playlistSources, eventSource, playlistManager, castPlaylistLoader, localPlaybackService, remotePlaybackService);
  }

  private PlayerComponentsFactory(f_2 playbackState, f_2 sourceManager,
      f_2 playlistSources, f_2 eventSource, f_2 playlistManager,
      f_2 castPlaylistLoader, f_2 localPlaybackService,
      f_2 remotePlaybackService) {
    this.playbackState = playbackState;
    this.sourceManager = sourceManager;
    this.playlistSources = playlistSources;
    this.eventSource = eventSource;
    this.playlistManager = playlistManager;
    this.castPlaylistLoader = castPlaylistLoader;
    this.localPlaybackService = localPlaybackService;
    this.remotePlaybackService = remotePlaybackService;
  }
}
