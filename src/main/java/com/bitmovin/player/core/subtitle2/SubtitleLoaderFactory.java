/*
 * Supplies a new ForcedSubtitleSelector on each get() call. It is built from a source id String, a
 * MediaState and a ContextScope, each read from a stored provider and cast.
 */
package com.bitmovin.player.core.subtitle2;

import com.bitmovin.player.core.playback.MediaState;
import com.bitmovin.player.core.scope.ContextScope;
import tf.c_2;
import tf.f_2;

public final class SubtitleLoaderFactory implements c_2 {
  private final f_2 sourceIdProvider;
  private final f_2 mediaStateProvider;
  private final f_2 scopeProvider;

  /**
   * sourceIdProvider must yield a String, or null, since casting null succeeds. Any other type
   * throws ClassCastException here.
   */
  @Override
  public ForcedSubtitleSelector get() {
    return newInstance((String) this.sourceIdProvider.get(), (MediaState) this.mediaStateProvider.get(), (ContextScope) this.scopeProvider.get());
  }

  public static SubtitleLoaderFactory create(f_2 sourceIdProvider, f_2 mediaStateProvider, f_2 scopeProvider) {
    return new SubtitleLoaderFactory(sourceIdProvider, mediaStateProvider, scopeProvider);
  }

  /**
   * Used directly when the dependencies are already at hand.
   */
  public static ForcedSubtitleSelector newInstance(String sourceId, MediaState mediaState, ContextScope scope) {
    return new ForcedSubtitleSelector(sourceId, mediaState, scope);
  }

  private SubtitleLoaderFactory(f_2 sourceIdProvider, f_2 mediaStateProvider, f_2 scopeProvider) {
    this.sourceIdProvider = sourceIdProvider;
    this.mediaStateProvider = mediaStateProvider;
    this.scopeProvider = scopeProvider;
  }
}
