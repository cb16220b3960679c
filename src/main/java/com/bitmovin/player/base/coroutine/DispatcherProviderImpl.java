/*
 * Hands out three coroutine dispatchers. Each is read once into a final field when the object is
 * built, so every getter returns the same instance on every call.
 */
package com.bitmovin.player.base.coroutine;

import Hk.K_2;
import Hk.Z0_2;
import Hk.j0_2;

import Mk.z_2;

import Ok.d_2;

import com.bitmovin.player.base.internal.util.DispatcherProvider;

public final class DispatcherProviderImpl implements DispatcherProvider {
  private final K_2 defaultDispatcher = j0_2.a;
  private final Z0_2 mainDispatcher = z_2.dispatcher;
  private final K_2 ioDispatcher = d_2.INSTANCE;

  @Override
  public K_2 getDefault() {
    return this.defaultDispatcher;
  }

  @Override
  public Z0_2 getMain() {
    return this.mainDispatcher;
  }

  @Override
  public K_2 getIo() {
    return this.ioDispatcher;
  }
}
