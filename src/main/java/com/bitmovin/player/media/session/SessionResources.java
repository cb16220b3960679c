/*
 * Holds no members, and the private constructor blocks any instance from being made.
 */
package com.bitmovin.player.media.session;

public final class SessionResources {
    private SessionResources() {
    }
}
