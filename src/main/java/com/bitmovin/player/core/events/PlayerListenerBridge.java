/*
 * Marker interface that extends PrivateEventSource and adds no members of its own.
 */
package com.bitmovin.player.core.events;

public interface PlayerListenerBridge extends PrivateEventSource {
}
