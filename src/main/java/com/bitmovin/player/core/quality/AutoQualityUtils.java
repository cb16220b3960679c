/*
 * Checks a string against the literal "auto" through Dk.E_2.S0, passing true as the third
 * argument.
 */
package com.bitmovin.player.core.quality;

public abstract class AutoQualityUtils {
    public static final boolean isAuto(String str) {
        return startsWithAuto(str);
    }

    private static final boolean startsWithAuto(String str) {
        return Dk.E_2.S0(str, "auto", true);
    }
}
