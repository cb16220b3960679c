/*
 * Enumerates the five macro scopes, from tracking pixels to VAST, VMAP and ad manifest request
 * URLs; entries is built once from values().
 */
package com.bitmovin.player.core.macro;

public enum MacroScope {
    TrackingPixel,
    VastRequestUrl,
    VmapRequestUrl,
    AdManifestRequestUrl,
    InterstitialTrackingPixel;

    private static final Vi.a_2 entries = Vi.b_2.enumEntries(values());
}
