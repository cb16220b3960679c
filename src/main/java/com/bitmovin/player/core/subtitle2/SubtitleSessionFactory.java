/*
 * Produces a SourceSubtitleSync wired to a MediaState, an EventSource, an AdAwareTrackSelector and
 * a ContextScope. The four providers passed to create are kept as fields. Each get() call asks
 * every provider for its value in that order, casts the results and constructs a new instance
 * through newInstance.
 */
package com.bitmovin.player.core.subtitle2;

import com.bitmovin.player.core.abr.AdAwareTrackSelector;
import com.bitmovin.player.core.events.EventSource;
import com.bitmovin.player.core.playback.MediaState;
import com.bitmovin.player.core.scope.ContextScope;
import tf.c_2;
import tf.f_2;

public final class SubtitleSessionFactory implements c_2 {
  private final f_2 mediaStateProvider;
  private final f_2 eventSourceProvider;
  private final f_2 trackSelectorProvider;
  private final f_2 scopeProvider;

  /**
   * A provider that yields the wrong type makes the matching cast throw ClassCastException when
   * get() runs, not at create time.
   */
  @Override
  public SourceSubtitleSync get() {
    return newInstance((MediaState) this.mediaStateProvider.get(), (EventSource) this.eventSourceProvider.get(), (AdAwareTrackSelector) this.trackSelectorProvider.get(), (ContextScope) this.scopeProvider.get());
  }

  public static SubtitleSessionFactory create(f_2 mediaStateProvider, f_2 eventSourceProvider, f_2 trackSelectorProvider, f_2 scopeProvider) {
    return new SubtitleSessionFactory(mediaStateProvider, eventSourceProvider, trackSelectorProvider, scopeProvider);
  }

  /**
   * Direct construction for callers that already hold the four dependencies.
   */
  public static SourceSubtitleSync newInstance(MediaState mediaState, EventSource eventSource, AdAwareTrackSelector trackSelector, ContextScope scope) {
    return new SourceSubtitleSync(mediaState, eventSource, trackSelector, scope);
  }

  private SubtitleSessionFactory(f_2 mediaStateProvider, f_2 eventSourceProvider, f_2 trackSelectorProvider, f_2 scopeProvider) {
    this.mediaStateProvider = mediaStateProvider;
    this.eventSourceProvider = eventSourceProvider;
    this.trackSelectorProvider = trackSelectorProvider;
    this.scopeProvider = scopeProvider;
  }
}
