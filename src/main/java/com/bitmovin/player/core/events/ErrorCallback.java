/*
 * Declares a one-method callback, onError, taking a TimestampedEvent.
 */
package com.bitmovin.player.core.events;

public interface ErrorCallback {
  void onError(TimestampedEvent event);
}
