/*
 * Routes cast events to one of two CastVideoQualityTracker handlers, chosen by an index fixed at
 * construction.
 */
package com.bitmovin.player.core.quality2;

import com.bitmovin.player.core.events.ErrorCallback;
import com.bitmovin.player.core.events.TimestampedEvent;
import com.bitmovin.player.event.PrivateCastEvent;

public final class CastEventHandler implements ErrorCallback {
  public final int index;
  public final CastVideoQualityTracker owner;

  public CastEventHandler(CastVideoQualityTracker castVideoQualityTracker, int i) {
    this.index = i;
    this.owner = castVideoQualityTracker;
  }

  @Override // com.bitmovin.player.core.events.ErrorCallback
  public final void onEvent(TimestampedEvent timestampedEvent) {
    // Index 0 goes to the available-qualities handler and any other value goes to the
    // remote-change handler. The event is cast to the matching type, so pairing an index with the
    // wrong event type throws ClassCastException.
    switch (this.index) {
      case 0:
        CastVideoQualityTracker.dispatchAvailableQualities(this.owner, (PrivateCastEvent.GetAvailableVideoQualities) timestampedEvent);
        break;
      default:
        CastVideoQualityTracker.dispatchRemoteQualityChanged(this.owner, (PrivateCastEvent.RemoteVideoQualityChanged) timestampedEvent);
        break;
    }
  }
}
