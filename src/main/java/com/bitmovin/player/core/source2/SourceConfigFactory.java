/*
 * Builds a new PlayheadSeekHandler on every get(). The seekableProvider handle must supply a
 * Seekable and the playerConfigProvider handle a PlayerConfig. Both are read fresh on each call
 * and passed to the PlayheadSeekHandler constructor.
 */
package com.bitmovin.player.core.source2;

import com.bitmovin.player.api.PlayerConfig;

public final class SourceConfigFactory implements tf.c_2 {
  private final tf.f_2 seekableProvider;

  private final tf.f_2 playerConfigProvider;

  private SourceConfigFactory(tf.f_2 seekableProvider,
      tf.f_2 playerConfigProvider) {
    this.seekableProvider = seekableProvider;
    this.playerConfigProvider = playerConfigProvider;
  }

  @Override
  public PlayheadSeekHandler get() {
    return create((Seekable) seekableProvider.get(), (PlayerConfig) playerConfigProvider.get());
  }

  public static SourceConfigFactory create(tf.f_2 seekableProvider,
      tf.f_2 playerConfigProvider) {
    return new SourceConfigFactory(seekableProvider, playerConfigProvider);
  }

  /**
   * Builds directly from resolved objects, while the handle-taking create only stores handles for
   * later get() calls.
   */
  public static PlayheadSeekHandler create(Seekable seekableProvider, PlayerConfig playerConfigProvider) {
    return new PlayheadSeekHandler(seekableProvider, playerConfigProvider);
  }
}
