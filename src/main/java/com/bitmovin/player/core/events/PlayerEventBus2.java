/*
 * Marker interface that extends PrivateEventEmitter and adds no members of its own.
 */
package com.bitmovin.player.core.events;

public interface PlayerEventBus2 extends PrivateEventEmitter {
}
