/*
 * Marker interface that extends PrivateEventEmitter and declares no members of its own.
 */
package com.bitmovin.player.core.events;

public interface EventSource extends PrivateEventEmitter {
}
