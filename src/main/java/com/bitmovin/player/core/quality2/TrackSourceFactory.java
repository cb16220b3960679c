/*
 * Creates a new VideoQualityMonitor on each get() call from four dependencies. The dependencies
 * are stored at creation and resolved only when get() runs.
 */
package com.bitmovin.player.core.quality2;

import com.bitmovin.player.core.abr.AdAwareTrackSelector;
import com.bitmovin.player.core.events.EventSource;
import com.bitmovin.player.core.playback.MediaState;
import com.bitmovin.player.core.scope.ContextScope;

public final class TrackSourceFactory implements tf.c_2 {
  private final tf.f_2 playbackProvider;
  private final tf.f_2 sourceProvider;
  private final tf.f_2 handlerProvider;
  private final tf.f_2 trackProvider;

  public static TrackSourceFactory create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4) {
    return new TrackSourceFactory(lazy, lazy2, lazy3, lazy4);
  }

  public static VideoQualityMonitor newInstance(MediaState mediaState, EventSource eventSource, AdAwareTrackSelector adAwareTrackSelector, ContextScope trackGroupLookup) {
    return new VideoQualityMonitor(mediaState, eventSource, adAwareTrackSelector, trackGroupLookup);
  }

  private TrackSourceFactory(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4) {
    this.playbackProvider = lazy;
    this.sourceProvider = lazy2;
    this.handlerProvider = lazy3;
    this.trackProvider = lazy4;
  }

  @Override
  public VideoQualityMonitor get() {
    // playbackProvider supplies the MediaState, sourceProvider the EventSource, handlerProvider
    // the AdAwareTrackSelector and trackProvider the ContextScope passed as trackGroupLookup. Each
    // value is cast, so a dependency of the wrong type throws ClassCastException here.
    return newInstance((MediaState) playbackProvider.get(), (EventSource) sourceProvider.get(), (AdAwareTrackSelector) handlerProvider.get(), (ContextScope) trackProvider.get());
  }
}
