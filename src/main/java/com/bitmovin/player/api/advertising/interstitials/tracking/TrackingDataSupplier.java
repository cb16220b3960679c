package com.bitmovin.player.api.advertising.interstitials.tracking;

// Supplies the lazily created value of one of the tracking classes, chosen by kind.
public final class TrackingDataSupplier implements dj.a_2 {
  public final int kind;

  public TrackingDataSupplier(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object invoke() {
    // Only kinds 0 and 1 are matched explicitly; any other kind, negative included, yields the
    // Tracking value.
    switch (this.kind) {
      case 0:
        return AdCreativeSignalingData.createLazyValue();
      case 1:
        return Payload.createLazyValue();
      default:
        return Tracking.createLazyValue();
    }
  }
}
