/*
 * Adapts one collector callback to a one-argument function. The eventType fixed at construction
 * picks which static AnalyticsCollectorImpl handler gets the owner and the event passed to invoke,
 * and that handler's return value is handed back.
 */
package com.bitmovin.player.analytics.collector;

import com.bitmovin.player.api.event.PlayerEvent;

import kotlin.jvm.functions.Function1;

// Sends a player event to the collector handler chosen by eventType.
public final class PlayerEventAdapter implements Function1 {
  public final int eventType;
  public final AnalyticsCollectorImpl owner;

  public PlayerEventAdapter(AnalyticsCollectorImpl owner, int eventType) {
    this.eventType = eventType;
    this.owner = owner;
  }

  @Override
  public final Object invoke(Object obj) {
    // Types 0 to 3 have their own cases, and any other value, negative ones included, goes to
    // onDestroy. The argument is cast to that handler's event class, so an event of a mismatched
    // type throws ClassCastException.
    switch (this.eventType) {
      case 0:
        return AnalyticsCollectorImpl.onSourceAdded(owner, (PlayerEvent.SourceAdded) obj);
      case 1:
        return AnalyticsCollectorImpl.onActive(owner, (PlayerEvent.Active) obj);
      case 2:
        return AnalyticsCollectorImpl.onPlaylistTransition(owner, (PlayerEvent.PlaylistTransition) obj);
      case 3:
        return AnalyticsCollectorImpl.onInactive(owner, (PlayerEvent.Inactive) obj);
      default:
        return AnalyticsCollectorImpl.onDestroy(owner, (PlayerEvent.Destroy) obj);
    }
  }
}
