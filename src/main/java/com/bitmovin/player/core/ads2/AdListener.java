/*
 * Declares a single callback with no arguments for ad events.
 */
package com.bitmovin.player.core.ads2;

public interface AdListener {
    void onAdEvent();
}
