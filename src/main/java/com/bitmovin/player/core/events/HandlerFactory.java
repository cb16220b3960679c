/*
 * Creates a PlayerEventBus bound to the Handler taken from its single stored f_2. Each get() call
 * builds a new bus, and only create() makes this factory.
 */
package com.bitmovin.player.core.events;

import android.os.Handler;

import tf.c_2;
import tf.f_2;

public final class HandlerFactory implements c_2 {
  private final f_2 handler;

  @Override
  public PlayerEventBus get() {
    return newInstance((Handler) handler.get());
  }

  public static HandlerFactory create(f_2 handler) {
    return new HandlerFactory(handler);
  }

  public static PlayerEventBus newInstance(Handler handler) {
    return new PlayerEventBus(handler);
  }

  private HandlerFactory(f_2 handler) {
    this.handler = handler;
  }
}
