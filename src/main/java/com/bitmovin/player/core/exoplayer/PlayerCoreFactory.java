/*
 * Provides BufferingLoadControl instances. get() and create() return a new one on every call,
 * while getInstance() returns one shared factory held in a nested holder class.
 */
package com.bitmovin.player.core.exoplayer;

import tf.c_2;

public final class PlayerCoreFactory implements c_2 {
  /**
   * The shared factory is created when this holder class is first initialized, not when
   * PlayerCoreFactory loads.
   */
  public abstract static class PlayerCoreHolder {
    static final PlayerCoreFactory instance = new PlayerCoreFactory();
  }

  public static BufferingLoadControl create() {
    return new BufferingLoadControl();
  }

  public static PlayerCoreFactory getInstance() {
    return PlayerCoreHolder.instance;
  }

  @Override
  public BufferingLoadControl get() {
    return create();
  }
}
