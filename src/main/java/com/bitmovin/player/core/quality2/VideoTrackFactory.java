/*
 * Creates a new VideoQualityTracker on each get() call from three dependencies that are stored at
 * creation and resolved only when get() runs.
 */
package com.bitmovin.player.core.quality2;

import com.bitmovin.player.core.events.EventSource;
import com.bitmovin.player.core.playback.MediaState;
import com.bitmovin.player.core.scope.ContextScope;

public final class VideoTrackFactory implements tf.c_2 {
  private final tf.f_2 trackProvider;
  private final tf.f_2 bandwidthProvider;
  private final tf.f_2 configProvider;

  public static VideoTrackFactory create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
    return new VideoTrackFactory(lazy, lazy2, lazy3);
  }

  public static VideoQualityTracker newInstance(ContextScope contextScope, MediaState mediaState, EventSource eventSource) {
    return new VideoQualityTracker(contextScope, mediaState, eventSource);
  }

  private VideoTrackFactory(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
    this.trackProvider = lazy;
    this.bandwidthProvider = lazy2;
    this.configProvider = lazy3;
  }

  @Override
  public VideoQualityTracker get() {
    // trackProvider supplies the ContextScope, bandwidthProvider the MediaState and configProvider
    // the EventSource. Each value is cast, so a mismatch throws ClassCastException.
    return newInstance((ContextScope) trackProvider.get(), (MediaState) bandwidthProvider.get(), (EventSource) configProvider.get());
  }
}
