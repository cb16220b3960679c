/*
 * Event source interface adding one callback, onLoad, which receives a PlayerEventSource.
 */
package com.bitmovin.player.core.events;

public interface LoadListener extends EventSource {
  void onLoad(PlayerEventSource source);
}
