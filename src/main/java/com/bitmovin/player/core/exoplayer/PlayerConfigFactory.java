/*
 * Creates a LoadErrorRetryPolicy from the PlayerConfig read from one stored f_2. Each get() call
 * builds a new policy, and only create() makes this factory.
 */
package com.bitmovin.player.core.exoplayer;

import com.bitmovin.player.api.PlayerConfig;

import tf.c_2;
import tf.f_2;

public final class PlayerConfigFactory implements c_2 {
  private final f_2 playerConfig;

  @Override
  public LoadErrorRetryPolicy get() {
    return newInstance((PlayerConfig) playerConfig.get());
  }

  public static PlayerConfigFactory create(f_2 playerConfig) {
    return new PlayerConfigFactory(playerConfig);
  }

  public static LoadErrorRetryPolicy newInstance(PlayerConfig playerConfig) {
    return new LoadErrorRetryPolicy(playerConfig);
  }

  private PlayerConfigFactory(f_2 playerConfig) {
    this.playerConfig = playerConfig;
  }
}
