/*
 * Builds an ExoPlayerAdapter from twelve stored f_2 fields. get() calls get() on each field, casts
 * the result to the matching collaborator type, and passes them to newInstance, which forwards
 * them unchanged to the ExoPlayerAdapter constructor. The constructor is private, so create() is
 * the only way to obtain this factory. No adapter is cached, so each get() call constructs a new
 * one.
 */
package com.bitmovin.player.core.exoplayer;

import android.content.Context;

import com.bitmovin.player.core.abr.AdAwareTrackSelector;
import com.bitmovin.player.core.analytics.PeriodIndexTracker;
import com.bitmovin.player.core.decoder.CustomRendererFactory;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.network2.ForwardingBandwidthMeter;
import com.bitmovin.player.core.playback.PlayerState2;
import com.bitmovin.player.core.retry.ResolutionListener;
import com.bitmovin.player.core.scope.SessionScope;

import tf.c_2;
import tf.f_2;

public final class ExoPlayerAdapterFactory implements c_2 {
  private final f_2 context;

  private final f_2 playerState;

  private final f_2 sessionScope;

  private final f_2 eventSource;

  private final f_2 adAwareTrackSelector;

  private final f_2 bufferingLoadControl;

  private final f_2 periodIndexTracker;

  private final f_2 playerSubsystem;

  private final f_2 customRendererFactory;

  private final f_2 forwardingBandwidthMeter;

  private final f_2 resolutionListener;

  private final f_2 exoPlayerConfig;

  @Override
  public ExoPlayerAdapter get() {
    // The cast order here must match the newInstance parameter order exactly. For example, the
    // third field is cast to SessionScope because newInstance takes SessionScope third, and a
    // mismatch only shows up at run time as ClassCastException.
    return newInstance((Context) context.get(), (PlayerState2) playerState.get(), (SessionScope) sessionScope.get(), (PlayerEventSource) eventSource.get(), (AdAwareTrackSelector) adAwareTrackSelector.get(), (BufferingLoadControl) bufferingLoadControl.get(), (PeriodIndexTracker) periodIndexTracker.get(), (PlayerSubsystem) playerSubsystem.get(), (CustomRendererFactory) customRendererFactory.get(), (ForwardingBandwidthMeter) forwardingBandwidthMeter.get(), (ResolutionListener) resolutionListener.get(), (ExoPlayerConfig) exoPlayerConfig.get());
  }

  /**
   * Every parameter has the same type f_2, so passing two of them in swapped order still compiles.
   * The error surfaces later, when get() casts the wrong value.
   */
  public static ExoPlayerAdapterFactory create(f_2 context, f_2 playerState,
      f_2 sessionScope, f_2 eventSource,
      f_2 adAwareTrackSelector, f_2 bufferingLoadControl,
      f_2 periodIndexTracker, f_2 playerSubsystem,
      f_2 customRendererFactory, f_2 forwardingBandwidthMeter,
      f_2 resolutionListener, f_2 exoPlayerConfig) {
    return new ExoPlayerAdapterFactory(context, playerState, sessionScope, eventSource, adAwareTrackSelector, bufferingLoadControl, periodIndexTracker, playerSubsystem, customRendererFactory, forwardingBandwidthMeter, resolutionListener, exoPlayerConfig);
  }

  /**
   * Static so the adapter can be built from ready values without going through the stored f_2
   * fields.
   */
  public static ExoPlayerAdapter newInstance(Context context, PlayerState2 playerState,
      SessionScope sessionScope, PlayerEventSource eventSource,
      AdAwareTrackSelector adAwareTrackSelector, BufferingLoadControl bufferingLoadControl,
      PeriodIndexTracker periodIndexTracker, PlayerSubsystem playerSubsystem,
      CustomRendererFactory customRendererFactory,
      ForwardingBandwidthMeter forwardingBandwidthMeter,
      ResolutionListener resolutionListener, ExoPlayerConfig exoPlayerConfig) {
    return new ExoPlayerAdapter(context, playerState, sessionScope, eventSource, adAwareTrackSelector, bufferingLoadControl, periodIndexTracker, playerSubsystem, customRendererFactory, forwardingBandwidthMeter, resolutionListener, exoPlayerConfig);
  }

  private ExoPlayerAdapterFactory(f_2 context, f_2 playerState, f_2 sessionScope,
      f_2 eventSource, f_2 adAwareTrackSelector,
      f_2 bufferingLoadControl, f_2 periodIndexTracker,
      f_2 playerSubsystem, f_2 customRendererFactory,
      f_2 forwardingBandwidthMeter, f_2 resolutionListener,
      f_2 exoPlayerConfig) {
    this.context = context;
    this.playerState = playerState;
    this.sessionScope = sessionScope;
    this.eventSource = eventSource;
    this.adAwareTrackSelector = adAwareTrackSelector;
    this.bufferingLoadControl = bufferingLoadControl;
    this.periodIndexTracker = periodIndexTracker;
    this.playerSubsystem = playerSubsystem;
    this.customRendererFactory = customRendererFactory;
    this.forwardingBandwidthMeter = forwardingBandwidthMeter;
    this.resolutionListener = resolutionListener;
    this.exoPlayerConfig = exoPlayerConfig;
  }
}
