/*
 * Builds a new StoreSourceProvider on every get(). It reads the PlaybackState held by networkApi
 * and the SourceManager held by sourceManager, casts both, and passes them to the
 * StoreSourceProvider constructor. Nothing is cached, so each call returns a new instance.
 */
package com.bitmovin.player.core.source2;

import com.bitmovin.player.core.state.PlaybackState;

public final class ManagerFactory2 implements tf.c_2 {
  private final tf.f_2 networkApi;

  private final tf.f_2 sourceManager;

  private ManagerFactory2(tf.f_2 networkApi, tf.f_2 sourceManager) {
    this.networkApi = networkApi;
    this.sourceManager = sourceManager;
  }

  @Override
  public StoreSourceProvider get() {
    return create((PlaybackState) networkApi.get(), (SourceManager) sourceManager.get());
  }

  public static ManagerFactory2 create(tf.f_2 networkApi,
      tf.f_2 sourceManager) {
    return new ManagerFactory2(networkApi, sourceManager);
  }

  public static StoreSourceProvider create(PlaybackState networkApi, SourceManager sourceManager) {
    return new StoreSourceProvider(networkApi, sourceManager);
  }
}
