/*
 * Builds a RendererReportProcessor from three stored f_2 fields, yielding a session scope, period
 * index tracker and error sender. get() casts each field's value and passes the three to
 * newInstance, which calls the constructor directly. Each call makes a new processor.
 */
package com.bitmovin.player.core.exoplayer;

import com.bitmovin.player.core.analytics.PeriodIndexTracker;
import com.bitmovin.player.core.deficiency.PlayerErrorSender;
import com.bitmovin.player.core.scope.SessionScope;

import tf.c_2;
import tf.f_2;

public final class PlayerStateFactory implements c_2 {
  private final f_2 sessionScope;

  private final f_2 periodIndexTracker;

  private final f_2 playerErrorSender;

  @Override
  public RendererReportProcessor get() {
    // The argument order must match newInstance, because all three fields share the f_2 type and a
    // swap would compile and then fail at the cast.
    return newInstance((SessionScope) sessionScope.get(), (PeriodIndexTracker) periodIndexTracker.get(), (PlayerErrorSender) playerErrorSender.get());
  }

  public static PlayerStateFactory create(f_2 sessionScope, f_2 periodIndexTracker,
      f_2 playerErrorSender) {
    return new PlayerStateFactory(sessionScope, periodIndexTracker, playerErrorSender);
  }

  public static RendererReportProcessor newInstance(SessionScope sessionScope,
      PeriodIndexTracker periodIndexTracker, PlayerErrorSender playerErrorSender) {
    return new RendererReportProcessor(sessionScope, periodIndexTracker, playerErrorSender);
  }

  private PlayerStateFactory(f_2 sessionScope, f_2 periodIndexTracker,
      f_2 playerErrorSender) {
    this.sessionScope = sessionScope;
    this.periodIndexTracker = periodIndexTracker;
    this.playerErrorSender = playerErrorSender;
  }
}
