/*
 * Defers one of two computations until invoke() runs, chosen by which constructor set id. The
 * ExoPlayerAdapter constructor sets id 0, and invoke then returns
 * ExoPlayerAdapter.applyVolumeValue for that adapter and value. The P0_2 constructor sets id 1,
 * and invoke then passes value, 0.0F and the offset required from the receiver's a field to
 * N0_2._access$calculateFraction.
 */
package com.bitmovin.player.core.exoplayer;

import dj.a_2;

import app.lambdas.N0_2;
import app.lambdas.P0_2;

public final class LazyFractionCalculator implements a_2 {
  public final int id;

  public final float value;

  /**
   * Holds the adapter when id is 0 and the P0_2 when id is 1. invoke casts it on that assumption.
   */
  public final Object receiver;

  public LazyFractionCalculator(float value, P0_2 offsetSource) {
    this.id = 1;
    this.value = value;
    this.receiver = offsetSource;
  }

  public LazyFractionCalculator(ExoPlayerAdapter exoPlayerAdapter, float value) {
    this.id = 0;
    this.receiver = exoPlayerAdapter;
    this.value = value;
  }

  @Override
  public final Object invoke() {
    switch (id) {
      case 0: {
          return ExoPlayerAdapter.applyVolumeValue((ExoPlayerAdapter) receiver, value);
        }
      default: {
          return N0_2._access$calculateFraction(value, 0.0F, ((P0_2) receiver).a.requireOffset());
        }
    }
  }
}
