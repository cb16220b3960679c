/*
 * Maps each supported media type to its MIME string; Json, the only constant, yields
 * "application/json" from getMimeType.
 */
package com.bitmovin.player.core.source2;

public enum MediaType2 {
    Json("application/json");

    private static final Vi.a_2 ENTRIES = Vi.b_2.enumEntries(values());
    private final String mimeType;

    public final String getMimeType() {
        return this.mimeType;
    }
    private MediaType2(String str) {
        this.mimeType = str;
    }

}
