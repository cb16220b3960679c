/*
 * Creates an InternalEventBus bound to the Handler taken from its single stored f_2. Each get()
 * call builds a new bus, and create() is the only entry point because the constructor is private.
 */
package com.bitmovin.player.core.events;

import android.os.Handler;

import tf.c_2;
import tf.f_2;

public final class HandlerEventFactory implements c_2 {
  private final f_2 handler;

  @Override
  public InternalEventBus get() {
    return newInstance((Handler) handler.get());
  }

  public static HandlerEventFactory create(f_2 handler) {
    return new HandlerEventFactory(handler);
  }

  public static InternalEventBus newInstance(Handler handler) {
    return new InternalEventBus(handler);
  }

  private HandlerEventFactory(f_2 handler) {
    this.handler = handler;
  }
}
