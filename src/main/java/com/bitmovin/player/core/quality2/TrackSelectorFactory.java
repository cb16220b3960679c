/*
 * Creates a new FrameRateCalculator on each get() call, built from the PlayerSubsystem in
 * sourceProvider and the ClockSource in parserProvider.
 */
package com.bitmovin.player.core.quality2;

import com.bitmovin.player.core.exoplayer.PlayerSubsystem;
import com.bitmovin.player.core.util.ClockSource;

public final class TrackSelectorFactory implements tf.c_2 {
  private final tf.f_2 sourceProvider;
  private final tf.f_2 parserProvider;

  public static TrackSelectorFactory create(tf.f_2 lazy, tf.f_2 lazy2) {
    return new TrackSelectorFactory(lazy, lazy2);
  }

  public static FrameRateCalculator newInstance(PlayerSubsystem playerSubsystem, ClockSource clockSource) {
    return new FrameRateCalculator(playerSubsystem, clockSource);
  }

  private TrackSelectorFactory(tf.f_2 lazy, tf.f_2 lazy2) {
    this.sourceProvider = lazy;
    this.parserProvider = lazy2;
  }

  @Override
  public FrameRateCalculator get() {
    // Both dependencies are resolved and cast on every call, so a wrongly typed dependency throws
    // ClassCastException here.
    return newInstance((PlayerSubsystem) sourceProvider.get(), (ClockSource) parserProvider.get());
  }
}
