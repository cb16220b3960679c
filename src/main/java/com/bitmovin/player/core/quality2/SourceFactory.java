/*
 * Builds a new SourceQualityMapper on each get() call from four dependencies. The dependencies are
 * held in fields and resolved when get() runs, not when the factory is created.
 */
package com.bitmovin.player.core.quality2;

import com.bitmovin.player.core.deficiency.SourceWarningSender;
import com.bitmovin.player.core.quality.TrackFilter;
import com.bitmovin.player.core.source2.PlaylistSources;

public final class SourceFactory implements tf.c_2 {
  private final tf.f_2 idProvider;
  private final tf.f_2 qualityProvider;
  private final tf.f_2 trackProvider;
  private final tf.f_2 eventProvider;

  public static SourceFactory create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4) {
    return new SourceFactory(lazy, lazy2, lazy3, lazy4);
  }

  public static SourceQualityMapper newInstance(String sourceId, PlaylistSources playlistSources, TrackFilter trackFilter, SourceWarningSender sourceWarningSender) {
    return new SourceQualityMapper(sourceId, playlistSources, trackFilter, sourceWarningSender);
  }

  private SourceFactory(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4) {
    this.idProvider = lazy;
    this.qualityProvider = lazy2;
    this.trackProvider = lazy3;
    this.eventProvider = lazy4;
  }

  @Override
  public SourceQualityMapper get() {
    // idProvider supplies the source id String, qualityProvider the PlaylistSources, trackProvider
    // the TrackFilter and eventProvider the SourceWarningSender. Each value is cast, so a wrongly
    // typed dependency throws ClassCastException here.
    return newInstance((String) idProvider.get(), (PlaylistSources) qualityProvider.get(), (TrackFilter) trackProvider.get(), (SourceWarningSender) eventProvider.get());
  }
}
