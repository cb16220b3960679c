/*
 * Extends RemoteControlApi with a single isConnecting query.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.api.casting.RemoteControlApi;

public interface CastEventSink extends RemoteControlApi {
    boolean isConnecting();
}
