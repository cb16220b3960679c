/*
 * Builds DefaultOrientationController instances through c_2 from two f_2 values, whose get results
 * are cast to Context and PlayerEventSource. Each get call fetches both values and constructs a
 * new controller, so nothing is cached. The static create method performs the same construction
 * from values the caller already has.
 */
package com.bitmovin.player.core.vr2;

import android.content.Context;

import com.bitmovin.player.core.events.PlayerEventSource;

import tf.c_2;
import tf.f_2;

public final class DefaultOrientationControllerProvider implements c_2 {
  private final f_2 contextProvider;
  private final f_2 eventEmitterProvider;

  private DefaultOrientationControllerProvider(f_2 contextProvider, f_2 eventEmitterProvider) {
    this.contextProvider = contextProvider;
    this.eventEmitterProvider = eventEmitterProvider;
  }

  public static DefaultOrientationControllerProvider of(f_2 contextProvider, f_2 eventEmitterProvider) {
    return new DefaultOrientationControllerProvider(contextProvider, eventEmitterProvider);
  }

  public static DefaultOrientationController create(Context context, PlayerEventSource playerEventSource) {
    return new DefaultOrientationController(context, playerEventSource);
  }

  @Override
  public DefaultOrientationController get() {
    // The casts throw ClassCastException at run time if either value has another type.
    return create((Context) this.contextProvider.get(), (PlayerEventSource) this.eventEmitterProvider.get());
  }
}
