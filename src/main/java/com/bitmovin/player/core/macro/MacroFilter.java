/*
 * Filters a set against the given macro scope and returns a set.
 */
package com.bitmovin.player.core.macro;

import java.util.Set;

public interface MacroFilter {
    Set filter(Set set, MacroScope macroScope);
}
