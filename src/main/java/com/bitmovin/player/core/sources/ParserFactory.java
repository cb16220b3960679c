/*
 * Creates a new ThumbnailTrackLoader on each get() call from three dependencies that are resolved
 * only when get() runs.
 */
package com.bitmovin.player.core.sources;

import com.bitmovin.player.core.deficiency.SourceWarningSender;
import com.bitmovin.player.core.thumbnail.StringDataLoader;

public final class ParserFactory implements tf.c_2 {
  private final tf.f_2 sourceProvider;
  private final tf.f_2 parserProvider;
  private final tf.f_2 sinkProvider;

  public static ParserFactory create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
    return new ParserFactory(lazy, lazy2, lazy3);
  }

  public static ThumbnailTrackLoader newInstance(StringDataLoader dataLoader, ManifestParser manifestParser, SourceWarningSender sourceWarningSender) {
    return new ThumbnailTrackLoader(dataLoader, manifestParser, sourceWarningSender);
  }

  private ParserFactory(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
    this.sourceProvider = lazy;
    this.parserProvider = lazy2;
    this.sinkProvider = lazy3;
  }

  @Override
  public ThumbnailTrackLoader get() {
    // sourceProvider supplies the StringDataLoader, parserProvider the ManifestParser and
    // sinkProvider the SourceWarningSender. Each value is cast, so a wrongly typed dependency
    // throws ClassCastException.
    return newInstance((StringDataLoader) sourceProvider.get(), (ManifestParser) parserProvider.get(), (SourceWarningSender) sinkProvider.get());
  }
}
