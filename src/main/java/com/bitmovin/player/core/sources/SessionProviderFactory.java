/*
 * Creates a new WebVttThumbnailParser on each get() call and passes it the single dependency held
 * in provider, cast to j_2.
 */
package com.bitmovin.player.core.sources;

import b8.j_2;

public final class SessionProviderFactory implements tf.c_2 {
  private final tf.f_2 provider;

  public static SessionProviderFactory create(tf.f_2 lazy) {
    return new SessionProviderFactory(lazy);
  }

  public static WebVttThumbnailParser newInstance(j_2 parserDependency) {
    return new WebVttThumbnailParser(parserDependency);
  }

  private SessionProviderFactory(tf.f_2 lazy) {
    this.provider = lazy;
  }

  @Override
  public WebVttThumbnailParser get() {
    return newInstance((j_2) provider.get());
  }
}
