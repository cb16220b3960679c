/*
 * Supplies a Resolution on demand from the implementing source.
 */
package com.bitmovin.player.core.util;

public interface ResolutionSource {
    Resolution getResolution();
}
