/*
 * Creates a new event queue on every call.
 */
package com.bitmovin.player.core.util;

public abstract class QueueFactory {
    public static final EventQueue createQueue() {
        return new EventQueue();
    }
}
