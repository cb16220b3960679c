/*
 * Produces a SubtitleTrackManager from a ContextScope, a MediaState and an EventSource. Each get()
 * call builds a new one from the three stored providers.
 */
package com.bitmovin.player.core.subtitle2;

import com.bitmovin.player.core.events.EventSource;
import com.bitmovin.player.core.playback.MediaState;
import com.bitmovin.player.core.scope.ContextScope;
import tf.c_2;
import tf.f_2;

public final class SubtitleCueFactory implements c_2 {
  /**
   * get() casts sourceProvider's value to ContextScope, trackProvider's to MediaState and
   * controllerProvider's to EventSource, so each provider must supply that type.
   */
  private final f_2 sourceProvider;
  private final f_2 trackProvider;
  private final f_2 controllerProvider;

  @Override
  public SubtitleTrackManager get() {
    return newInstance((ContextScope) this.sourceProvider.get(), (MediaState) this.trackProvider.get(), (EventSource) this.controllerProvider.get());
  }

  public static SubtitleCueFactory create(f_2 sourceProvider, f_2 trackProvider, f_2 controllerProvider) {
    return new SubtitleCueFactory(sourceProvider, trackProvider, controllerProvider);
  }

  /**
   * The arguments pass straight to the SubtitleTrackManager constructor in the same order.
   */
  public static SubtitleTrackManager newInstance(ContextScope source, MediaState track, EventSource controller) {
    return new SubtitleTrackManager(source, track, controller);
  }

  private SubtitleCueFactory(f_2 sourceProvider, f_2 trackProvider, f_2 controllerProvider) {
    this.sourceProvider = sourceProvider;
    this.trackProvider = trackProvider;
    this.controllerProvider = controllerProvider;
  }
}
