/*
 * Creates a DisabledPlaylist from the PlayerEventSource read from one stored f_2. Each get() call
 * builds a new instance, and only create() makes this factory.
 */
package com.bitmovin.player.core.injection2;

import com.bitmovin.player.core.events.PlayerEventSource;

import tf.c_2;
import tf.f_2;

public final class SourceFactory implements c_2 {
  private final f_2 eventSource;

  @Override
  public DisabledPlaylist get() {
    return newInstance((PlayerEventSource) eventSource.get());
  }

  public static SourceFactory create(f_2 eventSource) {
    return new SourceFactory(eventSource);
  }

  public static DisabledPlaylist newInstance(PlayerEventSource eventSource) {
    return new DisabledPlaylist(eventSource);
  }

  private SourceFactory(f_2 eventSource) {
    this.eventSource = eventSource;
  }
}
