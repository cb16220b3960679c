/*
 * Enumerates track roles, each paired with the string that getValue and toString return.
 */
package com.bitmovin.player.core.quality;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TrackRole {
    Main("main"),
    Alternate("alternate"),
    Supplementary("supplementary"),
    Commentary("commentary"),
    Dub("dub"),
    Emergency("emergency"),
    Caption("caption"),
    Subtitle("subtitle"),
    Sign("sign"),
    Description("description"),
    ForcedSubtitle("forced_subtitle"),
    EnhancedAudioIntelligibility("enhanced-audio-intelligibility");
    
    /**
     * Built from values(), so it lists the constants in declaration order with Main first.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    TrackRole(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        // Returns the role string rather than the constant name; for example, ForcedSubtitle gives
        // "forced_subtitle" and EnhancedAudioIntelligibility gives
        // "enhanced-audio-intelligibility".
        return this.value;
    }
}
